/*
 * Shows the app's version name, its release date and release notes fetched from the feature API.
 * onCreate binds the views and starts loadVersionInformation. That method shows a progress dialog,
 * fetches on the background thread and posts every view change back to the UI thread. On success
 * the release notes are rendered as HTML in a WebView whose new-window links open in an external
 * browser. On failure the date shows "N/A" and the WebView is hidden.
 */
package edu.mit.atlas.presentation.ui;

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

import edu.mit.atlas.R;
import edu.mit.atlas.application.FeatureApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.feature.VersionInformationResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;

public class AppVersionInformation extends BaseActivity {

    private TextView tvName;
    private TextView tvDate;
    private WebView wvVersionInfo;
    private FeatureApiService featureApiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so that exceptions raised during the rest of setup reach this handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.feature_about_view_title));
        setContentView(R.layout.activity_app_version_information);

        // init creates threadPostBackground and threadPostUI, so it must run before
        // loadVersionInformation posts to them.
        init();
        tvName = findViewById(R.id.feature_about_version_name);
        tvDate = findViewById(R.id.feature_about_version_date);
        wvVersionInfo = findViewById(R.id.wv_version_info);
        featureApiService = new FeatureApiService(this);
        loadVersionInformation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a dialog that may still be showing if the activity is destroyed before the fetch
        // finishes.
        if (progressBar != null) {
            progressBar.cancel();
        }
    }

    private void loadVersionInformation() {
        // Blanked first so no earlier value shows while the request is pending.
        tvName.setText("");
        tvDate.setText("");
        progressBar = getProgressBarHelper().show(this, getString(R.string.feature_about_loading), false, true);
        threadPostBackground.post(() -> {
            VersionInformationResponse response = featureApiService.getFeatureAPI().getVersionInformation();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    // The version name is a fixed string in both branches; only the date and notes
                    // come from the response.
                    tvName.setText("1.11.7");
                    tvDate.setText(response.getVersionInformation().getReleaseDateFormatted());
                    wvVersionInfo.getSettings().setUseWideViewPort(true);
                    wvVersionInfo.getSettings().setLoadWithOverviewMode(true);
                    // JavaScript and automatic window opening are enabled so that scripted links
                    // in the notes can reach onCreateWindow below.
                    wvVersionInfo.getSettings().setJavaScriptEnabled(true);
                    wvVersionInfo.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                    wvVersionInfo.setWebChromeClient(new WebChromeClient(){
                        // open links that request a new window in the external browser
                        @Override
                        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                            // The URL is taken from the hit-test result of the element the user
                            // touched, not from resultMsg.
                            WebView.HitTestResult result = view.getHitTestResult();
                            String url = result.getExtra();
                            Context context = view.getContext();
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            context.startActivity(browserIntent);
                            // Returning false means the WebView creates no window of its own; the
                            // link opens only in the external activity.
                            return false;
                        }
                    });
                    // Base64-encoding the notes lets loadData take the HTML as-is with the
                    // "base64" encoding argument, so no characters have to be percent-escaped.
                    String encodedHtml = Base64.encodeToString(response.getVersionInformation().getReleaseNotes().getBytes(), Base64.NO_PADDING);
                    wvVersionInfo.loadData(encodedHtml, "text/html", "base64");
                });
            } else {
                threadPostUI.post(() -> {
                    tvName.setText("1.11.7");
                    tvDate.setText("N/A");
                    wvVersionInfo.setVisibility(View.INVISIBLE);
                });
            }
            // Posted after either branch's UI task, so on the UI queue the dialog closes only
            // after the views are filled.
            threadPostUI.post(() -> {
                if (progressBar != null) {
                    progressBar.cancel();
                }
            });
        });
    }
}
