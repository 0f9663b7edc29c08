/*
 * Builds ViewPager pages, one per medical queue time, each showing the location name, wait time,
 * day title, and either opening hours or a closed notice. instantiateItem inflates a page, fills
 * it, adds it to the container and returns the view itself as the page key. isViewFromObject
 * compares against that key and destroyItem removes it. When isVaccineScreen is set, pages get the
 * vaccine greens. Labels come from the texts map when present, and from string resources
 * otherwise.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.MedicalQueueTime;

import java.util.HashMap;
import java.util.List;

public class Covid19MedicalQueueCompAdapter extends PagerAdapter {

    private List<MedicalQueueTime> medicalQueueTimeList;
    private HashMap<String, String> texts;
    Context ctx;
    LayoutInflater mLayoutInflater;
    /**
     * Holds the most recently created page and is overwritten on each instantiateItem;
     * getItemsView returns it.
     */
    View itemView;
    boolean isVaccineScreen;

    public Covid19MedicalQueueCompAdapter(
            Context context, List<MedicalQueueTime> medicalQueueTimeList,
            HashMap<String, String> texts,
            boolean isVaccineScreen) {

        this.ctx = context;
        this.medicalQueueTimeList = medicalQueueTimeList;
        this.texts = texts;
        mLayoutInflater =
                (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isVaccineScreen = isVaccineScreen;
    }

    @Override
    public int getCount() {
        // One page per entry, so an empty list gives no pages.
        return this.medicalQueueTimeList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        itemView = mLayoutInflater.inflate(R.layout.medical_queue_time_pager, container, false);

        TextView tvName = (TextView) itemView.findViewById(R.id.covid19_medical_location_name);
        TextView tvWaitTime = (TextView) itemView.findViewById(R.id.covid19_medical_wait_time);
        TextView tvTimeFrom = (TextView) itemView.findViewById(R.id.covid19_medical_from);
        TextView tvTimeTo = (TextView) itemView.findViewById(R.id.covid19_medical_to);
        TextView tvTextFrom = (TextView) itemView.findViewById(R.id.covid19_medical_text_from);
        TextView tvTextTo = (TextView) itemView.findViewById(R.id.covid19_medical_text_to);
        TextView tvClosed = (TextView) itemView.findViewById(R.id.covid19_medical_text_closed);
        TextView tvDayTitle = (TextView) itemView.findViewById(R.id.day_title);

        MedicalQueueTime queueTime = medicalQueueTimeList.get(position);

        tvName.setText(queueTime.getFormattedName());
        tvWaitTime.setText(queueTime.getWaitTimeText());
        tvDayTitle.setText(queueTime.getDayTitle());


        tvTimeFrom.setText(queueTime.getOpenTime());
        tvTimeTo.setText(queueTime.getCloseTime());

        tvTextFrom.setText(getResText("covid19.medical.queue.from", ctx.getString(R.string.covid19_medical_times_from)));
        tvTextTo.setText(getResText("covid19.medical.queue.to", ctx.getString(R.string.covid19_medical_times_to)));

        // A closed location hides the hours and their labels and shows the closed text; an open
        // one does the reverse.
        if(queueTime.isClosed()) {
            tvClosed.setVisibility(View.VISIBLE);
            tvTimeFrom.setVisibility(View.INVISIBLE);
            tvTimeTo.setVisibility(View.INVISIBLE);
            tvTextFrom.setVisibility(View.INVISIBLE);
            tvTextTo.setVisibility(View.INVISIBLE);
        }
        else {
            tvClosed.setVisibility(View.INVISIBLE);
            tvTimeFrom.setVisibility(View.VISIBLE);
            tvTimeTo.setVisibility(View.VISIBLE);
            tvTextFrom.setVisibility(View.VISIBLE);
            tvTextTo.setVisibility(View.VISIBLE);
        }

        View outside = itemView.findViewById(R.id.covid_queue_times_outside);
        View inside = itemView.findViewById(R.id.covid_queue_times_inside);

        // Only the vaccine screen recolours the page; otherwise the layout's own backgrounds stay.
        if (isVaccineScreen){
            outside.setBackgroundColor(ctx.getColor(R.color.colorDarkGreenVaccine));
            inside.setBackgroundColor(ctx.getColor(R.color.colorLightGreenVaccine));
        }

        // The pager expects instantiateItem to add the page to the container itself.
        container.addView(itemView);

        return itemView;
    }

    /**
     * Returns the text from the map when it holds the key, else the default; a null map also gives
     * the default.
     */
    protected String getResText(String resId, String defaultText) {
        if (this.texts != null && this.texts.containsKey(resId)) {
            return this.texts.get(resId);
        }
        else {
            return defaultText;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the page layout's root to be a ConstraintLayout; any other root makes it
        // throw ClassCastException.
        container.removeView((ConstraintLayout) object);
    }

    public View getItemsView() {
        return itemView;
    }
}
