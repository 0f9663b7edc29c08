/*
 * Fills a RecyclerView with a header row followed by one row per medical queue time. Each row
 * shows the location's name, its wait, and either its opening hours or a closed notice, plus a
 * selection marker. Position 0 is always the header and position n maps to list index n-1, a
 * scheme that getItemViewType, onCreateViewHolder, onBindViewHolder and getItemCount all rely on.
 * Tapping a row marks its location selected, clears the others, redraws the list and saves that
 * location as the default through Covid19SettingsService. Labels come from the texts map when it
 * holds the key, and from string resources otherwise.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.covid19.MedicalQueueTime;

import java.util.HashMap;
import java.util.List;

public class Covid19MedicalQueueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;  //Declaring the type of header
    private static final int TYPE_ITEM = 1;  //Declaring the type of item
    private final static String TAG = Covid19MedicalQueueAdapter.class.getName();

    /**
     * Shared with the row click listeners, which change the selected flags of these entries in
     * place.
     */
    private List<MedicalQueueTime> medicalQueueTimes;

    private Context ctx;
    private HashMap<String, String> texts;
    private Covid19SettingsService settingsService;

    public Covid19MedicalQueueAdapter(List<MedicalQueueTime> medicalQueueTimes, Context ctx, HashMap<String, String> texts) {
        this.medicalQueueTimes = medicalQueueTimes;
        this.ctx = ctx;
        this.texts = texts;
        // Created once per adapter; row clicks use it to store the default location.
        this.settingsService = new Covid19SettingsService(ctx);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Header and item rows use different layouts, chosen by the type that getItemViewType
        // returns.
        if(viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_medical_queue_header, parent, false);
            return new MedicalQueueHeaderHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_medical_queue_content, parent, false);
        return new MedicalQueueItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof Covid19MedicalQueueAdapter.MedicalQueueHeaderHolder) {
            MedicalQueueHeaderHolder headerHolder = (MedicalQueueHeaderHolder) holder;
            headerHolder.tvHeader.setText(
                    getResText(
                        "covid19.medical.queue.default_location",
                        ctx.getString(R.string.covid19_medical_times_default_location)));
        }else if (holder instanceof MedicalQueueItemHolder) {
            MedicalQueueItemHolder itemHolder = (MedicalQueueItemHolder) holder;
            // Shifted by one for the header: with three queue times, positions 1 to 3 read indexes
            // 0 to 2.
            MedicalQueueTime queueTime = medicalQueueTimes.get(position-1);
            if(queueTime != null) {
                itemHolder.setQueueTime(queueTime);
            }

            // Rows are recycled, so the divider is set both ways on each bind; with three times
            // getItemCount is 4, and only position 3, the last row, hides it.
            if(position == getItemCount()-1) {
                itemHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                itemHolder.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the text from the map when it has the key, else the given default; a null map also
     * gives the default.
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
    public int getItemCount() {
        // One extra slot for the header, so an empty list still shows the header on its own.
        return  medicalQueueTimes.size() + 1;
    }

    private class MedicalQueueItemHolder extends RecyclerView.ViewHolder {
        public TextView tvName;
        public TextView tvWaitTime;
        public TextView tvTimeFrom;
        public TextView tvTimeTo;
        public TextView tvTextFrom;
        public TextView tvTextTo;
        public TextView tvClosed;
        public View divider;
        public View rootView;
        /**
         * The entry bound to this row, replaced on each setQueueTime; the click listener reads it.
         */
        private MedicalQueueTime queueTime;
        private ImageView ivRadio;

        public MedicalQueueItemHolder(@NonNull View rowView) {
            super(rowView);

            this.rootView = rowView;
            tvName = (TextView)rowView.findViewById(R.id.covid19_medical_location_name);
            tvWaitTime = (TextView)rowView.findViewById(R.id.covid19_medical_wait_time);
            tvTimeFrom = (TextView)rowView.findViewById(R.id.covid19_medical_from);
            tvTimeTo = (TextView)rowView.findViewById(R.id.covid19_medical_to);
            tvTextFrom = (TextView)rowView.findViewById(R.id.covid19_medical_text_from);
            tvTextTo = (TextView)rowView.findViewById(R.id.covid19_medical_text_to);
            tvClosed = (TextView)rowView.findViewById(R.id.covid19_medical_text_closed);
            divider = rowView.findViewById(R.id.divider_line);
            ivRadio = rowView.findViewById(R.id.image_medical_group);

            // Marks this row's entry selected and clears every entry with a different location id.
            // It then redraws all rows so each radio icon follows its entry's flag, and stores the
            // id as the default location.
            this.rootView.setOnClickListener(v -> {
                this.queueTime.setSelected(true);
                for(int i = 0; i < medicalQueueTimes.size(); i++) {
                    if(medicalQueueTimes.get(i).getLocationId() != this.queueTime.getLocationId()) {
                        medicalQueueTimes.get(i).setSelected(false);
                    }
                }

                notifyDataSetChanged();
                settingsService.getSettings().saveMedicalDefaultLocation(this.queueTime.getLocationId());
            });
        }

        public MedicalQueueTime getQueueTime() {
            return this.queueTime;
        }

        /**
         * Fills every row view from the entry; holders are reused, so each visibility and icon is
         * set in both branches and nothing carries over from an earlier row.
         */
        public void setQueueTime(MedicalQueueTime queueTime) {
            this.queueTime = queueTime;
            tvName.setText(queueTime.getFormattedName());
            tvWaitTime.setText(queueTime.getWaitTimeText());

            Log.e(TAG, queueTime.getOpenTime());
            tvTimeFrom.setText(queueTime.getOpenTime());
            tvTimeTo.setText(queueTime.getCloseTime());

            tvTextFrom.setText(getResText("covid19.medical.queue.from", ctx.getString(R.string.covid19_medical_times_from)));
            tvTextTo.setText(getResText("covid19.medical.queue.to", ctx.getString(R.string.covid19_medical_times_to)));

            // A closed location shows only the closed label; INVISIBLE, unlike GONE, keeps the
            // hidden views' space, so the row keeps its size.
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

            if(queueTime.isSelected()) {
                ivRadio.setImageDrawable(ctx.getDrawable(R.drawable.ic_circle_medical_selected));
            }
            else {
                ivRadio.setImageDrawable(ctx.getDrawable(R.drawable.ic_circle_medical));
            }
        }
    }

    private class MedicalQueueHeaderHolder extends RecyclerView.ViewHolder {

        TextView tvHeader;

        public MedicalQueueHeaderHolder(@NonNull View rowView) {
            super(rowView);

            tvHeader = (TextView)rowView.findViewById(R.id.covid19_medical_queue_times_title);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is an item.
        if(position == 0) return TYPE_HEADER;
        return TYPE_ITEM;
    }
}
