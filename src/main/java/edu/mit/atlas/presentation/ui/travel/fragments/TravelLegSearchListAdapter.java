/*
 * Shows search results as a tappable list of text rows in a RecyclerView. Each row shows one
 * result string, followed by a code from a parallel list when one exists, and a tap hands that
 * row's plain result string, without the code, to the listener given to the constructor.
 */
package edu.mit.atlas.presentation.ui.travel.fragments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;

import java.util.List;

public class TravelLegSearchListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "edu.mit.atlas.presentation.ui.travel.fragments.TravelLegSearchListAdapter";

    private List<String> listResults;

    /**
     * Matched to listResults by position and may be shorter; it stays null until setCodes is
     * called.
     */
    private List<String> listCodes;

    private Context ctx;
    
    private ITravelSearchResultListListener listener;

    public TravelLegSearchListAdapter(Context ctx, List<String> listResults, ITravelSearchResultListListener listener) {
        this.listResults = listResults;
        this.ctx = ctx;
        this.listener = listener;
    }

    public void setSearchResults(List<String> listResults) {
        this.listResults = listResults;
        super.notifyDataSetChanged();
    }
    
    /**
     * Does not notify the adapter, so new codes appear only when rows are next bound, for example
     * after setSearchResults.
     */
    public void setCodes(List<String> codes) {
        this.listCodes = codes;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dropdown_menu_popup_item, parent, false);
        return new TravelLegSearchItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TravelLegSearchItemHolder) {
            TravelLegSearchItemHolder travelLegSearchItemHolder = (TravelLegSearchItemHolder) holder;
            travelLegSearchItemHolder.result = listResults.get(position);
            String results = travelLegSearchItemHolder.result;
            // The code is appended only if one exists at the same index: with codes ["A1", "B2"],
            // position 1 shows "Lyon (B2)" but position 2 shows just its result.
            if (listCodes != null && listCodes.size() > position)
                results = results + " (" + listCodes.get(position) + ")";
            travelLegSearchItemHolder.tvTravelDropDown.setText(results);
        }
    }

    @Override
    public int getItemCount() {
        return listResults.size();
    }

    private class TravelLegSearchItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tvTravelDropDown;

        public View rootView;

        /**
         * Set again on every bind, so a recycled holder reports the row it now shows, not the one
         * it was first made for.
         */
        private String result;
        
        public TravelLegSearchItemHolder(View rowView) {
            super(rowView);
            tvTravelDropDown = (TextView) rowView.findViewById(R.id.tvTravelDropDown);
            rootView = rowView;
            rootView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            listener.onSearchSelected(result);
        }
    }
}
