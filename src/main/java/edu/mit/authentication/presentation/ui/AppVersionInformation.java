/*
 * Screen that shows the app version, release date and release notes fetched from the feature API.
 * onCreate must call init() before loadVersionInformation, because init creates the
 * threadPostBackground and threadPostUI helpers the load uses. The request runs on the background
 * helper, and every view change is posted back through the UI helper. The loading dialog held in
 * the inherited progressBar field is closed at the end of the load or in onDestroy.
 */
package edu.mit.authentication.presentation.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import edu.mit.authentication.R;
import edu.mit.authentication.application.FeatureApiService;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.feature.VersionInformationResponse;
import edu.mit.authentication.infrastructure.ExceptionHandlerUnknown;

public class AppVersionInformation extends BaseActivity {

    private FeatureApiService featureApiService;

    private TextView tvName;
    private TextView tvDate;
    private WebView wvVersionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs ExceptionHandlerUnknown as the default handler for uncaught exceptions on every
        // thread from here on.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.feature_about_view_title));
        setContentView(R.layout.activity_app_version_information);

        init();
        tvName = findViewById(R.id.feature_about_version_name);
        tvDate = findViewById(R.id.feature_about_version_date);
        wvVersionInfo = findViewById(R.id.wv_version_info);

        // Services
        featureApiService = new FeatureApiService(this);

        loadVersionInformation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null)
            progressBar.cancel();
    }

    private void loadVersionInformation() {
        tvName.setText("");
        tvDate.setText("");
        // The views are cleared and the dialog shown before the background post, so the old text
        // is not visible while loading.
        this.progressBar = getProgressBarHelper().show(this, getString(R.string.feature_about_loading), false, true);
        threadPostBackground.post(() -> {
            VersionInformationResponse response = featureApiService.getFeatureAPI().getVersionInformation();
            // Any status other than SUCCESS takes the fallback branch, which shows the date "N/A"
            // and hides the release notes view.
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    tvName.setText("1.0");
                    tvDate.setText(response.getVersionInformation().getReleaseDateFormatted());

                    wvVersionInfo.getSettings().setUseWideViewPort(true);
                    wvVersionInfo.getSettings().setLoadWithOverviewMode(true);

                    // Links that request a new window (target blank) are opened in an external app
                    wvVersionInfo.getSettings().setJavaScriptEnabled(true);
                    wvVersionInfo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    wvVersionInfo.setWebChromeClient(new WebChromeClient(){
                        @Override
                        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                            // The hit test extra holds the URL of the tapped link, which is handed
                            // to another app through ACTION_VIEW. Returning false tells the
                            // WebView that no new window was created here.
                            WebView.HitTestResult result = view.getHitTestResult();
                            String data = result.getExtra();
                            Context context = view.getContext();

                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data)));
                            return false;
                        }
                    });

                    // With Base64 and the "base64" encoding argument, loadData takes the HTML as
                    // is. With plain encoding, characters such as '#' and '%' would need
                    // percent-escaping.
                    String encodedReleaseNotes = Base64.encodeToString(
                            response.getVersionInformation().getReleaseNotes().getBytes(), Base64.NO_PADDING);
                    wvVersionInfo.loadData(encodedReleaseNotes, "text/html", "base64");
                });
            } else {
                threadPostUI.post(() -> {
                    tvName.setText("1.0");
                    tvDate.setText("N/A");
                    wvVersionInfo.setVisibility(View.INVISIBLE);
                });
            }
            // This is posted after the result update in both branches, so the dialog is dismissed
            // whether or not the request succeeded.
            threadPostUI.post(() -> {
                if(progressBar != null)
                    progressBar.cancel();
            });
        });
    }
}
