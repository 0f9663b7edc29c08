/*
 * Lets the user notify the medical service through a grid of three options: a positive result,
 * symptoms, or close contact. The positive and close contact items open their own activities. The
 * symptoms item walks through two dialogs, first confirming symptoms and then confirming the phone
 * number fetched in the background at startup. Confirming the number posts a symptoms report on
 * the background poster. On success it opens Covid19Pass from the UI poster; on failure it shows
 * the API's error message as a toast.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.PhoneNumberResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.component.GridItem;
import edu.mit.atlas.presentation.ui.component.GridItemAdapter;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;

import java.util.ArrayList;

public class NotifyMedicalActivity extends Covid19BaseActivity {
    private static final String TAG = NotifyMedicalActivity.class.getName();

    private TextView tvHeading;
    private AlertDialog confirmationDialog;
    /**
     * Filled by loadPhoneNumber when the request succeeds; until then, or on failure, the
     * confirmation dialog formats this initial value.
     */
    private String phoneNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before init, so uncaught exceptions raised during the rest of setup also reach
        // ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        super.init();

        getSupportActionBar().setTitle("Notify");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));

        setContentView(R.layout.activity_notify_medical);
        bindControls();
        // Started after the views exist; it runs on the background poster and does not hold up the
        // grid.
        loadPhoneNumber();

    }

    private void loadPhoneNumber(){
        // Only the SUCCESS status stores a number; other responses leave phoneNumber unchanged and
        // show no message.
        threadPostBackground.post(()->{
            PhoneNumberResponse phoneNumberResponse = api.getPassApi().getPhoneNumber();

            if (phoneNumberResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                NotifyMedicalActivity.this.phoneNumber = phoneNumberResponse.getPhoneNumber().getPhoneNumber();
            }
        });
    }

    private void bindControls() {
        tvHeading = findViewById(R.id.tvHeading);
        GridView gvNotifyMedical = findViewById(R.id.gvNotifyMedical);

        ArrayList<GridItem> gridItems = new ArrayList<>();
        // Each GridItem holds a label from texts with an English fallback, an icon string and a
        // click handler, and the adapter renders the items in list order.
        GridItem positive = new GridItem(getResText("covid19.notify-mit.positive", "Positive Covid Result"),"\uf492",
                view -> navToClass(Covid19MedicalPositiveResultActivity.class, false));
        gridItems.add(positive);

        GridItem symptom = new GridItem(getResText("covid19.notify-mit.symptoms", "Covid Symptoms"),"\ue076",
                view -> handleReportSymptoms());
        gridItems.add(symptom);

        GridItem cases = new GridItem(getResText("covid19.notify-mit.contact","Close Contact"),"\ue068",
                view -> navToClass(Covid19MedicalCloseContactActivity.class, false));
        gridItems.add(cases);


        GridItemAdapter gridItemAdapter = new GridItemAdapter(this, R.layout.grid_item_clickable, gridItems);
        gvNotifyMedical.setAdapter(gridItemAdapter);


    }

    private void handleReportSymptoms() {
         // The cancel button has a null listener, so it only closes the dialog.
         new androidx.appcompat.app.AlertDialog.Builder(this, R.style.CustomDialogTheme)
                        .setTitle(getResText("covid19.notify_mit.report_symptoms.title", "Report Symptoms"))
                        .setMessage(getResText("covid19.notify_mit.report_symptoms.text", "You will be submitting that you do exhibit symptoms that related to Covid-19"))
                        .setPositiveButton(getResText("covid19.notify_mit.report_symptoms.confirm", "I have COVID symptoms"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                verifyPhoneNumber();

                            }
                        }).setNegativeButton(getResText("covid19.notify_mit.report_symptoms.cancel", "I don't have symptoms"), null).show();

    }

    private void verifyPhoneNumber() {
        String popupMessage = getResText("covid19.pass.phone_popup.text", "Is this phone number correct?");
        String popupInfo = getResText("covid19.pass.phone_popup.info", "MIT medical will call you at ");
        androidx.appcompat.app.AlertDialog.Builder confirmationDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.CustomDialogTheme);

        // Formats the stored phoneNumber for display using US rules.
        String formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, "US");
        confirmationDialogBuilder.setTitle(popupMessage)
                .setMessage(popupInfo + formattedNumber)
                .setPositiveButton("Update the number", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        navToClass(PhoneNumberActivity.class);
                    }
                })
                .setNegativeButton("The number is correct", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        reportPositiveSymptoms();
                    }
                })
                .show();
    }

    private void reportPositiveSymptoms() {
        threadPostBackground.post(() -> {
            Covid19ReportSymptomsPost postObj = new Covid19ReportSymptomsPost(true);
            ApiResponseBase response = api.getPassApi().postReportSymptoms(postObj);
            // Logs every response at error level, whatever its status.
            Log.e(TAG, response.toString());

            // Navigation and the toast both go through threadPostUI, because this block runs on
            // the background poster.
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(()->{
                    navToClass(Covid19Pass.class);
                });
            } else {
                threadPostUI.post(()-> Toast.makeText(this, response.getErrorMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }

}
