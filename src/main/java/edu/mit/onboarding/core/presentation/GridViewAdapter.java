/*
 * Turns a list of categories into grid cards. Each card shows the category name, its completion
 * percentage, its two colors, an icon chosen from the category's icon key, and a minor icon when
 * the category is overdue. Tapping a card stores that category in the shared view model and then
 * navigates with actionTrack.
 */
package edu.mit.onboarding.core.presentation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.navigation.Navigation;

import edu.mit.hui.gridCard.GridCardView;
import edu.mit.onboarding.core.R;
import edu.mit.onboarding.core.domain.tracks.Category;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    Context context;
    CategoryViewModel _model;
    List<Category> _categories;
    public GridViewAdapter(Context context, List<Category> categories, CategoryViewModel model) {
        this.context = context;
        this._categories = categories;
        this._model = model;
    }

    @Override
    public int getCount() {
        return _categories.size();
    }

    @Override
    public Object getItem(int position) {
        return _categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // A recycled view is reused. Every card field and the click listener are set again below,
        // so nothing from the previous category carries over.
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            view = layoutInflater.inflate(R.layout.row_gridcard, parent, false);
        }
        final Category category = (Category) getItem(position);
        GridCardView itemView = view.findViewById(R.id.gcvItem);
        itemView.setTitle(category.getName());
        itemView.setProgress(category.getProgress().getTaskCompletePercentage());
        itemView.setSecondaryColor(ColorHelper.parseColor(category.getMeta().getSecondaryColor()));
        itemView.setPrimaryColor(ColorHelper.parseColor(category.getMeta().getPrimaryColor()));
        itemView.setIcon(getIcon(category.getMeta().getIcon()));
        if(category.isOverdue()) {
            itemView.setMinorIcon("\uf06a");
        } else {
            itemView.setMinorIcon("");
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _model.setCategory(category);
                Navigation.findNavController(v).navigate(R.id.actionTrack);
            }
        });

        return view;
    }

    /**
     * Maps known icon keys to glyph strings; any other key gets the fallback glyph. A null key
     * throws NullPointerException, as a switch on a null String always does.
     */
    private String getIcon(String s) {
        switch (s) {
            case "file":
                return "\uf15b";
            case "file-alt":
                return "\uf15c";
            case "briefcase-medical":
                return "\uf469";
            case "books":
                return "\uf5db";
            case "id-card":
                return "\uf2c2";
            case "directions":
                return "\uf5eb";
            case "lightbulb":
                return "\uf0eb";
        }
        return "\uf259";
    }
}
