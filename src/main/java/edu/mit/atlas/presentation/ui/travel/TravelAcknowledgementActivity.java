/*
 * Displays the business travel acknowledgement text in a WebView and shows a Continue action only
 * after the user has read it. Each onResume clears the read flag and loads travel texts on a
 * background thread. populateData then runs on the UI thread: it fills the name and date
 * placeholders, loads the HTML, and marks short texts as read straight away. onScrollChange marks
 * the text as read once about 80% has been scrolled. Either event calls invalidateOptionsMenu,
 * which makes onCreateOptionsMenu add the Continue item. handleContinue records the
 * acknowledgement and moves on to the next screen, depending on the trip type.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.domain.travel.TravelProgress;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.util.Calendar;

public class TravelAcknowledgementActivity extends BaseActivity implements View.OnScrollChangeListener {
    private static final String TAG = TravelAcknowledgementActivity.class.getName();

    private View viewLoading;
    private ApiService api;
    private WebView acknowledgementContents;
    /**
     * Gates the Continue menu item. Set back to false on each resume, and set to true by short
     * content or by scrolling.
     */
    private boolean scrolledToBottom;

    public TravelAcknowledgementActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide handler, so uncaught exceptions on any thread go to
        // ExceptionHandlerUnknown.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        // set styles options
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setContentView(R.layout.activity_travel_acknowledgement);
        init();
        api = new ApiService(this);
        bindControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.scrolledToBottom = false;
        this.loadData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false while the text is unread means no options menu is shown. The menu is
        // rebuilt with the Continue item after invalidateOptionsMenu.
        if (this.scrolledToBottom) {
            getMenuInflater().inflate(R.menu.travel_acknowledge_accept, menu);
            // check we got the menu item before attempting to change text
            MenuItem item = menu.findItem(R.id.action_acknowledge_done);
            if (item != null) {
                item.setTitle(getResText("travel.business.acknowledgement.heading.action.accept", "Continue"));
            } else {
                Log.e(TAG, "Cannot update text for continue menu item");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.navBack();
                break;
            case R.id.action_acknowledge_done:
                handleContinue();
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.navBack();
    }

    private void navBack() {
        // Program trips return to the travel landing screen. Every other trip type returns to the
        // new-trip screen.
        if (TravelUtil.getTripType().equalsIgnoreCase("program")) {
            navToClass(TravelLandingActivity.class);
        } else {
            navToClass(TravelNewTripActivity.class);
        }
    }

    private void bindControls() {
        getSupportActionBar().setTitle(
                getResText("travel.business.acknowledgement.heading.action.travel", "Back"));
        this.setupWebView();
        this.viewLoading = findViewById(R.id.travel_acknowledge_loading);
    }

    private void loadData() {
        this.viewLoading.setVisibility(View.VISIBLE);
        // The texts are fetched off the UI thread. If the fetch fails, the previous mapTexts is
        // kept, so populateData falls back to the defaults given to getResText.
        this.threadPostBackground.post(() -> {
            TextsResponse response = this.api.getTextApi().getTexts("travel", "en", true);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                this.mapTexts = response.getTextsAsHashMap();
            }
            threadPostUI.post(() -> {
                this.populateData();
            });
        });
    }

    private void setupWebView() {
        this.acknowledgementContents = findViewById(R.id.travel_acknowledge_content);
        this.acknowledgementContents.getSettings().setUseWideViewPort(true);
        this.acknowledgementContents.getSettings().setLoadWithOverviewMode(false);
        this.acknowledgementContents.getSettings().setJavaScriptEnabled(true);
        this.acknowledgementContents.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.acknowledgementContents.getSettings().setSupportMultipleWindows(true);
        this.acknowledgementContents.setOnScrollChangeListener(this);
        this.acknowledgementContents.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                // When the page asks for a new window, the URL of the link under the touch is
                // opened in an external app through ACTION_VIEW. Returning false means no new
                // WebView window is created.
                WebView newWebView = view;
                WebView.HitTestResult result = newWebView.getHitTestResult();
                String url = result.getExtra();
                if (url == null) {
                    return false;
                }
                Context context = view.getContext();
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(browser);
                return false;
            }
        });
    }

    private void populateData() {
        // bindControls runs again so the title picks up the freshly loaded texts.
        this.bindControls();
        this.viewLoading.setVisibility(View.GONE);
        String webContents = getResText("travel.business.acknowledgement.body", "");
        if (webContents != null) {
            String name = "";
            if (this.settingService.getSettings().getDigitalProfile().getDisplayName() != null) {
                name = this.settingService.getSettings().getDigitalProfile().getDisplayName();
            }
            String currentDate = DateHelper.SHORT_MONTH_DAY_YEAR.format(Calendar.getInstance().getTime());
            // The placeholders are filled before encoding. Without a display name, an empty string
            // is used, and the date is today in SHORT_MONTH_DAY_YEAR format.
            webContents = webContents.replace("{param:name}", name)
                    .replace("{param:date}", currentDate);
            // Base64 is used so that characters such as '#' or '%' in the HTML reach the WebView
            // unchanged. getBytes uses the default charset, which is UTF-8 on Android.
            byte[] encodedContents = webContents.getBytes();
            String base64Contents = Base64.encodeToString(encodedContents, Base64.NO_PADDING);
            this.acknowledgementContents.loadData(base64Contents, "text/html", "base64");
            // Content under 1000 characters is treated as fitting on screen, so Continue is
            // enabled without waiting for a scroll.
            if (webContents.length() < 1000) {
                this.scrolledToBottom = true;
                this.invalidateOptionsMenu();
            }
        }
    }

    @Override
    public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // only update if we haven't updated to true yet
        if (!this.scrolledToBottom) {
            // The denominator is the scrollable range in pixels: content height times scale times
            // density, minus the view height and one dp. For example, content height 1000, scale
            // 1, density 2 and view height 800 give 2000 - 800 - 2 = 1198. A scrollY of 1000 then
            // gives about 0.83, which passes the 0.8 threshold. The float denominator makes this a
            // float division, and Math.min caps the result at 1.
            float percentage = Math.min(
                    scrollY / (this.acknowledgementContents.getContentHeight() * this.acknowledgementContents.getScaleY() * getResources().getDisplayMetrics().density - v.getHeight() - 1 * getResources().getDisplayMetrics().density), 1);
            // if we've scrolled 80% through the page we're ready to finish
            if (percentage > 0.8F) {
                this.scrolledToBottom = true;
                this.invalidateOptionsMenu();
            }
        }
    }

    private void handleContinue() {
        // For program trips, the acknowledgement is saved on the server progress record in the
        // background, and the user moves on only if the update succeeds. Other trips keep the flag
        // locally in TravelUtil.
        if (TravelUtil.getTripType().equalsIgnoreCase("program")) {
            this.threadPostBackground.post(() -> {
                TravelProgress progress = TravelUtil.getProgress();
                if (progress != null) {
                    progress.setAcknowledgement(true);
                    if (TravelUtil.getApi().updateProgress(progress).getStatus() == ApiResponseStatus.SUCCESS) {
                        navToClass(TravelNewTripProgramActivity.class);
                    } else {
                        System.err.println("Travel: error updating acknowledgement progress");
                    }
                }
            });
        } else {
            TravelUtil.setAcknowledgement(true);
            navToClass(TravelNewTripActivity.class);
        }
    }
}
