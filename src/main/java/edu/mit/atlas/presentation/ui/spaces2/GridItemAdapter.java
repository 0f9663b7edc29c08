/*
 * Binds a list of GridItem entries to grid cells. getView inflates the layout given to the
 * constructor only when no recycled view is passed, then fills in the icon, title, description and
 * the item's own click listener for the given position.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import edu.mit.atlas.R;

import java.util.ArrayList;

public class GridItemAdapter  extends ArrayAdapter {

    /**
     * Refers to the same list handed to the ArrayAdapter superclass, so getCount and getView index
     * into one list.
     */
    ArrayList<GridItem> gridItemList = new ArrayList();
    private int textViewResourceId;
    public GridItemAdapter(Context context, int textViewResourceId, ArrayList gridItemList) {
        super(context, textViewResourceId, gridItemList);
        this.textViewResourceId = textViewResourceId;
        this.gridItemList = gridItemList;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;
        if (v == null) {
            LayoutInflater li = LayoutInflater.from(getContext());
            v = li.inflate(textViewResourceId,parent, false);
        }

        v.setOnClickListener(gridItemList.get(position).getOnClickListener());

        ImageView img = v.findViewById(R.id.ivIcon);
        img.setImageResource(gridItemList.get(position).getIconResource());

        TextView tvTitle = v.findViewById(R.id.tvTitle);
        String title = gridItemList.get(position).getTitle();

        // A null title hides the title view. The VISIBLE branch is needed because a recycled cell
        // may have been hidden for an earlier item.
        if (title == null) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(title);
        }


        TextView tvDescription = v.findViewById(R.id.tvDescription);
        tvDescription.setText(gridItemList.get(position).getDescription());


        return v;
    }
}
