/*
 * Binds a list of spaces to rows that show each space's name and an availability label, and
 * reports a tapped row's space to the ISpacesEvents listener. The list can be swapped with
 * setSpaces, which redraws every row. Each holder stores the space it was last bound to, so the
 * click listener set once in the constructor always reports the row's current space.
 */
package edu.mit.atlas.presentation.ui.spaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.spaces.Space;

import java.util.List;

public class SpacesListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = SpacesListAdapter.class.getName();
    private Context ctx;
    private List<Space> spaces;
    private ISpacesEvents spacesEventListener;

    public SpacesListAdapter(List<Space> spaces, Context ctx, ISpacesEvents spacesEventListener) {
        this.spaces = spaces;
        this.ctx = ctx;
        this.spacesEventListener = spacesEventListener;
    }

    public void setSpaces(List<Space> spaces) {
        this.spaces = spaces;
        // Redraws all rows because the new list, often a filtered one, shares no positions with
        // the old list.
        super.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_spaces_item, parent, false);
        return new SpacesItemHolder(view);
    }

    private class SpacesItemHolder extends RecyclerView.ViewHolder {

        public TextView tvZoneName;
        public TextView tvAvailableLabel;
        public View divider;
        public View rootView;
        /**
         * Reassigned on every bind because holders are recycled between positions.
         */
        public Space item;

        public SpacesItemHolder(@NonNull View itemView) {
            super(itemView);
            tvZoneName = itemView.findViewById(R.id.spaces_tvZoneName);
            tvAvailableLabel = itemView.findViewById(R.id.spaces_availability_label);
            divider = itemView.findViewById(R.id.divider_line);
            rootView = itemView;
            rootView.setOnClickListener((v) -> {
                spacesEventListener.onSpaceSelected(item);
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpacesItemHolder) {
            final SpacesItemHolder normalHolder = (SpacesItemHolder) holder;

            Space currentSpace = this.spaces.get(position);
            normalHolder.item = currentSpace;

            if (normalHolder != null) {
                String htmlTextZoneLabel = currentSpace.getSpaceName();
                normalHolder.tvZoneName.setText(htmlTextZoneLabel);

                StringBuilder spaceAvailableBuilder = new StringBuilder();
                // Free occupancy takes priority over everything else. With none left, existing
                // schedules mean the space is fully booked; otherwise nothing can be reserved. For
                // example, occupancy 0 with schedules available gives "Fully Booked".
                if (currentSpace.getOccupancyAvailableDay() > 0) {
                    spaceAvailableBuilder.append("Slots Available");
                } else if (currentSpace.isSchedulesAvailableDay()) {
                    spaceAvailableBuilder.append("Fully Booked");
                } else {
                    spaceAvailableBuilder.append("No reservations available");
                }

                normalHolder.tvAvailableLabel.setText(spaceAvailableBuilder);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list, because the size is read directly.
        return this.spaces.size();
    }
}
