/*
 * Lists the vaccine appointment days available from a start date and opens the time screen for the
 * chosen day. onCreate reads START_DATE from the intent and binds the views, keeping the submit
 * and standby controls hidden. loadAvailableDays then fetches the days on the background handler,
 * swaps the loading area back for the list, and installs VaccineAppointmentsDaysAdapter with this
 * activity as its listener. A chosen day string is passed on under CHOSENDAY.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.IDateSelectionListener;
import edu.mit.atlas.domain.covid19.vaccine.VaccineSchedule;
import edu.mit.atlas.domain.covid19.vaccine.VaccineScheduleDays;
import edu.mit.atlas.domain.covid19.vaccine.VaccineScheduleDaysResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.util.Calendar;
import java.util.Date;

public class VaccineAppointmentDayActivity extends Covid19BaseActivity implements IDateSelectionListener {
    private static final String TAG = VaccineAppointmentDayActivity.class.getName();

    private RecyclerView availableDaysContents;
    private Button submitBtn;
    /**
     * Start date in epoch milliseconds from the START_DATE extra; 0 means that no date was given
     * and the current time is used.
     */
    private long lDateFrom;
    private TextView tvStandbyText;
    private SwitchCompat btnStandbyToggle;
    private TextView tvStandbyMessage;
    private View actionArea;
    private View scheduleLoadingArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the default handler for uncaught exceptions on every thread of the process. It
        // is installed before the rest of setup runs.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("covid19.vaccine.appointment.header", "Appointment"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(edu.mit.atlas.R.color.colorDarkGreenVaccine)));
        // getLongExtra returns 0 when START_DATE is missing, which loadAvailableDays treats as
        // "now".
        lDateFrom = getIntent().getLongExtra("START_DATE", 0);
        setContentView(edu.mit.atlas.R.layout.activity_covid19_vaccine_appointment_days);
        super.init();
        bindControls();
        loadAvailableDays();
    }

    private void bindControls() {
        this.availableDaysContents = (RecyclerView) findViewById(edu.mit.atlas.R.id.vaccine_appointment_days_queue_contents);
        this.submitBtn = (Button) findViewById(edu.mit.atlas.R.id.appointment_submit_btn);
        // Nothing in this class makes the submit button visible again.
        this.submitBtn.setVisibility(View.GONE);
        this.tvStandbyText = (TextView) findViewById(edu.mit.atlas.R.id.standby_text);
        this.btnStandbyToggle = (SwitchCompat) findViewById(edu.mit.atlas.R.id.standby_toggle);
        this.tvStandbyMessage = (TextView) findViewById(edu.mit.atlas.R.id.standby_message);
        actionArea = findViewById(edu.mit.atlas.R.id.vaccin_appoint_action_area);
        scheduleLoadingArea = findViewById(edu.mit.atlas.R.id.schedule_loading);

        // Each null check lets the layout leave out a standby view without causing a crash.
        if (this.tvStandbyText != null) {
            this.tvStandbyText.setVisibility(View.GONE);
        }
        if (this.btnStandbyToggle != null) {
            this.btnStandbyToggle.setVisibility(View.GONE);
        }
        if (this.tvStandbyMessage != null) {
            this.tvStandbyMessage.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        // INVISIBLE keeps the views' space in the layout, so nothing shifts when hideLoading shows
        // them again.
        this.actionArea.setVisibility(View.INVISIBLE);
        this.availableDaysContents.setVisibility(View.INVISIBLE);
        this.scheduleLoadingArea.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        this.actionArea.setVisibility(View.VISIBLE);
        this.availableDaysContents.setVisibility(View.VISIBLE);
        this.scheduleLoadingArea.setVisibility(View.GONE);
    }

    private void loadAvailableDays() {
        Calendar calendar = Calendar.getInstance();
        java.util.Date dateFrom = calendar.getTime();

        // Any nonzero START_DATE replaces the current time as the first day to query.
        if (lDateFrom != 0) {
            dateFrom = new Date(lDateFrom);
        }
        showLoading();
        // A final copy is needed because dateFrom is reassigned above and the lambda can only
        // capture an effectively final variable.
        java.util.Date fromDate = dateFrom;
        threadPostBackground.post(() -> {
            VaccineScheduleDaysResponse res = super.api.getVaccineApi().getVaccineScheduleDays(fromDate, null);
            // Posted before the status is checked, so the loading area is hidden on both success
            // and error.
            runOnUiThread(()->{
               hideLoading();
            });

            if (res.getStatus() == ApiResponseStatus.SUCCESS) {
                VaccineScheduleDays vaccineScheduleDays = res.getDays();
                Log.d(TAG, res.getBodyRaw());
                threadPostUI.post(() -> {
                    // This activity serves as both the context and the date-selection listener for
                    // the adapter.
                    VaccineAppointmentsDaysAdapter daysAdapter = new VaccineAppointmentsDaysAdapter(vaccineScheduleDays.getDays(), this, super.mapTexts, this);
                    LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    this.availableDaysContents.setLayoutManager(llm);
                    this.availableDaysContents.setHasFixedSize(false);
                    this.availableDaysContents.setAdapter(daysAdapter);
                });
            } else {
                threadPostUI.post(() -> {
                    // On failure no adapter is set, so the list stays empty behind the error.
                    showError(res.getErrorMessage(), res.getErrorDetail());
                });
            }
        });
    }

    /**
     * Required by IDateSelectionListener; this screen reacts only to a chosen day.
     */
    @Override
    public void onTimeSelected(VaccineSchedule vaccineSchedule) {

    }

    @Override
    public void onDateSelected(String date) {
        Log.d(TAG, "Date selected: " + date);
        Intent intent = new Intent(this, VaccineAppointmentTimeActivity.class);
        // The day string is passed on exactly as the adapter reported it.
        intent.putExtra("CHOSENDAY",date);
        startActivity(intent);
    }
}
