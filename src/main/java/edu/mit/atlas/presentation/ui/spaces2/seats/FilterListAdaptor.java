/*
 * Feeds a list of FilterItem objects to a RecyclerView as rows that show a name and an optional
 * badge, and passes a tapped row's item to the Consumer given at construction. onCreateViewHolder
 * builds one ItemHolder per row view, onBindViewHolder points that holder at the item for a
 * position, and the holder's click listener hands the item on.
 */
package edu.mit.atlas.presentation.ui.spaces2.seats;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;

import java.util.List;
import java.util.function.Consumer;

/**
 * Adapter class for the filter list. It works with the recycler view to display the filter list
 * options.
 */
public class FilterListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null, which getItemCount treats as an empty list; the adapter keeps the caller's list
     * reference and reads it directly.
     */
    private List<FilterItem> items;
    private Consumer<FilterItem> selectionAction;
    private Context context;

    public FilterListAdaptor(Context context, List<FilterItem> items, Consumer<FilterItem> selectionAction) {
        this.items = items;
        this.context = context;
        this.selectionAction = selectionAction;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.spaces2_seat_filter_item, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder, whatever the
        // view type.
        FilterItem item = this.items.get(position);
        ((ItemHolder) holder).setItem(item);
    }

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private FilterItem item;
        private TextView tvItemName;
        private TextView tvBadge;
        private View rootView;

        public ItemHolder(View view) {
            super(view);
            rootView = view;
            this.tvItemName = (TextView) view.findViewById(R.id.tvItemName);
            this.tvBadge = (TextView)view.findViewById(R.id.tvBadge);
            // The item field is read when the tap happens, not when the listener is set, so after
            // a holder is rebound to another position a tap reports the new item.
            rootView.setOnClickListener(o -> {
                selectionAction.accept(item);
            });
        }

        public FilterItem getItem() {
            return item;
        }

        public void setItem(FilterItem item) {
            this.item = item;
            this.tvItemName.setText(item.getDisplayName());

            String badge = item.getBadge();
            // Visibility is set in both branches because holders are reused: a row with a null or
            // empty badge must hide a badge that an earlier binding left visible.
            if(badge != null && !badge.isEmpty()) {
                this.tvBadge.setVisibility(View.VISIBLE);
                this.tvBadge.setText(badge);
            } else {
                this.tvBadge.setVisibility(View.GONE);
            }
        }
    }

}
