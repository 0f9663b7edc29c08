/*
 * Shows an error message and an optional detail text passed in intent extras, with a link that
 * toggles the detail and a button that restarts the app at SplashActivity. A footer line shows
 * version, build number and app stage.
 */
package edu.mit.atlas.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.SplashActivity;

import java.util.Locale;

public class ErrorActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra keys that callers use for the message and detail; EXTRAS_FROM is not read in this
     * activity.
     */
    public final static String EXTRAS_FROM = "FROM";
    public final static String EXTRAS_MESSAGE = "MESSAGE";
    public static final String EXTRAS_DETAIL = "DETAIL";

    private TextView tvMessage;
    private TextView tvDetail;
    private TextView tvShowError;
    private Button btnRefresh;
    private TextView tvVersion;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set up custom exception handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();
        setContentView(R.layout.activity_error);

        this.tvMessage = this.findViewById(R.id.error_message);
        this.tvDetail = this.findViewById(R.id.text_error_detail);
        this.tvShowError = this.findViewById(R.id.text_error_detail_link);
        this.btnRefresh = this.findViewById(R.id.covid19_error_btn);
        this.tvVersion = this.findViewById(R.id.text_error_version);

        Bundle extras = this.getIntent().getExtras();

        // With no extras the layout's own texts stay; a missing message key falls back to
        // error_default_message, and a missing detail falls back to empty.
        if (extras != null) {
            this.tvMessage.setText(extras.getString(EXTRAS_MESSAGE, this.getString(R.string.error_default_message)));
            this.tvDetail.setText(extras.getString(EXTRAS_DETAIL, ""));
        }

        // The detail always starts hidden, whatever the extras hold.
        this.tvDetail.setVisibility(View.GONE);

        this.tvShowError.setOnClickListener(this);
        this.btnRefresh.setOnClickListener(this);
        // Format "%s (%d) %s" gives the version name, then the build number in parentheses, then
        // the app stage.
        tvVersion.setText(String.format(Locale.getDefault(),"%s (%d) %s", "1.11.7", 344, AppSettings.getInstance().getAppStage(this).toString()));

    }

    @Override
    public void onClick(View v) {
        // The detail link toggles the detail's visibility and swaps its own label between the show
        // and hide strings.
        if (v.getId() == this.tvShowError.getId()) {
            if (tvDetail.getVisibility() == View.VISIBLE) {
                tvDetail.setVisibility(View.GONE);
                tvShowError.setText(this.getString(R.string.error_show_detail));
            } else {
                tvDetail.setVisibility(View.VISIBLE);
                tvShowError.setText(this.getString(R.string.error_hide_detail));
            }

        } else {
            // Only btnRefresh reaches this branch; finishing means Back does not return to the
            // error screen.
            this.startActivity(new Intent(this, SplashActivity.class));
            this.finish();
        }
    }
}
