/*
 * Feeds a RecyclerView with one header row followed by one row per MedicalQueueTime, so adapter
 * position p maps to list index p - 1. The header row is inflated but its title is hidden. Each
 * item row shows the location's name, wait time and opening and closing times. Their labels come
 * from the texts map when it holds the key, and otherwise from string resources. Tapping a row
 * marks that entry selected, clears the flag on entries with a different location id, redraws the
 * list and saves the tapped id as the default location through Covid19SettingsService.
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

public class Covid19MedicalQueueLocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = Covid19MedicalQueueLocationsAdapter.class.getCanonicalName();
    /**
     * View types returned by getItemViewType: only position 0 is the header, and every other
     * position is an item.
     */
    private final static int TYPE_HEADER = 0;
    private final static int TYPE_ITEM = 1;

    /**
     * The caller's list is kept by reference, not copied, so the selected flags set by the click
     * handler are visible to the caller.
     */
    private List<MedicalQueueTime> medicalQueueTimes;
    /**
     * Optional key-to-text overrides read by getResText; may be null.
     */
    private HashMap<String, String> texts;
    /**
     * When true, item rows drop the opening time and its label and use the "last pickup" text for
     * the closing time.
     */
    private boolean showSingleTime = false;
    private Context ctx;
    private Covid19SettingsService settingsService;

    public Covid19MedicalQueueLocationsAdapter(List<MedicalQueueTime> medicalQueueTimes, Context ctx,
                                               HashMap<String, String> texts) {
        this(medicalQueueTimes, ctx, texts, false);
    }

    /**
     * The settings service is built from the same context and is used only when a row is tapped,
     * to store the chosen location.
     */
    public Covid19MedicalQueueLocationsAdapter(List<MedicalQueueTime> medicalQueueTimes, Context ctx,
                                               HashMap<String, String> texts, boolean showSingleTime) {
        this.medicalQueueTimes = medicalQueueTimes;
        this.ctx = ctx;
        this.texts = texts;
        settingsService = new Covid19SettingsService(ctx);
        this.showSingleTime = showSingleTime;
    }

    /**
     * Inflates the header layout for TYPE_HEADER and the content layout for any other type;
     * attachToRoot is false because RecyclerView attaches the view itself.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_medical_queue_header,
                    parent,false);
            holder = new Covid19MedicalQueueLocationsAdapter.MedicalQueueHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_covid19_medical_queue_content,
                    parent,false);
            holder = new Covid19MedicalQueueLocationsAdapter.MedicalQueueItemHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header rows need no binding because their title was already hidden in the holder
        // constructor.
        if (holder instanceof Covid19MedicalQueueLocationsAdapter.MedicalQueueHeaderHolder) {
            Covid19MedicalQueueLocationsAdapter.MedicalQueueHeaderHolder headerHolder =
                    (Covid19MedicalQueueLocationsAdapter.MedicalQueueHeaderHolder)holder;
        } else if (holder instanceof Covid19MedicalQueueLocationsAdapter.MedicalQueueItemHolder) {
            Covid19MedicalQueueLocationsAdapter.MedicalQueueItemHolder itemHolder =
                    (Covid19MedicalQueueLocationsAdapter.MedicalQueueItemHolder)holder;
            // Subtracts one for the header: with three entries, positions 1 to 3 read indices 0 to
            // 2.
            MedicalQueueTime mtime = medicalQueueTimes.get(position -1);
            // A null entry leaves the recycled row showing its previous texts, though the divider
            // below is still updated.
            if (mtime != null) {
                itemHolder.setQueueTime(mtime);
            }
            // The last row is position size(), e.g. 3 for three entries. Its divider is INVISIBLE,
            // keeping its space, and all others are VISIBLE. This is set on every bind because
            // holders are recycled.
            itemHolder.divider.setVisibility(position == (getItemCount() - 1) ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Returns the value for key from texts, or defaultValue when the map is null or lacks the key.
     * A key present with a null value yields null.
     */
    protected String getResText(String key, String defaultValue) {
        String retValue = defaultValue;
        if (texts != null) {
            if (texts.containsKey(key)) retValue = texts.get(key);
        }
        return retValue;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty list still has one row.
        return medicalQueueTimes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * Hides the title view as soon as the holder is created, so the header row shows only the rest
     * of its layout.
     */
    private class MedicalQueueHeaderHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;

        public MedicalQueueHeaderHolder (View itemView) {
            super(itemView);
            tvHeader = (TextView) itemView.findViewById(R.id.covid19_medical_queue_times_title);
            tvHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the views of one location row and the MedicalQueueTime it currently shows. The click
     * listener reads that entry, so the row must be bound before it is tapped.
     */
    private class MedicalQueueItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvName;
        public TextView tvWaitTime;
        public TextView tvTimeFrom;
        public TextView tvTimeTo;
        public TextView tvTextFrom;
        public TextView tvTextTo;
        public TextView tvClosed;
        public View divider;
        private ImageView ivRadio;
        private MedicalQueueTime queueTime;

        public MedicalQueueTime getQueueTime() {
            return queueTime;
        }
        /**
         * Writes the entry's texts first and then the visibility. Both branches set all five
         * time-related views, so a recycled row keeps no state from an earlier entry.
         */
        public void setQueueTime(MedicalQueueTime pqueueTime) {
            queueTime = pqueueTime;
            tvName.setText(queueTime.getFormattedName());
            tvWaitTime.setText(queueTime.getWaitTimeText());
            Log.e(TAG, queueTime.getOpenTime());
            tvTimeFrom.setText(queueTime.getOpenTime());
            tvTimeTo.setText(queueTime.getCloseTime());
            tvTextFrom.setText(getResText("covid19.medical.queue.from",
                    ctx.getString(R.string.covid19_medical_times_from)));
            // Only the closing label changes with the mode; both keys fall back to the same "to"
            // string resource.
            if (showSingleTime) {
                tvTextTo.setText(getResText("covid19.medical.queue.last_pickup",
                        ctx.getString(R.string.covid19_medical_times_to)));
            } else {
                tvTextTo.setText(getResText("covid19.medical.queue.to",
                        ctx.getString(R.string.covid19_medical_times_to)));
            }

            // Closed entries show only the closed marker. INVISIBLE keeps the hidden views' space,
            // so the row keeps its layout.
            if (queueTime.isClosed()) {
                tvClosed.setVisibility(View.VISIBLE);
                tvTimeFrom.setVisibility(View.INVISIBLE);
                tvTimeTo.setVisibility(View.INVISIBLE);
                tvTextFrom.setVisibility(View.INVISIBLE);
                tvTextTo.setVisibility(View.INVISIBLE);
            } else {
                tvClosed.setVisibility(View.INVISIBLE);
                // GONE removes the opening time and its label from the layout in single-time mode,
                // leaving only the closing time.
                tvTimeFrom.setVisibility(showSingleTime ? View.GONE : View.VISIBLE);
                tvTimeTo.setVisibility(View.VISIBLE);
                tvTextFrom.setVisibility(showSingleTime ? View.GONE : View.VISIBLE);
                tvTextTo.setVisibility(View.VISIBLE);
            }
        }

        public MedicalQueueItemHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            tvName = (TextView) itemView.findViewById(R.id.covid19_medical_location_name);
            tvWaitTime = (TextView) itemView.findViewById(R.id.covid19_medical_wait_time);
            tvTimeFrom = (TextView) itemView.findViewById(R.id.covid19_medical_from);
            tvTimeTo = (TextView) itemView.findViewById(R.id.covid19_medical_to);
            tvTextFrom = (TextView) itemView.findViewById(R.id.covid19_medical_text_from);
            tvTextTo = (TextView) itemView.findViewById(R.id.covid19_medical_text_to);
            tvClosed = (TextView) itemView.findViewById(R.id.covid19_medical_text_closed);
            divider = itemView.findViewById(R.id.divider_line);
            divider.setVisibility(View.VISIBLE);
            ivRadio = (ImageView) itemView.findViewById(R.id.image_medical_group);
            // The group image is hidden for every row.
            ivRadio.setVisibility(View.INVISIBLE);

            // Entries that share the tapped entry's location id stay selected together.
            // notifyDataSetChanged rebinds all rows before the id is saved as the default
            // location.
            rootView.setOnClickListener( v -> {
                queueTime.setSelected(true);
                queueTime.setSelected(true);
                //unselect all others
                for(int i=0;i< medicalQueueTimes.size(); i++) {
                    if (medicalQueueTimes.get(i).getLocationId() != queueTime.getLocationId()) {
                        medicalQueueTimes.get(i).setSelected(false);
                    }
                }

                Covid19MedicalQueueLocationsAdapter.this.notifyDataSetChanged();
                settingsService.getSettings().saveMedicalDefaultLocation(queueTime.getLocationId());
            });
        }
    }
}
