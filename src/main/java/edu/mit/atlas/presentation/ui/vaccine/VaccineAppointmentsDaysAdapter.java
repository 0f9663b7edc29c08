/*
 * Lists the days that have vaccination appointments as a RecyclerView, with one header row above
 * one row per VaccineDays entry. The header text depends on whether any days exist. Each day row
 * shows its yyyy-MM-dd date rewritten as weekday, abbreviated month, day and year, and tapping a
 * row passes the original unformatted date string to the IDateSelectionListener. Texts can be
 * overridden through the texts map, which is keyed by resource-text names and falls back to
 * built-in English.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.covid19.vaccine.IDateSelectionListener;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDays;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter position 0 is always the header, and position p shows dates[p - 1]. For example, three
 * dates give four positions, and position 3 shows dates[2].
 */
public class VaccineAppointmentsDaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private static final int ROWTYPES = 1;
    private List<VaccineDays> dates;
    private IDateSelectionListener dateSelectionListener;
    private HashMap<String, String> texts;
    private Context ctx;
    private static final String TAG = VaccineAppointmentsDaysAdapter.class.getCanonicalName();

    public VaccineAppointmentsDaysAdapter(
            List<VaccineDays> dates,
            IDateSelectionListener dateSelectionListener,
            HashMap<String, String> texts,
            Context ctx) {

        this.dates = dates;
        this.dateSelectionListener = dateSelectionListener;
        this.texts = texts;
        this.ctx = ctx;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_appointment_header, parent, false);
            return new AppointmentDateHeaderHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_covid19_vaccine_appointment_content, parent, false);
            return new AppointmentDateItemHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(holder instanceof AppointmentDateHeaderHolder) {
            AppointmentDateHeaderHolder headerHolder = (AppointmentDateHeaderHolder)holder;
            // An empty list still yields one row, this header, which then shows the
            // no-appointments text instead of the instructions.
            if(this.dates.size() > 0) {
                headerHolder.tvHeader.setText(getResText("covid19.vaccine.appointment.text_date",
                        "Please select the day on which you would like to schedule your vaccination"));
            } else {
                headerHolder.tvHeader.setText(getResText("covid19.vaccine.no_appointment.text_date",
                        "No Appointments Available"));
            }
        }
        // Any exception while binding an item row is logged, and the row is left showing whatever
        // it held before.
        try {
            if(holder instanceof AppointmentDateItemHolder ){

                AppointmentDateItemHolder itemHolder = (AppointmentDateItemHolder)holder;
                // The minus one skips the header at position 0.
                VaccineDays day = this.dates.get(position - 1);
                if(day != null) {
                   itemHolder.setDateRow(day.getDate());
                }
                // Hides the divider only under the final row: with three dates, only position 3
                // has getItemCount() - 1 = 3.
                if(position == getItemCount() - 1 ){
                    itemHolder.divider.setVisibility(View.INVISIBLE);
                } else {
                    itemHolder.divider.setVisibility(View.VISIBLE);
                }
            }

        } catch(Exception ex) {
            Log.e(TAG, "No dates found to display " + ex.getMessage());
        }
    }

    @Override
    public int getItemCount() {
        // The extra one is the header row.
        return this.dates.size() + 1;
    }

    /**
     * A key counts as present even if it maps to null, in which case null is returned instead of
     * the default. With a null map, every lookup returns the default.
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
        } else {
            return TYPE_ITEM;
        }
    }

    private class AppointmentDateHeaderHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        public AppointmentDateHeaderHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = (TextView)itemView.findViewById(R.id.covid19_vaccine_appointment_dates_title);
        }
    }

    /**
     * Each holder has its own pair of SimpleDateFormat instances, used to parse and reformat the
     * date on each bind.
     */
    private class AppointmentDateItemHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public TextView tvDate;
        public View divider;
        private String dateRow;
        private SimpleDateFormat sdfFromString = new SimpleDateFormat("yyyy-MM-dd");
        private SimpleDateFormat sdfToString = new SimpleDateFormat("EEEE, MMM dd, yyyy");

        public AppointmentDateItemHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.tvDate = (TextView)rootView.findViewById(R.id.covid19_vaccine_appointment_date);
            this.divider = rootView.findViewById(R.id.divider_line);
            // The click reports dateRow as the holder last stored it, which is the raw server
            // string and not the displayed text.
            this.rootView.setOnClickListener((v)->{
                dateSelectionListener.onDateSelected(dateRow);
            });
        }

        public void setDateRow(String dateRow) {
            // The field keeps the unformatted value for the click listener. Only the local
            // parameter is overwritten with the formatted text below.
            this.dateRow = dateRow;
            Date date = null;
            try {
                date = sdfFromString.parse(dateRow);
                dateRow = sdfToString.format(date);
            } catch(ParseException ex) {
                // When parsing fails, the raw string is displayed unchanged.
                Log.e(TAG, "Unable to parse date: " + dateRow, ex);
            }
            this.tvDate.setText(String.valueOf(dateRow));
        }
    }

}
