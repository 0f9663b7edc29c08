/*
 * Supplies rows for a list of vaccine exemption types. Each row shows the exemption's name, its
 * description and an icon glyph chosen from the name. A click on any row is passed to one shared
 * listener, with the clicked exemption set as the view's tag. getView inflates a new row only when
 * no recycled view is passed in.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionType;
import edu.mit.hui.icon.Icon;

import java.util.List;

public class ExemptionViewAdapter extends BaseAdapter {

    Context context;
    List<VaccineExemptionType> _exemptionList;
    View.OnClickListener _onClickListener;

    public ExemptionViewAdapter(Context aContext, List<VaccineExemptionType> aExemptionList,
                                View.OnClickListener aOnClickListener) {
        context = aContext;
        _exemptionList = aExemptionList;
        _onClickListener = aOnClickListener;
    }

    @Override
    public int getCount() {
        return _exemptionList.size();
    }

    @Override
    public Object getItem(int i) {
        return _exemptionList.get(i);
    }

    /**
     * The position doubles as the id, so ids do not stay attached to an item when the list
     * changes.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View aView, ViewGroup parent) {
        if (aView == null) {
            aView = LayoutInflater.from(context).inflate(R.layout.list_exemption_item, parent,
                    false);
        }

        final VaccineExemptionType exemption = (VaccineExemptionType) getItem(i);

        Icon ivImage = (Icon) aView.findViewById(R.id.ivImage);
        TextView tvTitle = (TextView) aView.findViewById(R.id.tvTitle);
        TextView tvText = (TextView) aView.findViewById(R.id.tvText);

        tvTitle.setText(exemption.getName());
        tvText.setText(exemption.getDescription());
        ivImage.setText(getIcon(exemption.getName()));

        // The listener is replaced on every bind so that a recycled row reports its current
        // exemption; the tag is set at click time, so the shared listener reads it with getTag.
        aView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(exemption);
                _onClickListener.onClick(v);
            }
        });

        return aView;
    }

    /**
     * Matches the name exactly and case-sensitively; any other name gets the fallback glyph at the
     * end, and a null name would throw from the string switch.
     */
    private String getIcon(String name) {
        switch(name) {
            case "Hr Exemption":
                return "\uf15c";
            case "Temporary Exemption":
                return "\uf017";
            case "Medical Exemption":
                return "\uf0f0";
            case "Religious Exemption":
                return "\uf683";
            case "International Exemption":
                return "\uf0ac";
            case "Remote Exemption":
                return "\uf015";
        }

        return "\uf259";
    }
}
