/*
 * Lists schedule slots with their time range and available count, and toggles a slot's selection
 * when its row is tapped. Selection is stored on the Schedule objects themselves, so the caller's
 * list sees every change. In single-select mode, which is the default, a tap first clears every
 * other selected slot and reports each one to the listener. After that it reports the tapped slot.
 * Every tap rebinds all rows, which redraws the selection icons.
 */
package edu.mit.atlas.presentation.ui.spaces;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.spaces.Schedule;

import java.util.List;

public class ScheduleListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<Schedule> itemList;
    private Context ctx;
    private IScheduleEvents eventListener;
    /**
     * When true, at most one slot stays selected after each tap.
     */
    private boolean singleSelectEnabled;

    public ScheduleListAdapter(List<Schedule> itemList, Context ctx, IScheduleEvents eventsListener) {
        this.itemList = itemList;
        this.ctx = ctx;
        this.eventListener = eventsListener;
        this.singleSelectEnabled = true;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_spaces_schedule_item, parent, false);
        return new ScheduleItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ScheduleItemHolder) {
            ScheduleItemHolder itemHolder = (ScheduleItemHolder) holder;
            Schedule schedule = itemList.get(position);
            // A null entry is not bound, so its holder keeps what it showed before.
            if(schedule != null) {
                itemHolder.setRowData(schedule, position);
            }
        }

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    private class ScheduleItemHolder extends RecyclerView.ViewHolder {

        private ImageView ivRadio;
        private TextView tvScheduleTimes;
        private TextView tvScheduleAvailability;
        private Schedule row;
        private int position;
        public View rootView;

        public ScheduleItemHolder(View itemView) {
            super(itemView);
            this.ivRadio = itemView.findViewById(R.id.image_schedule_group);
            this.tvScheduleTimes = itemView.findViewById(R.id.schedule_times);
            this.tvScheduleAvailability = itemView.findViewById(R.id.schedule_availability);
            rootView = itemView;
            // The old state is read before unselectAll, which clears it. For example, tapping a
            // selected row in single mode reports it cleared by unselectAll, then reports it again
            // after setting it to false. The row ends up deselected rather than reselected.
            itemView.setOnClickListener(view -> {
                boolean selected = row.isSelected();
                if(singleSelectEnabled) {
                    unselectAll();
                }
                row.setSelected(!selected);
                notifyDataSetChanged();
                eventListener.onItemSelected(row);
            });
        }

        public void setRowData(Schedule row, int pos) {
            this.row = row;
            this.position = pos;
            tvScheduleTimes.setText(row.getTimeRange());
            tvScheduleAvailability.setText(row.getAvailable() + " available");
            // A part-of-schedule slot is checked second, so its green icon overrides the selected
            // icon and is shown even when the slot is not selected.
            if(this.row.isSelected()) {
                this.ivRadio.setVisibility(View.VISIBLE);
                this.ivRadio.setImageDrawable(ctx.getDrawable(R.drawable.ic_circle_alt));
            } else {
                this.ivRadio.setVisibility(View.INVISIBLE);
            }
            if(this.row.isPartOfSchedule()) {
                this.ivRadio.setVisibility(View.VISIBLE);
                this.ivRadio.setImageDrawable(ctx.getDrawable(R.drawable.ic_circle_green));
            }
        }
    }

    /**
     * Sends one listener event for each slot that was actually selected; slots already clear
     * produce no event.
     */
    private void unselectAll() {
        itemList.forEach(schedule -> {
            if(schedule.isSelected()) {
                schedule.setSelected(false);
                this.eventListener.onItemSelected(schedule);
            }
        });
    }

    /**
     * Passing false lets taps toggle slots independently, so several can be selected at once.
     */
    public void setSingleSelectEnabled (boolean singleSelectEnabled) {
        this.singleSelectEnabled = singleSelectEnabled;
    }
}
