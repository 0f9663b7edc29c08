/*
 * Lets the user view and change the phone number tied to their pass. On open it fetches the stored
 * number on a background thread and posts it into the field on the UI thread. The field reformats
 * digits as they are typed. The update button checks the digits locally, patches the number, then
 * posts a symptoms report; only when both calls succeed does it open Covid19Pass, and any failure
 * shows a toast.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.PhoneNumberResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;

public class PhoneNumberActivity extends Covid19BaseActivity {
    EditText edtPhoneNumber;
    Button btnUpdatePhone;
    String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler for every thread in the process, including the background work this
        // activity posts.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        super.init();
        getSupportActionBar().setTitle(getResText("Number Update", "Number Update"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getColor(R.color.passSecondary)));
        setContentView(R.layout.activity_phone_number);
        // Each onCreate replaces any service the base class may hold with one bound to this
        // activity.
        this.settingService = new SettingService(this);
        bindControls();
    }

    private void bindControls() {
        edtPhoneNumber =findViewById(R.id.edtPhoneNumber);
        btnUpdatePhone =findViewById(R.id.btnUpdatePhone);

        loadText();

        // Formats input as the user types; formatting characters are stripped again before the
        // number is sent.
        edtPhoneNumber.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        btnUpdatePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePhoneNumber();
            }
        });
    }

    private void loadText() {
        // The network call runs off the UI thread, and only the setText is posted back to it.
        threadPostBackground.post(() -> {
            PhoneNumberResponse phoneNumberResponse = api.getPassApi().getPhoneNumber();
            // On any non-success status nothing is posted, so the field stays empty and
            // phoneNumber keeps its old value.
            if (phoneNumberResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                phoneNumber = phoneNumberResponse.getPhoneNumber().getPhoneNumber();
                threadPostUI.post(() -> edtPhoneNumber.setText(phoneNumber));
            }
        });
    }

    private void updatePhoneNumber() {
        threadPostBackground.post(() -> {
            // Keeps digits only: "(617) 555-0123" becomes "6175550123".
            String phone = edtPhoneNumber.getText().toString().replaceAll("[^0-9]", "");
            // Exactly ten digits pass, so a number typed with a country code, "+1 617 555 0123",
            // gives eleven and is rejected before any request.
            if (phone.length() != 10) {
                threadPostUI.post(() -> Toast.makeText(this, "Invalid phone number entered", Toast.LENGTH_LONG).show());
            } else {
                ApiResponseBase phoneNumberResponse = api.getPassApi().patchPhoneNumber(phone);
                ApiResponseStatus status = phoneNumberResponse.getStatus();
                if (status == ApiResponseStatus.SUCCESS) {
                    // The report is sent only after the patch succeeds, so a failed patch never
                    // produces a report.
                    Covid19ReportSymptomsPost post = new Covid19ReportSymptomsPost(true);
                    ApiResponseBase apiResponse = api.getPassApi().postReportSymptoms(post);
                    if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                        threadPostUI.post(() -> navToClass(Covid19Pass.class));
                    } else {
                        // A failed report shows the server's own message, while the number has
                        // already been saved.
                        threadPostUI.post(() -> Toast.makeText(this, apiResponse.getErrorMessage(), Toast.LENGTH_LONG).show());
                    }
                } else {
                    // A rejected patch shows the same text as the local length check, not the
                    // server's message.
                    threadPostUI.post(() -> Toast.makeText(this, "Invalid phone number entered", Toast.LENGTH_LONG).show());
                }

            }
        });
    }
}
