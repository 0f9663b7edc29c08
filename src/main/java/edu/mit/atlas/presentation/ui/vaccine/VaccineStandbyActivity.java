/*
 * Shows a vaccine standby offer and lets the user accept or reject it. On every resume it shows a
 * progress dialog, fetches standby entries on the background handler, keeps the first entry and
 * its guid in fields, then switches to the UI handler to dismiss the dialog and fill in the
 * heading with the scheduled time, or show an error. The accept and reject buttons post that
 * stored guid with a true or false flag in the background and open the vaccine landing screen on
 * success. A button press can only send a response after a fetch has set the guid.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStandby;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStandbyResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;

public class VaccineStandbyActivity extends VaccineBase
        implements View.OnClickListener
{
    private final static String TAG = VaccineStandbyActivity.class.getCanonicalName();
    private Button btnAccept;
    private Button btnReject;
    private TextView tvStandbyTitle;
    private TextView tvStandbyHeadingText;
    private TextView tvStandbySubHeadingText;
    private TextView tvBodyText;
    /**
     * Written on the background thread and read on the UI thread. Reset to null at the start of
     * each fetch.
     */
    private VaccineStandby standbyInfo;
    private String standbyGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // The default handler applies to every thread in the process, including the background
        // handler's thread, not just this activity.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        setContentView(R.layout.activity_covid19_vaccine_standby);
        super.init();
        // Must follow setContentView, because findViewById returns null for these ids until the
        // layout is set.
        bindVariables();
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
        // Fetching here rather than in onCreate refreshes the offer each time the screen comes
        // back to the foreground.
        getStandbyInformation();
    }

    @Override
    public void onClick(View v)
    {
        // Both checks run, but a view has one id, so at most one branch fires.
        if (v.getId() == btnAccept.getId())
            handleAcceptance(true);
        if (v.getId() == btnReject.getId())
            handleAcceptance(false);
    }

    //=================================================================================================================
    // PRIVATE METHODS
    //=================================================================================================================
    private void bindVariables()
    {
        tvStandbyTitle = findViewById(R.id.standby_title);
        tvStandbyHeadingText = findViewById(R.id.standby_heading_text);
        tvStandbySubHeadingText = findViewById(R.id.standby_subheading_text);
        tvBodyText = findViewById(R.id.standby_body_text);

        btnAccept = findViewById(R.id.vaccine_standby_accept_btn);
        btnAccept.setOnClickListener(this);
        btnAccept.setText(getResText("covid19.vaccine.invite.action_accept", "Accept"));

        btnReject = findViewById(R.id.vaccine_standby_reject_btn);
        btnReject.setOnClickListener(this);
        btnReject.setText(getResText("covid19.vaccine.invite.action_reject", "Reject"));
    }

    private void getStandbyInformation()
    {
        // Stored in the inherited field so the UI-thread callback below can dismiss it once the
        // fetch ends.
        progressBar = getProgressBarHelper().show
                (this, getString(R.string.vaccine_status_check), false, AtlasProgressBar.ProgressType.VACCINE);

        threadPostBackground.post(() ->
        {
            // Clearing first means a failed or empty fetch cannot leave a stale guid from an
            // earlier resume for the buttons to send.
            this.standbyInfo = null;
            this.standbyGuid = null;
            VaccineStandbyResponse standbyResponse = api.getVaccineApi().getVaccineStandby();
            if (standbyResponse.getStatus() == ApiResponseStatus.SUCCESS)
            {
                Log.d(TAG, "Standby Response: " + standbyResponse.getBodyRaw());
                try
                {
                    // Only the first standby entry is used. An empty list or a missing guid throws
                    // here and is caught, leaving standbyInfo and standbyGuid null.
                    this.standbyInfo = standbyResponse.getVaccineStandby().get(0);
                    this.standbyGuid = standbyInfo.getVaccineStandbyGuid();
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Error occurred while getting standby times", e);
                }
            }
            else
            {
                // On a failed call the fields stay null, so the UI step shows the error path.
                Log.e(TAG, "Error while trying to get vaccine standby info : " + standbyResponse.getErrorMessage());
            }

            // Views may only be touched on the UI thread, so dismissal and screen building are
            // posted back there.
            threadPostUI.post(() ->
            {
                progressBar.dismiss();
                if (standbyInfo != null)
                    buildStandbyScreen(standbyInfo.getSchedule().getStartDateTime());
                else
                    buildStandbyScreen(null);
            });
        });
    }

    private void buildStandbyScreen(String scheduledTime)
    {
        if (scheduledTime != null)
        {
            // The raw start time string is parsed, then formatted for display.
            String timeText = DateHelper.getScheduleDateTime(DateHelper.parse(scheduledTime));

            // The heading template's literal {date} placeholder is replaced; the braces are
            // escaped because replaceAll takes a regex. For example, "Come in at {date}" with
            // timeText "Mon 9:00" becomes "Come in at Mon 9:00".
            String body = getResText("covid19.vaccine.standby.title", tvStandbyHeadingText).toString()
                    .replaceAll("\\{date\\}", timeText);

            tvStandbyHeadingText.setText(body);
        }
        else
        {
            showError("No standby information found");
        }
    }

    private void handleAcceptance(boolean hasAccepted)
    {
        // The guid is null until a fetch has succeeded, so this stops a press that comes before or
        // after a failed load.
        if (standbyGuid == null)
        {
            showError("No standby information found");
            return;
        }
        threadPostBackground.post(() ->
        {
            // The same call serves both buttons; only the hasAccepted flag differs.
            ApiResponseBase response = api.getVaccineApi().postVaccineInviteResponse(standbyGuid, hasAccepted);
            if (response.getStatus() == ApiResponseStatus.SUCCESS)
            {
                // Navigation is posted to the UI thread because this code runs on the background
                // handler.
                threadPostUI.post(() ->
                        navTo(VaccineLandingActivity.class));
            }
            else
            {
                Log.e(TAG, "Unable to accept vaccine invite: " + response.getErrorMessage());
                showError("Unable to accept the invitation at this time");
            }
        });
    }
}
