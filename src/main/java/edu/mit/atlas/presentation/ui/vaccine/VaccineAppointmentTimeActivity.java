/*
 * Shows the bookable time slots for one vaccination day and books the one the user picks. onCreate
 * sets up the action bar and views, then loadAvailableTimes fetches the standby state and the
 * day's slots off the UI thread and installs a VaccineAppointmentsTimesAdapter that reports taps
 * back through onTimeSelected. A picked slot is kept in selectedVaccineSchedule and enables the
 * submit button, whose click posts the appointment and opens the landing screen on success. The
 * standby switch is set to match the server's standby state on load, and when the user flips it,
 * onCheckedChanged either creates a standby entry or deletes the one whose GUID is held in
 * standbyGuid.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.IDateSelectionListener;
import edu.mit.atlas.domain.covid19.vaccine.IStandbyToggleListener;
import edu.mit.atlas.domain.covid19.vaccine.VaccineSchedule;
import edu.mit.atlas.domain.covid19.vaccine.VaccineScheduleTimesResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStandbyEnabledResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStandbyResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Serves as the times adapter's date and standby listener and its Context, as the submit button's
 * click listener and as the standby switch's checked listener.
 */
public class VaccineAppointmentTimeActivity extends Covid19BaseActivity implements IDateSelectionListener,View.OnClickListener, IStandbyToggleListener, CompoundButton.OnCheckedChangeListener {

    private static final String TAG = VaccineAppointmentTimeActivity.class.getCanonicalName();
    private VaccineSchedule selectedVaccineSchedule;
    /**
     * Only two places write this: the first standby entry found on load, or a successful standby
     * post. It is sent to deleteStandby when the switch is turned off, so it is still null if
     * neither of those succeeded.
     */
    private String standbyGuid;
    /**
     * Becomes true only when the load finds at least one standby entry, and is then used to set
     * the switch without firing its listener.
     */
    private boolean onStandby = false;

    private RecyclerView availableTimesContents;
    private Button submitButton;
    private TextView tvStandbyText;
    private SwitchCompat btnStandbyToggle;
    private TextView tvStandbyMessage;
    private View scheduleLoadingArea;
    private View actionArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the process-wide default handler each time this activity is created. Uncaught
        // exceptions on threads with no handler of their own, including the background posts
        // below, then go to ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResText("covid19.vaccine.appointment.header", "Appointment"));
        getSupportActionBar().setElevation(0);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));

        setContentView(R.layout.activity_covid19_vaccine_appointment_days);
        super.init();
        // Must follow setContentView so the view lookups find the inflated layout, and must come
        // before loadAvailableTimes, whose showLoading uses the views bound here.
        bindControls();
        loadAvailableTimes();
    }

    private void bindControls() {
        availableTimesContents = (RecyclerView) findViewById(R.id.vaccine_appointment_days_queue_contents);
        submitButton = findViewById(R.id.appointment_submit_btn);
        submitButton.setOnClickListener(this);
        // Stays disabled until onTimeSelected receives a slot, so a submit can only follow a pick.
        submitButton.setEnabled(false);
        tvStandbyText = findViewById(R.id.standby_text);
        btnStandbyToggle = findViewById(R.id.standby_toggle);
        tvStandbyMessage = findViewById(R.id.standby_message);
        actionArea = findViewById(R.id.vaccin_appoint_action_area);
        scheduleLoadingArea = findViewById(R.id.schedule_loading);

        // The standby views are null-checked, so a layout that lacks them simply skips their text
        // and listener setup.
        if(tvStandbyText != null) {
            tvStandbyText.setText(getResText("covid19.vaccine.standby.text", tvStandbyText));
        }
        if(btnStandbyToggle != null) {
            btnStandbyToggle.setOnCheckedChangeListener(this);
        }
        if(tvStandbyMessage != null) {
            tvStandbyMessage.setText(getResText("covid19.vaccine.standby.message", tvStandbyMessage));
        }
    }

    private void showLoading() {
        // INVISIBLE keeps the action area and the list in the layout while the spinner shows.
        // hideLoading reverses this and removes the spinner with GONE.
        actionArea.setVisibility(View.INVISIBLE);
        availableTimesContents.setVisibility(View.INVISIBLE);
        scheduleLoadingArea.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        actionArea.setVisibility(View.VISIBLE);
        availableTimesContents.setVisibility(View.VISIBLE);
        scheduleLoadingArea.setVisibility(View.GONE);
    }

    private void loadAvailableTimes() {

        // The extra is expected as yyyy-MM-dd, which parses to midnight of that day in local time.
        // If it is missing or unparseable, day keeps new Date(), the current date and time.
        String chosenDay = getIntent().getStringExtra("CHOSENDAY");
        Date day = new Date();
        if(chosenDay != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                day = sdf.parse(chosenDay);
            } catch(ParseException ex) {
                Log.e(TAG, "Unable to parse chosen date: " + chosenDay, ex);
            }
        }
        showLoading();
        // A final copy is needed for the lambda because day may have been reassigned above.
        final Date dayChosen = day;
        threadPostBackground.post(()->{
            // Standby is fetched before the times within the same background task, so onStandby
            // and standbyGuid are set before the UI post below reads them.
            VaccineStandbyResponse standbyResponse = api.getVaccineApi().getVaccineStandby();
            if(standbyResponse.getStatus() == ApiResponseStatus.SUCCESS){
                Log.d(TAG, "Standby Response: " + standbyResponse.toString());
                if(standbyResponse.getVaccineStandby() != null && standbyResponse.getVaccineStandby().size() > 0) {
                    onStandby = true;
                    // When several standby entries come back, only the first one's GUID is kept.
                    standbyGuid = standbyResponse.getVaccineStandby().get(0).getVaccineStandbyGuid();
                }

            } else {
                Log.e(TAG, "Error getting standby response: " + standbyResponse.getErrorMessage());
            }
            VaccineScheduleTimesResponse response = api.getVaccineApi().getVaccineScheduleTimes(dayChosen);
            runOnUiThread(()->{
                // The loading view is hidden whatever the times call returned, so on failure the
                // list is shown empty and no adapter is set.
                hideLoading();
            });
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {

                threadPostUI.post(()->{
                    // The checked listener is detached while mirroring the server state, so this
                    // does not run onCheckedChanged or post a standby request.
                    btnStandbyToggle.setOnCheckedChangeListener(null);
                    btnStandbyToggle.setChecked(onStandby);
                    btnStandbyToggle.setOnCheckedChangeListener(this);
                    // The activity is passed three times: as the date-selection listener, as the
                    // standby listener and as the Context. mapTexts provides the text overrides.
                    VaccineAppointmentsTimesAdapter availableTimesAdapter = new VaccineAppointmentsTimesAdapter(response.getTimes().getAvailableTimes(), dayChosen, this, this, mapTexts, this);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                    availableTimesContents.setLayoutManager(layoutManager);
                    availableTimesContents.setHasFixedSize(false);
                    availableTimesContents.setAdapter(availableTimesAdapter);
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a saving dialog that onClick may still be showing when the activity goes away.
        if(this.progressBar != null) {
            this.progressBar.cancel();
        }
    }

    @Override
    public void onDateSelected(String date) {

    }

    @Override
    public void onTimeSelected(VaccineSchedule vaccineSchedule) {
        Log.d(TAG, vaccineSchedule.toString());
        this.selectedVaccineSchedule = vaccineSchedule;
        this.submitButton.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        // Without a picked slot, a click does nothing.
        if(this.selectedVaccineSchedule != null) {
            // The dialog stays up through the network call and is cancelled only on failure, or in
            // onDestroy once finish() runs after success.
            progressBar = getProgressBarHelper().show(this, getString(R.string.vaccine_save_appointment), true, AtlasProgressBar.ProgressType.VACCINE);
            threadPostBackground.post(()->{
                ApiResponseBase response = api.getVaccineApi().postVaccineAppointment(this.selectedVaccineSchedule);
                if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // On success, goes to the landing screen and finishes this one, so Back does
                    // not return here. A failure is logged and the dialog dismissed.
                    startActivity(new Intent(this, VaccineLandingActivity.class));
                    finish();
                } else {
                    Log.e(TAG, "Unable to make vaccine appointment: " + response.getErrorMessage());
                    runOnUiThread(()->{
                        if(this.progressBar != null) {
                            this.progressBar.cancel();
                        }
                    });
                }
            });
        }
    }

    @Override
    public void onStandbyToggled(boolean standbyOn) {

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d(TAG, "standby = " + isChecked);
        threadPostBackground.post(()->{
            if(isChecked) {
                VaccineStandbyEnabledResponse response = api.getVaccineApi().postVaccineStandby();
                if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // Keeping the new GUID is what lets a later switch-off delete this same entry.
                    this.standbyGuid = response.getVaccineStandbyGuid();
                } else {
                    Log.e(TAG, "Unable to go on standby: " + response.getErrorMessage());
                }
            } else {
                ApiResponseBase response = api.getVaccineApi().deleteStandby(this.standbyGuid);
                if(response.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Unable to delete standby: " + response.getErrorMessage());
                }
            }
        });
    }
}
