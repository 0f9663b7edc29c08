/*
 * Lets the user report the date of a close contact after their vaccine status has been checked.
 * onCreate shows a progress bar and requests the status off the UI thread, and the reply decides
 * which of two hidden screens updateControls reveals. The date picker wired in bindControls stores
 * the parsed date in chosenDate. The submit menu item reads chosenDate, sends a CloseContact and
 * then returns to the Covid19Pass screen. Work that finishes on background threads reaches the
 * views only through threadPostUI.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.CloseContact;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;

import io.noties.markwon.Markwon;

import java.text.ParseException;
import java.util.Date;
import java.util.concurrent.CompletableFuture;

public class Covid19MedicalCloseContactActivity extends Covid19BaseActivity {

    private static final String TAG = Covid19MedicalCloseContactActivity.class.getName();

    private MenuItem itemSubmit;

    private TextView tvTitle;

    private TextView tvDescription;

    private TextView tvContactDescription;

    private View llScreen2;

    private View llScreen1;

    /**
     * Stays null until the picker callback parses a date, and submit refuses to send while it is
     * null.
     */
    private Date chosenDate = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default uncaught-exception handler for every thread in the process, not
        // only for this screen.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        super.init();

        getSupportActionBar().setTitle(getResText("covid19.notify-mit.contact", "Close Contact"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        setContentView(R.layout.activity_close_contact);

        // Dismissed when the vaccine status request below completes, whatever its status.
        progressBar = getProgressBarHelper().show(this, getString(R.string.covid19_attest_check), true, AtlasProgressBar.ProgressType.HEART);

        this.bindControls();

        // supplyAsync runs the request on the common pool, and thenAccept runs on whichever thread
        // completes it. That is why every view change below is posted to the UI thread.
        CompletableFuture.supplyAsync(() -> reqVaccineInfo()).thenAccept((response) -> {
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                final VaccineStatus vs = response.getVaccineStatus();
                threadPostUI.post(() -> {
                    updateControls(vs);

                    if(progressBar != null) {
                        progressBar.dismiss();
                    }
                });
            }
            else {
                Log.e(TAG, "Unable to get Vaccine Status: "+ response.getHttpCode() + " " + response.getErrorMessage());
                threadPostUI.post(() -> {
                    if(progressBar != null) {
                        progressBar.dismiss();
                    }
                    showToast(response.getErrorMessage());
                });
            }
        });
    }

    private void updateControls(VaccineStatus vs) {
        // llScreen1 is shown only when the status string equals FULL or COMPLETED and the booster
        // is valid and not an exemption. Any other combination shows llScreen2, which is the only
        // screen where submit does anything. For example, FULL with a valid booster that is an
        // exemption shows llScreen2.
        if((vs.getStatus().equals(VaccineStatus.VacStat.FULL.getString()) || vs.getStatus().equals(VaccineStatus.VacStat.COMPLETED.getString())) && vs.getBooster().isValid() && !vs.getBooster().isExemption()) {
            llScreen1.setVisibility(View.VISIBLE);
        }
        else {
            llScreen2.setVisibility(View.VISIBLE);
        }
    }

    private void bindControls() {
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);
        tvContactDescription = findViewById(R.id.tvContactDescription);

        llScreen1 = findViewById(R.id.llScreen1);
        llScreen2 = findViewById(R.id.llScreen2);

        // Both screens start hidden. After a successful status request exactly one becomes
        // visible; after a failed one neither does, and submit falls through to the base handler.
        llScreen1.setVisibility(View.GONE);
        llScreen2.setVisibility(View.GONE);

        tvTitle.setText(getResText("covid19.notify-mit.contact.title"));

        final Markwon markwon = Markwon.create(this);

        markwon.setMarkdown(tvDescription, getResText("covid19.notify-mit.contact.infomarkdown"));

        // This is ten days before now, e.g. opened on the 20th it is the 10th.
        // It is the earliest date the picker allows and the date shown in the instructions.
        final Date tenDaysAgo = DateHelper.subtractDays(new Date(),10);

        String contactText = getResText("covid19.notify-mit.contact.instructions");
        // Every "{date}" in the instructions text is replaced by the formatted ten-days-ago date
        // before the Markdown is rendered.
        contactText = contactText.replace("{date}",DateHelper.SHORT_MONTH_DAY_YEAR.format(tenDaysAgo));

        markwon.setMarkdown(tvContactDescription, contactText);


        final EditText etDateOfContact = (EditText)findViewById(R.id.etDateOfContact);
        etDateOfContact.setOnClickListener(view -> {
            // The picker is bounded from tenDaysAgo to the current time and writes the chosen date
            // into the field in SHORT_MONTH_DAY_YEAR, the same format that is parsed back below.
            AtlasDatePicker.handlePickDate(etDateOfContact,
                    this,
                    DateHelper.SHORT_MONTH_DAY_YEAR,
                    null,
                    tenDaysAgo,
                    new Date(),
                    () -> {
                        try {
                            // Reads the date back from the field's text. If parsing fails, the
                            // exception is only printed and chosenDate keeps its earlier value,
                            // which is null if nothing was picked before.
                            chosenDate = DateHelper.SHORT_MONTH_DAY_YEAR.parse(etDateOfContact.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    });
        });
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.covid19_medical_submit, menu);

        itemSubmit = menu.findItem(R.id.action_submit);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_submit) {
            // Submit is handled only while llScreen2 is shown; otherwise the event goes to the
            // base class.
            if(llScreen2.getVisibility() == View.VISIBLE) {

                if (chosenDate != null) {
                    // Runs the save off the UI thread. On success, the toast and the navigation
                    // are posted separately to the UI thread, in that order.
                    CompletableFuture.supplyAsync(() -> reqSaveCloseContact(chosenDate)).thenAccept((response) -> {
                        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                            threadPostUI.post(() -> showSuccessToast(getString(R.string.covid19_contact_tracing_successfully_saved)));
                            threadPostUI.post(() -> navToClass(Covid19Pass.class, true));
                        } else {
                            Log.e(TAG, "Unable to save Close Contact date: " + response.getHttpCode() + " " + response.getErrorMessage());
                            threadPostUI.post(() -> showToast(response.getErrorMessage()));
                        }
                    });
                }
                else {
                    threadPostUI.post(() -> showToast("Please choose a valid date"));
                }

                // Returns true even when only the missing-date toast was shown, so the base class
                // never receives the submit item while llScreen2 is visible.
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    private VaccineStatusResponse reqVaccineInfo() {
        return api.getVaccineApi().getVaccineStatus();
    }

    private ApiResponseBase reqSaveCloseContact(Date date) {
        CloseContact cc = new CloseContact();
        cc.setDate(date);
        return api.getMedicalApi().saveCloseContact(cc);
    }
}
