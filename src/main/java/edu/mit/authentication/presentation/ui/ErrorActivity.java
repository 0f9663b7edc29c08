/*
 * Error screen started with string extras that carry a message and a stack detail. The detail text
 * starts hidden, and the link toggles it. The button relaunches the app's launch activity and
 * closes this screen. The footer shows version text and the current app stage from AppSettings.
 */
package edu.mit.authentication.presentation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.authentication.R;
import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.infrastructure.ExceptionHandlerUnknown;

import java.util.Locale;

public class ErrorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * These extra keys are shared with the showError methods of BaseActivity and BaseFragment,
     * which fill all three; this screen reads only the message and the detail.
     */
    public static final String EXTRAS_MESSAGE = "MESSAGE"; //String
    public static final String EXTRAS_DETAIL = "DETAIL"; //String
    public static final String EXTRAS_FROM = "FROM"; // Calling package

    private TextView tvMessage;
    private TextView tvDetail;
    private TextView tvShowError;
    private Button btnRefresh;
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();
        setContentView(R.layout.activity_error);

        this.tvMessage = (TextView) findViewById(R.id.error_message);
        this.tvDetail = (TextView) findViewById(R.id.text_error_detail);
        this.tvShowError = (TextView) findViewById(R.id.text_error_detail_link);
        this.btnRefresh = (Button) findViewById(R.id.covid19_error_btn);
        this.tvVersion = (TextView) findViewById(R.id.text_error_version);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // A missing message extra falls back to the default error string. Without any extras,
            // both views keep their layout text.
            tvMessage.setText(bundle.getString(EXTRAS_MESSAGE, getString(R.string.error_default_message)));
            tvDetail.setText(bundle.getString(EXTRAS_DETAIL, ""));
        }

        // Hidden whatever the extras hold; the detail is shown only through the toggle in onClick.
        this.tvDetail.setVisibility(View.GONE);

        this.tvShowError.setOnClickListener(this);
        this.btnRefresh.setOnClickListener(this);

        // The footer reads "1.0 (1.0) <stage>", where the stage is the toString of
        // AppSettings.getAppStage.
        this.tvVersion.setText(String.format(Locale.getDefault(), "%s (%s) %s", "1.0", "1.0", AppSettings.getInstance().getAppStage(this).toString()));
    }

    @Override
    public void onClick(View view) {
        // Only the detail link and the refresh button register this listener, so any other id here
        // means the refresh button.
        if (view.getId() == this.tvShowError.getId()) {
            if (tvDetail.getVisibility() == View.VISIBLE) {
                tvDetail.setVisibility(View.GONE);
                tvShowError.setText(getString(R.string.error_show_detail));
            } else {
                tvDetail.setVisibility(View.VISIBLE);
                tvShowError.setText(getString(R.string.error_hide_detail));
            }
        } else {
            // The refresh button restarts the app from its launch screen. finish() keeps Back
            // from returning to this error screen.
            startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
            finish();
        }
    }
}
