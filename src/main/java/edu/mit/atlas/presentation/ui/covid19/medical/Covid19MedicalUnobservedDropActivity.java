/*
 * Shows the unobserved-testing drop-off screen. onCreate sets up the action bar and layout, posts
 * a loading indicator, creates its services and asks the medical API for the unobserved status on
 * the background handler. After either outcome, the UI handler fills the title, caption, details
 * and buttons through getResText and shows the barcode stored in settings. It then dismisses the
 * indicator. The location button opens the drop-off activity and the action button opens the
 * medical options activity.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.medical.UnobservedStatusResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

public class Covid19MedicalUnobservedDropActivity extends Covid19BaseActivity {
    private final static String TAG = Covid19MedicalUnobservedDropActivity.class.getCanonicalName();

    private Covid19SettingsService settingsServiceCovid19;
    private SettingService settingsService;
    private DigitalIdApiService digitalIdApiService;
    private TextView tvTitle;
    private TextView tvCaption;
    private Button btnLocation;
    private TextView tvDetails;
    private Button btnAction;
    /**
     * Set to true only when the status response carries a barcode matching the pattern below;
     * stays false after a failed request or an empty barcode.
     */
    private boolean statusHasBarcode = false;
    private TextView tvCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        super.init();
        getSupportActionBar().setTitle(getResText("covid19.medical.title","Testing"));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.passSecondary)));
        // The layout must be inflated before loadTexts looks up its views.
        setContentView(R.layout.unobserved_testing_confirmation_drop);

        // The indicator is created on the UI handler. The later dismiss in reqUnobservedStatus
        // relies on this post having already run.
        threadPostUI.post( ( () -> progressBar = getProgressBarHelper().show(this,
                getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE)));

        // The services are created after init and before reqUnobservedStatus, whose background
        // task reads api.
        this.api = new ApiService(this);
        this.digitalIdApiService = new DigitalIdApiService(this);
        this.settingsServiceCovid19 = new Covid19SettingsService(this);
        this.settingsService = new SettingService(this);
        reqUnobservedStatus();
    }

    private void reqUnobservedStatus() {
        threadPostBackground.post(()-> {
            UnobservedStatusResponse unobservedStatusResponse = api.getMedicalApi().getUnobservedStatus();
            // A failed response is only logged, and the screen is still filled below.
            if ( unobservedStatusResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG, unobservedStatusResponse.getHttpCode() + " " + unobservedStatusResponse.getErrorMessage());
            } else {
                Log.d(TAG, unobservedStatusResponse.getUnobservedStatus().toString());
                String barcode = unobservedStatusResponse.getUnobservedStatus().getBarcode();
                if (barcode != null && barcode.length() > 0) {
                    // matches needs the whole string to fit, so "D-0123456789" passes, while nine
                    // digits or any extra trailing characters fail.
                    statusHasBarcode = barcode.matches("D-[0-9]{10}$");
                }
            }
            // Posted after both outcomes, so the indicator is dismissed once the request returns a
            // response.
            threadPostUI.post( () -> {
                loadTexts();
                progressBar.dismiss();
            });
        });
    }

    /**
     * Views are looked up here instead of in onCreate. Each view is passed as the second argument
     * to the base activity's getResText together with its text key.
     */
    private void loadTexts() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvCaption = (TextView) findViewById(R.id.tvCaption);
        tvDetails = (TextView) findViewById(R.id.tvDetails);
        btnLocation = (Button) findViewById(R.id.btnLocation);
        btnAction = (Button) findViewById(R.id.btnAction);
        tvCode = (TextView) findViewById(R.id.tvCode);

        tvTitle.setText( getResText("covid19.medical.unobserved.title", tvTitle));
        tvCaption.setText(getResText("covid19.medical.unobserved.dropoff.subtitle", tvCaption));
        tvDetails.setText(getResText("covid19.medical.unobserved.dropoff.instructions", tvDetails));
        btnLocation.setText(getResText("covid19.pass.medical.unobserved.drop_off.button", btnLocation));
        btnLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navToClass(Covid19MedicalDropoffActivity.class, false);
            }
        });
        btnAction.setText(getResText("covid19.medical.unobserved.complete.button", btnAction));
        btnAction.setOnClickListener(v -> {
                navToClass(Covid19MedicalOptionsActivity.class, true);
            });
        // This code comes from SettingService settings, not from the barcode in the status
        // response.
        tvCode.setText(settingsService.getSettings().getBarcode());
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }
}
