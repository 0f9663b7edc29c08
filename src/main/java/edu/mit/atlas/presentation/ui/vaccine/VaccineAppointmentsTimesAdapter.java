/*
 * Lists one day's vaccination time slots as a RecyclerView: a header with the chosen day, a
 * subheader with instructions, then one selectable row per VaccineSchedule. Selection is stored on
 * the VaccineSchedule objects themselves. A tap clears every row's flag, sets the tapped one,
 * rebinds the list so only that row shows the selected radio icon, and reports the pick through
 * IDateSelectionListener.onTimeSelected. Texts come from the texts map with English fallbacks, and
 * StandbyControlHolder forwards switch changes to IStandbyToggleListener.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.vaccine.IDateSelectionListener;
import edu.mit.atlas.domain.covid19.vaccine.IStandbyToggleListener;
import edu.mit.atlas.domain.covid19.vaccine.VaccineSchedule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class VaccineAppointmentsTimesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_SUBHEADER = 1;
    private static final int TYPE_STANDBY = 2;
    private static final int TYPE_ITEM = 3;
    private static final int ROWTYPES = 2;
    private List<VaccineSchedule> rows;
    private IDateSelectionListener dateSelectionListener;
    private HashMap<String, String> texts;
    private Context ctx;
    private static final String TAG = VaccineAppointmentsTimesAdapter.class.getCanonicalName();
    private Date dayChosen;
    private IStandbyToggleListener standbyToggleListener;

    public VaccineAppointmentsTimesAdapter(
            List<VaccineSchedule> rows,
            Date dayChosen,
            IDateSelectionListener dateSelectionListener,
            IStandbyToggleListener standbyToggleListener,
            HashMap<String, String> texts,
            Context ctx) {

        this.rows = rows;
        this.dateSelectionListener = dateSelectionListener;
        this.texts = texts;
        this.dayChosen = dayChosen;
        this.ctx = ctx;
        this.standbyToggleListener = standbyToggleListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The header and the subheader inflate the same layout and holder. buildHeader then
        // chooses their text from the position.
        if(viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_appointment_header, parent, false);
            return new AppointmentTimeHeaderHolder(view);
        } else if(viewType == TYPE_SUBHEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_appointment_header, parent, false);
            return new AppointmentTimeHeaderHolder(view);
        } else if(viewType == TYPE_STANDBY) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_appointment_standby, parent, false);
            return new StandbyControlHolder(view);

        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_appointment_content, parent, false);
            return new AppointmentTimeItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof AppointmentTimeHeaderHolder) {
            AppointmentTimeHeaderHolder headerHolder = (AppointmentTimeHeaderHolder)holder;
            headerHolder.buildHeader(position);
        }
        if(holder instanceof StandbyControlHolder) {
            StandbyControlHolder standbyControlHolder = (StandbyControlHolder)holder;

        }
        if(holder instanceof AppointmentTimeItemHolder  ){

            AppointmentTimeItemHolder itemHolder = (AppointmentTimeItemHolder)holder;
            // The minus two skips the header and the subheader. With four rows, getItemCount is 6,
            // and position 5 shows rows[3].
            VaccineSchedule schedule = this.rows.get(position - 2);
            if(schedule != null) {
                itemHolder.setDateRow(schedule);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Two fixed rows, the header and the subheader, come before the slots.
        return this.rows.size() + 2;
    }

    /**
     * Clears the flag on every slot in the list, including rows not currently on screen, so a new
     * pick never leaves an older one marked.
     */
    private void unselectAll() {
        for(VaccineSchedule v: rows) {
            v.setSelected(false);
        }
    }

    /**
     * Returns the default only when the key is absent or the map is null. A key mapped to null
     * yields null.
     */
    protected String getResText(String key, String defaultText){
        if(this.texts != null && this.texts.containsKey(key)) {
            return this.texts.get(key);
        } else {
            return defaultText;
        }
    }

    @Override
    public int getItemViewType(int position){
        if(position == 0){
            return TYPE_HEADER;
        } else if (position == 1) {
            return TYPE_SUBHEADER;
        } else {
            return TYPE_ITEM;
        }
    }

    private class AppointmentTimeHeaderHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        public AppointmentTimeHeaderHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = (TextView)itemView.findViewById(R.id.covid19_vaccine_appointment_dates_title);
        }

        public void buildHeader(int position) {
            if(position == 0) { // Chosen day
                // Formats dayChosen in the default locale as weekday, abbreviated month, two-digit
                // day and year.
                SimpleDateFormat sdfToString = new SimpleDateFormat("EEEE, MMM dd, yyyy");
                this.tvHeader.setText(sdfToString.format(dayChosen));
            } else if(position == 1) { // Time

                tvHeader.setText(getResText("covid19.vaccine.appointment.text_time",
                        "Please select the timeslot in which you would like to schedule your vaccination"));
            }

        }
    }

    private class StandbyControlHolder extends RecyclerView.ViewHolder{
        TextView tvStandbyText;
        SwitchCompat btnStandbyToggle;

        public StandbyControlHolder(@NonNull View itemView) {
            super(itemView);
            this.tvStandbyText = itemView.findViewById(R.id.standby_text);
            this.btnStandbyToggle = itemView.findViewById(R.id.standby_toggle);
            this.btnStandbyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    standbyToggleListener.onStandbyToggled(isChecked);
                }
            });
        }
    }

    private class AppointmentTimeItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvDate;
        public View divider;
        private VaccineSchedule dateRow;
        private ImageView ivRadio;

        public AppointmentTimeItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvDate = (TextView)rootView.findViewById(R.id.covid19_vaccine_appointment_date);
            this.divider = rootView.findViewById(R.id.divider_line);
            this.ivRadio = (ImageView) rootView.findViewById(R.id.image_date_group);
            // The steps must run in this order: clear all flags, mark this row, then rebind every
            // visible row so the radio icons match, and only after that notify the listener, which
            // in the activity enables submit.
            this.rootView.setOnClickListener((v)->{
                unselectAll();
                dateRow.setSelected(true);
                notifyDataSetChanged();
                dateSelectionListener.onTimeSelected(dateRow);

            });
        }

        public void setDateRow(VaccineSchedule dateRow) {
            this.dateRow = dateRow;
            this.tvDate.setText(dateRow.toTimeRange());
            // The icon is chosen on every bind, so a recycled holder never keeps the icon of its
            // previous row.
            if(this.dateRow.isSelected())
            {
                this.ivRadio.setImageDrawable(ctx.getDrawable(R.drawable.ic_circle_medical_selected));
            } else {
                this.ivRadio.setImageDrawable(ctx.getDrawable(R.drawable.ic_circle_medical));
            }
        }
    }

}
