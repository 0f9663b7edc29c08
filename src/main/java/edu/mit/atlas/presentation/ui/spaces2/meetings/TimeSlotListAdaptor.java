/*
 * Binds the view model's time slots to rows with a time range, a capacity badge and a checkbox.
 * The constructor keeps only slots whose reservation type matches the current mode, as a list
 * copied at that moment, so the owner must build a new adapter to show reloaded slots. Ticking a
 * checkbox writes requestingSlot straight into the bound slot model, and the Save handler later
 * collects slots by that flag.
 */
package edu.mit.atlas.presentation.ui.spaces2.meetings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.NewMeetingViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.TimeSlotModel;

import java.util.List;
import java.util.stream.Collectors;

public class TimeSlotListAdaptor extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private NewMeetingViewModel newMeetingViewModel;
    private List<TimeSlotModel> timeSlots;

    public TimeSlotListAdaptor(Context context, NewMeetingViewModel newMeetingViewModel) {
        this.context = context;
        this.newMeetingViewModel = newMeetingViewModel;
        System.out.println(newMeetingViewModel.getAllTimeSlots());
        // Only show the slots matching the current reservation mode
        String reservationType = newMeetingViewModel.isTouchdownMode()?"TOUCHDOWN":"MEETING";
        // Touchdown mode keeps TOUCHDOWN slots and every other mode keeps MEETING slots; a slot of
        // any other type never appears.
        this.timeSlots =  this.newMeetingViewModel.getAllTimeSlots().stream().filter((i) ->  i.getReservationType().compareTo(reservationType) == 0).collect(Collectors.toList());
        System.out.println(this.timeSlots.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View timeSlotItem = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.spaces2_time_slot_item, parent, false);
        return new TimeSlotHolder(timeSlotItem);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimeSlotModel timeSlot = this.timeSlots.get(position);
        ((TimeSlotHolder)holder).setTimeSlot(timeSlot);
    }

    @Override
    public int getItemCount() {
        return (this.timeSlots == null) ? 0 : this.timeSlots.size();
    }

    private class TimeSlotHolder extends RecyclerView.ViewHolder {
        public View rootView;
        private TextView tvTime;
        private CheckBox rbSelected;
        private TextView tvCapacity;
        private TimeSlotModel timeSlot;

        public TimeSlotHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvTime = rootView.findViewById(R.id.tvTime);
            this.rbSelected = rootView.findViewById(R.id.rbSelected);
            this.tvCapacity = rootView.findViewById(R.id.tvCapacity);

            // One listener per holder: it acts on whichever slot is bound at the moment, not on
            // the slot present when the holder was created.
            this.rbSelected.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    timeSlot.setRequestingSlot(true);
                } else {
                    timeSlot.setRequestingSlot(false);
                }
            });
        }
        public TimeSlotModel getTimeSlot() {
            return this.timeSlot;
        }
        public void setTimeSlot(TimeSlotModel timeSlot) {
            // Assigned before setChecked below, so the listener that setChecked may fire updates
            // this slot with its own value, not the slot this holder showed before.
            this.timeSlot = timeSlot;
            if(newMeetingViewModel.isTouchdownMode()){
                int availableSeats = timeSlot.getAvailableSeats();
                // The badge uses the same thresholds as the fragment: above 0.5 is green, above
                // 0.25 orange, otherwise red. A zero limit gives NaN when no seats are free, which
                // shows red, and infinity when some are, which shows green.
                double percentage = (double)availableSeats / (double)timeSlot.getSeatLimit();
                if(percentage > .5){
                    tvCapacity.setBackgroundResource(R.drawable.bg_badge_spaces2_green);
                    tvCapacity.setTextColor(ContextCompat.getColor(context, R.color.Spaces2GreenPrimary));;
                }else if(percentage > .25){
                    tvCapacity.setBackgroundResource(R.drawable.bg_badge_spaces2_orange);
                    tvCapacity.setTextColor(ContextCompat.getColor(context, R.color.Spaces2OrangePrimary));
                }else{
                    tvCapacity.setBackgroundResource(R.drawable.bg_badge_spaces2_red);
                    tvCapacity.setTextColor(ContextCompat.getColor(context, R.color.Spaces2RedPrimary));
                }
                tvCapacity.setText(String.valueOf(availableSeats));
            }else{
                // In meeting mode the badge is hidden and only the time and checkbox are shown.
                tvCapacity.setVisibility(View.GONE);
            }

            if (timeSlot.isEnabled()) {
                this.tvTime.setEnabled(true);
                this.rbSelected.setVisibility(View.VISIBLE);
                // Recycled holders may still carry a previous slot's checked state
                this.rbSelected.setChecked(timeSlot.isRequestingSlot());
            } else {
                this.tvTime.setEnabled(false);
                // INVISIBLE rather than GONE keeps the time text in the same place on rows that
                // cannot be chosen.
                this.rbSelected.setVisibility(View.INVISIBLE);
            }
            this.tvTime.setText(DateHelper.STANDARD_TIME.format(timeSlot.getFromTime()) + " - " + DateHelper.STANDARD_TIME.format(timeSlot.getToTime()));
        }

    }
}
