/*
 * A RecyclerView adapter that shows each Reserve as a row with its building and room, the number
 * of people, the date and the time range. Tapping a row passes the Reserve currently bound to it
 * to the IReservationListEvents listener.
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
import edu.mit.atlas.domain.covid19.spaces.Reserve;

import java.util.List;

public class ReservationListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept as passed in. After changing the list, MyReservedSpacesActivity sets a new adapter
     * instead of notifying this one.
     */
    private List<Reserve> itemList;
    private Context ctx;
    private IReservationListEvents eventListener;

    public ReservationListAdapter(List<Reserve> itemList, Context ctx, IReservationListEvents eventListener) {
        this.itemList = itemList;
        this.ctx = ctx;
        this.eventListener = eventListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_spaces_reservation_item, parent, false);
        return new ReservationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ReservationHolder) {
            ReservationHolder row = (ReservationHolder) holder;
            Reserve temp = itemList.get(position);
            // A null entry leaves the holder unbound.
            if (temp != null) {
                row.setRowData(temp);
            }
        }
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    private class ReservationHolder extends RecyclerView.ViewHolder {
        private TextView tvRoomName;
        private TextView tvNumberOfPeople;
        private TextView tvDate;
        private TextView tvTimeSlot;
        /**
         * Set on every bind. The click listener reads it when the click happens, so a recycled
         * holder reports the row it shows at that moment.
         */
        private Reserve row;
        private View rootView;

        public ReservationHolder(@NonNull View itemView) {
            super(itemView);

            tvRoomName = itemView.findViewById(R.id.reservation_room_lbl);
            tvNumberOfPeople = itemView.findViewById(R.id.reservation_number_lbl);
            tvDate = itemView.findViewById(R.id.reservation_date_lbl);
            tvTimeSlot = itemView.findViewById(R.id.reservation_times_lbl);
            rootView = itemView;

            rootView.setOnClickListener((View v) -> {
                eventListener.onReservationSelected(row);
            });
        }

        public void setRowData(Reserve row) {
            this.row = row;

            // For example, building "32" and room "123" give "32 (Room 123)", and four people give
            // "4 reserved".
            tvRoomName.setText(row.getBuildingNumber() + " (Room " + row.getRoomNumber() + ")");
            tvNumberOfPeople.setText(row.getNumberPeople() + " reserved");
            tvDate.setText(row.getFromDateFormatted());
            tvTimeSlot.setText(row.getTimeRange());
        }
    }
}
