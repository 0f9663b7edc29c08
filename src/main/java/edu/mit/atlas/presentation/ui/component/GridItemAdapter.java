/*
 * Binds each GridItem in the list to a view inflated from the given layout resource, filling its
 * icon and title text views and attaching the item's click listener.
 */
package edu.mit.atlas.presentation.ui.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import edu.mit.atlas.R;

import java.util.ArrayList;

public class GridItemAdapter extends ArrayAdapter {
    ArrayList<GridItem> gridItemList = new ArrayList<>();
    private int layoutResourceId;

    public GridItemAdapter(Context context, int resource, ArrayList gridItemList) {
        super(context, resource, gridItemList);
        this.layoutResourceId = resource;
        this.gridItemList = gridItemList;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled view when one is passed in; a new one is inflated only when none is
        // given.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(this.layoutResourceId, parent, false);
        }

        // Set on every bind, even when the listener is null, so a recycled view never keeps the
        // previous item's handler.
        convertView.setOnClickListener(gridItemList.get(position).getOnClickListener());
        TextView itvIcon = convertView.findViewById(R.id.itvIcon);
        itvIcon.setText(gridItemList.get(position).getIcon());

        TextView tvTitle = convertView.findViewById(R.id.tvTitle);
        String title = gridItemList.get(position).getTitle();
        // A null title hides the view. VISIBLE is restored otherwise because a recycled view may
        // have been hidden for an earlier item.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
