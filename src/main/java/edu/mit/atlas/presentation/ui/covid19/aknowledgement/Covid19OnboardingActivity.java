/*
 * Shows a chain of acknowledgement texts fetched from the server, one per screen, chosen by the
 * "INDEX" intent extra, and collects optional travel details to go with the answer. onCreate binds
 * the views, fills the state and country spinners from asset JSON, reads feature flags from
 * settings, then fetches the acknowledgement list on a background handler and renders the current
 * entry into a WebView. Accepting stays blocked until the text counts as read, either by scrolling
 * or because the text is short. Each accept either opens a new instance for the next index, or
 * hands a serialised waiver to the analytics screen, or on the last entry posts the waiver.
 * Declining posts a "decline" waiver, and Back or Up reopen the previous index.
 */
package edu.mit.atlas.presentation.ui.covid19.aknowledgement;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Acknowledge;
import edu.mit.atlas.domain.covid19.AcknowledgeResponse;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19WaiverDtoMapper;
import edu.mit.atlas.presentation.ui.component.ProgressDots;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19NoAgreementActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.covid19.medical.PassAcknowledgeSheetFragment;
import edu.mit.atlas.presentation.ui.covid19.medical.PassStartSheet;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * One instance is the listener for clicks, checkbox changes, WebView scrolling and spinner
 * selection. Only the country spinner registers for item selection, so the position passed to
 * onItemSelected always indexes countries.
 */
public class Covid19OnboardingActivity extends Covid19BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnScrollChangeListener, AdapterView.OnItemSelectedListener {

    private Button btnSubmit;
    private Button btnNo;
    private View rootView;
    private View viewLoading;
    private SettingService settingService;
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    private CheckBox chkTravel;
    private WebView wvOnboard;
    private static final String TAG = Covid19OnboardingActivity.class.getName();
    /**
     * Gate for the accept action. It is set either when the acknowledgement is short or marked, or
     * by onScrollChange, and it is never reset within one instance.
     */
    private boolean scrolledToBottom = false;
    private View layoutBottom;
    private Spinner stateSpinner;
    private Spinner countrySpinner;
    private TextView tvDateSelect;
    private TextView tvState;
    private TextView tvCountry;
    private View countryDivider;
    private View vMiddleDivider;
    /**
     * Set to the current time in onCreate, so a waiver carries a return date even when the user
     * never opens the date picker.
     */
    private Date travelReturnDate;
    private TextView tvTravelDate;
    private View vTravelContainer;
    private ImageButton btnInfo;
    private Covid19Feature featureOutOfState;
    private Covid19Feature featureOutOfCountry;
    private Covid19Feature featureAnalytics;
    private List<String> usStates;
    private List<String> countries;
    private AtlasProgressBar atlasProgressBarHelper;
    /**
     * Position of this screen in acknowledgeList. Moving forward or back always starts a new
     * activity with a different INDEX extra rather than changing this value in place.
     */
    private int acknowledgeIndex = 0;
    private ProgressDots progressDots;
    /**
     * Stays null until the acknowledgement request succeeds.
     */
    private List<Acknowledge> acknowledgeList;
    private Covid19Feature featureStudent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler is the JVM-wide default for every thread, not only this activity's threads.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.covid19_title_onboarding1));
        setContentView(R.layout.activity_covid19_onboarding);
        super.init();
        // Defaults to 0, the first acknowledgement, when the extra is absent.
        acknowledgeIndex = getIntent().getIntExtra("INDEX", 0);
        this.settingService = new SettingService(this);
        this.btnSubmit = (Button) this.findViewById(R.id.covid19_onboard_btnCont);
        this.btnNo = (Button) this.findViewById(R.id.covid19_onboard_btnNo);
        this.rootView = this.findViewById(R.id.onboard);
        this.stateSpinner = (Spinner) this.findViewById(R.id.covid19_onboard_state);
        this.countrySpinner = (Spinner) this.findViewById(R.id.covid19_onboard_country);
        this.tvDateSelect = (TextView) this.findViewById(R.id.covid19_onboard_travel_tvDate);
        this.chkTravel = (CheckBox) this.findViewById(R.id.covid19_onboard_state_travel);
        this.tvState = (TextView) this.findViewById(R.id.covid19_onboard_tvState);
        this.tvCountry = (TextView) this.findViewById(R.id.covid19_onboard_tvState2);
        this.countryDivider = this.findViewById(R.id.divider8);
        this.vMiddleDivider = this.findViewById(R.id.covid19_travel_middle_divider);
        this.tvTravelDate = (TextView) this.findViewById(R.id.covid19_onboard_travel_date);
        this.viewLoading = this.findViewById(R.id.covid19_onboard_loading);
        this.layoutBottom = this.findViewById(R.id.covid19_onboard_bottom);
        this.vTravelContainer = this.findViewById(R.id.covid19_onboard_travel_container);
        this.progressDots = (ProgressDots) this.findViewById(R.id.covid19_progress_dots);
        rootView.setBackground(getDrawable(R.color.colorWhite));
        chkTravel.setVisibility(View.GONE);
        btnSubmit.setVisibility(View.VISIBLE);
        progressDots.setVisibility(View.INVISIBLE);
        travelReturnDate = new Date();

        chkTravel.setOnCheckedChangeListener(this);
        tvDateSelect.setOnClickListener(this);
        countrySpinner.setOnItemSelectedListener(this);
        btnInfo = (ImageButton) this.findViewById(R.id.btnInfo);
        btnInfo.setOnClickListener(this);
        btnInfo.setVisibility(View.GONE);
        // The WebView has to be bound here, before showLoading and loadAcknowledgement use
        // wvOnboard.
        setupWebView();

        btnSubmit.setOnClickListener(this);
        btnNo.setOnClickListener(this);
        atlasProgressBarHelper = new AtlasProgressBar();

        // Shows today's date at once, because travelReturnDate was just initialised.
        setTravelDate();
        try {
            // An IOException from states.json leaves the method before countries.json is read, and
            // it is only printed here.
            loadStatesCountries();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // setTravelUI reads featureOutOfCountry only when the checkbox is checked, and
        // loadFeatures assigns that field just afterwards.
        setTravelUI();
        showLoading();
        loadFeatures();
        updateUITexts();
        // showLoading hides the WebView and bottom bar until this asynchronous load reaches
        // hideLoading.
        loadAcknowledgement();
    }

    private void loadAcknowledgement() {
        // The network call runs on the background handler, and every view update is posted back to
        // the UI handler. If the status is not SUCCESS, an error toast is posted and the loading
        // view stays.
        threadPostBackground.post(() -> {
            AcknowledgeResponse apiResponse = api.getPassApi().getAcknowledgeSetup();
            if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                this.threadPostUI.post(() -> {
                    acknowledgeList = apiResponse.getAcknowledgeList();
                    if (acknowledgeList.size() > 0) {
                        // The entry is picked by acknowledgeIndex, not always the first one. An
                        // index at or beyond the list size throws here.
                        Acknowledge acknowledgeFirst = acknowledgeList.get(acknowledgeIndex);
                        Log.v(TAG, acknowledgeFirst.getText());
                        getSupportActionBar().setTitle(acknowledgeFirst.getTitle());
                        String acknowledge = acknowledgeFirst.getText();
                        // Text shorter than 1000 characters, or text holding the marker, counts as
                        // already read, so accept works without scrolling. It does not reveal the
                        // travel checkbox, which only onScrollChange does.
                        if (acknowledge.length() < 1000 || acknowledge.contains("MEDICALONLY")) {
                            scrolledToBottom = true;
                        }
                        // loadData with the "base64" encoding keeps characters such as '#' and '%'
                        // in the HTML from being read as URL syntax. The bytes use the platform
                        // default charset.
                        String base64Acknowledge = Base64.encodeToString(acknowledge.getBytes(), Base64.NO_PADDING);
                        wvOnboard.loadData(base64Acknowledge, "text/html", "base64");
                        hideLoading();
                    }
                    // Runs even for an empty list, where the loading view stays visible.
                    setDots();
                });
            } else {
                this.threadPostUI.post(() -> showToast("Error occurred\nPlease try again later."));
            }
        });
    }


    private void setupWebView() {
        wvOnboard = (WebView) this.findViewById(R.id.covid19_web_onboard);
        wvOnboard.getSettings().setUseWideViewPort(true);
        wvOnboard.getSettings().setLoadWithOverviewMode(true);
        wvOnboard.getSettings().setJavaScriptEnabled(true);
        wvOnboard.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wvOnboard.getSettings().setSupportMultipleWindows(true);
        // Scroll events drive the read check in onScrollChange.
        wvOnboard.setOnScrollChangeListener(this);
        wvOnboard.setWebChromeClient(new WebChromeClient() {
            public boolean onCreateWindow(WebView view, boolean isDialog,
                                          boolean isUserGesture, Message resultMsg) {
                // capture URL of clicked item
                String url = view.getHitTestResult().getExtra();
                if (url == null) {
                    return false;
                }

                // start a new browser
                view.getContext()
                        .startActivity(
                                new Intent(Intent.ACTION_VIEW, Uri
                                        .parse(url)));
                // Returning false tells the WebView no child window was created. The link opens
                // only in the external app started above.
                return false;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // When loading ends, a synthetic scroll event runs the read check once, so a page
                // that already fits the view unlocks without the user scrolling. The post defers
                // it until after layout, when heights are known.
                if (newProgress == 100) {
                    view.post(() -> Covid19OnboardingActivity.this.onScrollChange(view,
                            view.getScrollX(), view.getScrollY(), view.getScrollX(), view.getScrollY()));
                }
            }
        });
    }

    private void setDots() {
        int dots = acknowledgeList.size();
        // The dots show for any size other than 1, including an empty list. Example: three
        // acknowledgements at index 1 give totalDots 3 and activeIndex 2.
        if (dots != 1) {
            progressDots.setVisibility(View.VISIBLE);
            progressDots.setTotalDots(dots);
            progressDots.setActiveIndex(acknowledgeIndex + 1);
        } else {
            progressDots.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item, Up included, leads back. From index 1 or more the previous
        // acknowledgement is reopened, and from index 0 the app goes to Covid19Pass.
        if (acknowledgeIndex >= 1) {
            final Intent intent = new Intent(this, Covid19OnboardingActivity.class);
            intent.putExtra("INDEX", acknowledgeIndex - 1);
            startActivity(intent);
            finish();
        } else {
            this.navToClass(Covid19Pass.class);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each flag is looked up by id among the settings features, and the first match wins if an id
     * repeats. A missing id becomes a feature whose value is false, so later isValue() calls never
     * see null.
     */
    private void loadFeatures() {
        Optional<Covid19Feature> featureStatePresent = settingsService.getSettings().getFeatures().stream().filter(f -> f.getId().equals
                ("covid19.app.waiver.outofstate")).findFirst();
        if (featureStatePresent.isPresent()) {
            featureOutOfState = featureStatePresent.get();
        } else {
            featureOutOfState = new Covid19Feature("covid19.app.waiver.outofstate", false);
        }
        Optional<Covid19Feature> featureCountryPresent = settingsService.getSettings().getFeatures().stream().filter(f -> f.getId().equals
                ("covid19.app.waiver.outofcountry")).findFirst();
        if (featureCountryPresent.isPresent()) {
            featureOutOfCountry = featureCountryPresent.get();
        } else {
            featureOutOfCountry = new Covid19Feature("covid19.app.waiver.outofcountry", false);
        }
        Optional<Covid19Feature> featureAnalyticsPresent = settingsService.getSettings().getFeatures().stream().filter(f -> f.getId().equals
                ("covid19.app.waiver.analytics")).findFirst();
        if (featureAnalyticsPresent.isPresent()) {
            featureAnalytics = featureAnalyticsPresent.get();
        } else {
            featureAnalytics = new Covid19Feature("covid19.app.waiver.analytics", false);
        }

        Optional<Covid19Feature> featureStudentPresent = settingsService.getSettings().getFeatures().stream().filter(f -> f.getId().equals
                ("covid19.waiver.student")).findFirst();
        if (featureStudentPresent.isPresent()) {
            featureStudent = featureStudentPresent.get();
        } else {
            featureStudent = new Covid19Feature("covid19.waiver.student", false);
        }
    }


    private void showLoading() {
        wvOnboard.setVisibility(View.INVISIBLE);
        viewLoading.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        wvOnboard.setVisibility(View.VISIBLE);
        viewLoading.setVisibility(View.INVISIBLE);
        layoutBottom.setVisibility(View.VISIBLE);
    }

    /**
     * The travel block shows only while the checkbox is checked. Inside it, the country row
     * depends on the out-of-country flag, and the state row is left to onItemSelected.
     */
    private void setTravelUI() {
        if (chkTravel.isChecked()) {
            vTravelContainer.setVisibility(View.VISIBLE);
            if (featureOutOfCountry.isValue()) {
                countrySpinner.setVisibility(View.VISIBLE);
                tvCountry.setVisibility(View.VISIBLE);
                countryDivider.setVisibility(View.VISIBLE);
            } else {
                countrySpinner.setVisibility(View.GONE);
                tvCountry.setVisibility(View.GONE);
                countryDivider.setVisibility(View.GONE);
            }
        } else {
            vTravelContainer.setVisibility(View.GONE);
        }


    }

    private void updateUITexts() {
        // Each label uses a configurable text, with the layout's current text as fallback.
        this.btnSubmit.setText(getResText("covid19.onboard.submit", this.btnSubmit.getText().toString()));
        this.btnNo.setText(getResText("covid19.onboard.decline", this.btnNo.getText().toString()));
        this.chkTravel.setText(getResText("covid19.onboard.travel", this.chkTravel.getText().toString()));
        this.tvState.setText(getResText("covid19.onboard.travel_state", this.tvState));
        this.tvTravelDate.setText(getResText("covid19.onboard.travel_date", this.tvTravelDate));

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The submit dialog is cancelled here so it does not outlive the activity. postWaiver
        // dismisses it itself only on the error path.
        if (progressBar != null) {
            progressBar.cancel();
        }
    }

    /**
     * Both assets are read as JSON objects. Only their values are kept and sorted alphabetically,
     * and the keys are dropped, so spinner positions follow sort order.
     */
    private void loadStatesCountries() throws IOException {
        ObjectMapper mapper = new ObjectMapper();
        try(InputStream inputStream = this.getAssets().open("states.json")) {
            Map<String, String> statesMap = mapper.readValue(inputStream, HashMap.class);
            usStates = statesMap.values().stream().sorted().collect(Collectors.toList());
            ArrayAdapter<String> stateAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_list_textview_bold, usStates);
            stateAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            stateSpinner.setAdapter(stateAdapter);
        }
        try(InputStream inputStream = this.getAssets().open("countries.json")) {
            Map<String, String> countryMap = mapper.readValue(inputStream, HashMap.class);
            countries = countryMap.values().stream().sorted().collect(Collectors.toList());
            ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(this, R.layout.dropdown_list_textview_bold, countries);
            countryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            countrySpinner.setAdapter(countryAdapter);
            // The default country is position 237 of the sorted list, set only when the list is
            // long enough to hold it. Setting the adapter and selection makes the spinner report a
            // selection, which decides whether the state row shows.
            if (countries.size() > 237) {
                countrySpinner.setSelection(237);
            }
        }


    }

    private void postWaiver(String answer, Class newActivityClass) {
        // The dialog is stored in progressBar, so onDestroy can cancel it if the activity goes
        // away while the request runs.
        progressBar = atlasProgressBarHelper.show(this, getString(R.string.covid19_ack_submit), false, AtlasProgressBar.ProgressType.HEART);
        this.threadPostBackground.post(() -> {
            // The request is built on the background thread from the current checkbox, spinner and
            // date values.
            Covid19Waiver waiverRequest = getWaiverRequest(answer);
            ApiResponseBase apiResponse = api.getPassApi().postWaiver(waiverRequest);
            if(apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                this.threadPostUI.post(() -> {
                    // On success the target screen opens and this one finishes, so the dialog is
                    // not dismissed on this path.
                    final Intent intent = new Intent(this, newActivityClass);
                    startActivity(intent);
                    finish();
                });
            } else {
                this.threadPostUI.post(() -> {
                        // On failure the user stays on this screen and can submit again, since
                        // nothing here resets.
                        progressBar.cancel();
                        showError(
                                String.format(
                                        "Error occurred\n%s\nPlease try again later.",
                                        apiResponse.getErrorMessage()),
                                apiResponse.getErrorDetail()
                        );
                });
            }
        });
    }

    /**
     * Also used to build the analytics hand-off. Example: the country row visible with a non-US
     * country selected hides the state spinner, so only travelCountry is set. The travel date is
     * always set, even when travel is unchecked.
     */
    private Covid19Waiver getWaiverRequest(String answer) {
        Covid19Waiver waiverRequest = new Covid19Waiver();
        waiverRequest.setAnswer(answer);
        waiverRequest.setTravel(chkTravel.isChecked());
        waiverRequest.setTravelDateReturn(travelReturnDate);
        if(stateSpinner.getVisibility() == View.VISIBLE) {
            waiverRequest.setTravelState(stateSpinner.getSelectedItem().toString());
        }
        if(countrySpinner.getVisibility() == View.VISIBLE) {
            waiverRequest.setTravelCountry(countrySpinner.getSelectedItem().toString());
        }
        return waiverRequest;
    }

    /**
     * aknowledgement
     */
    private void showPassSheet() {
        // Opens the information bottom sheet with the acknowledgement fragment class as its
        // content.
        PassStartSheet passStartSheet = new PassStartSheet(settingService, PassAcknowledgeSheetFragment.class);
        passStartSheet.show(getSupportFragmentManager(),
                "ModalBottomSheet");
    }


    @Override
    public void onClick(View view) {
        // Checks run in order: info, decline, date picker, and then any other click, which is the
        // accept button. Declining is never gated by scrolledToBottom, but accepting is.
        if (view.getId() == btnInfo.getId()) {
            showPassSheet();
        } else if(view.getId() == btnNo.getId()) {
            postWaiver("decline", Covid19NoAgreementActivity.class);
        } else if(view.getId() == tvDateSelect.getId()) {
            // The dialog starts on the current date, not on travelReturnDate.
            DatePickerDialog datePicker = new DatePickerDialog(this);

            datePicker.setOnDateSetListener(
                    (dpy, year, month, day) -> {
                        String result = String.format(
                                String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, day)
                        );
                        try {
                            this.travelReturnDate = DateHelper.STANDARD_DATE.parse(result);
                            setTravelDate();
                        } catch (ParseException e) {
                            Log.e(TAG, "unable to parse date", e);
                        }
                    }
            );

            datePicker.show();
        } else if(!scrolledToBottom) {
            showToast(getResText("covid19.onboard.toast", "Please read the contract before agreeing"));
        } else {
            // On the last entry the accept is final and is posted. Otherwise the next entry's
            // type, compared case-insensitively, picks the analytics screen or another instance of
            // this one.
            if(acknowledgeIndex + 1 >= acknowledgeList.size()) {
                postWaiver("accept", Covid19Pass.class);
            } else {
                Acknowledge acknowledgeAnalytics = acknowledgeList.get(acknowledgeIndex + 1);
                if(acknowledgeAnalytics.getType().toLowerCase().equals("analytics")) {
                    try {
                        gotoWaiverAnalytics();
                    } catch (JsonProcessingException e) {
                        // A serialisation failure is only printed, and the user stays on this
                        // screen.
                        e.printStackTrace();
                    }
                } else {
                    final Intent intent = new Intent(this, Covid19OnboardingActivity.class);
                    intent.putExtra("INDEX", acknowledgeIndex + 1);
                    // As on the analytics path, this screen is finished, so Up and Back restart it
                    // instead of finding it on the back stack.
                    startActivity(intent);
                    finish();
                }
            }
        }
    }

    /**
     * Sends an "accept" waiver with analytics opt-out false, serialised through the DTO mapper to
     * JSON in the "WAIVER" extra, plus the next index. This screen finishes, so the analytics
     * screen gets the travel answers only through that extra.
     */
    private void gotoWaiverAnalytics() throws JsonProcessingException {
        final Intent intent = new Intent(this, Covid19OnboardingAnalyticsActivity.class);
        Covid19Waiver waiverRequest = getWaiverRequest("accept");
        waiverRequest.setAnalyticsOptOut(false);
        ObjectMapper mapper = new ObjectMapper();
        intent.putExtra("WAIVER", mapper.writeValueAsString(Covid19WaiverDtoMapper.map(waiverRequest)));
        intent.putExtra("INDEX", acknowledgeIndex + 1);
        startActivity(intent);
        finish();
    }

    private void setTravelDate() {
        // Guards against a null date, which the picker can leave when parsing fails.
        if (travelReturnDate != null) {
            tvDateSelect.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(travelReturnDate));
        } else {
            tvDateSelect.setText("");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Re-evaluates the travel block on each toggle, so unchecking hides it again.
        setTravelUI();
    }


    @Override
    public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // After the first unlock the check stops, so scrolling back up cannot re-lock accept.
        if(!scrolledToBottom) {
            float temp = (float) scrollY;
            float contentHeight = wvOnboard.getContentHeight();
            float scale = wvOnboard.getScaleY();
            float density = getResources().getDisplayMetrics().density;
            float webHeight = view.getHeight();
            // getContentHeight is in CSS pixels, so it is scaled by the zoom scale and screen
            // density into view pixels. The view height and one density unit are then subtracted
            // to get the scroll offset counted as the bottom. Example: content 1000, scale 1,
            // density 2 and view height 800 give 2000 - 800 - 2 = 1198.
            float bottom = (contentHeight * scale * density) - webHeight - density;

            // Capped at 1. In the example, scrollY 480 gives about 0.401.
            float percentage = Math.min((temp) / bottom, 1.00f);

            // Unlocks past 40% of the scrollable range, or when loaded content already fits
            // (bottom <= 0). A bottom of 0 makes the ratio NaN or infinite, so the second test
            // covers that case.
            if (percentage > 0.4f || (contentHeight > 0 && bottom <= 0)) {
                scrolledToBottom = true;
                btnSubmit.setVisibility(View.VISIBLE);
                // The travel checkbox becomes visible only through this unlock, and only when the
                // out-of-state flag is on.
                if(featureOutOfState.isValue()) {
                    chkTravel.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        // The state row shows only when the selected name is exactly "United States". Hiding the
        // spinner also keeps travelState out of getWaiverRequest.
        if (countries.get(i).equals("United States")) {
            tvState.setVisibility(View.VISIBLE);
            vMiddleDivider.setVisibility(View.VISIBLE);
            stateSpinner.setVisibility(View.VISIBLE);
        } else {
            tvState.setVisibility(View.GONE);
            vMiddleDivider.setVisibility(View.GONE);
            stateSpinner.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this screen first. The previous acknowledgement is
        // restarted from index 1 upward. From index 0, only the default back behaviour
        // applies.
        super.onBackPressed();
        if(acknowledgeIndex >= 1) {
            final Intent intent = new Intent(this, Covid19OnboardingActivity.class);
            intent.putExtra("INDEX", acknowledgeIndex - 1);
            startActivity(intent);
        }
    }
}
