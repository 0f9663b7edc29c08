/*
 * Shows the COVID-19 medical testing screen, choosing its title, text, continue button and pass
 * visibility from the medical requirement in the cached status. Server data (pass barcode, test
 * history, queue times, planning items, refreshed status, PDF reports) is fetched on the inherited
 * background handler, and view changes are posted back through the UI handler. On every resume,
 * onPostResume caches the requirement into medical and reads the feature flags, which
 * updateUITexts depends on. It then loads the barcode and name when testing is required and
 * applies the per-status layout. The refresh button repeats this with a newly fetched status, and
 * the history rows and planning components call back into this class through the listener
 * interfaces it implements.
 */
package edu.mit.atlas.presentation.ui.covid19.medical;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.android.material.tabs.TabLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.Profile;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.domain.covid19.Covid19TestResultResponse;
import edu.mit.atlas.domain.covid19.MedicalPlanningItem;
import edu.mit.atlas.domain.covid19.MedicalPlanningResponse;
import edu.mit.atlas.domain.covid19.MedicalQueueTimesResponse;
import edu.mit.atlas.domain.covid19.medical.MedicalResultPdfResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.component.carousel.PagerContainer;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.covid19.Covid19Pass;
import edu.mit.atlas.presentation.ui.covid19.Covid19TrainingActivity;
import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19AttestActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;

/**
 * Activity that acts as the click listener for its own buttons, the event sink for planning
 * components and the listener for history-row events. Status, mapTexts, api, settingService and
 * both post handlers are inherited from the base activity.
 */
public class Covid19MedicalActivity extends Covid19BaseActivity implements View.OnClickListener, MedicalPlanningItemComp.MedicalPlanningItemEvent, IMedicalHistoryEvents {
    private static final String TAG = Covid19MedicalActivity.class.getName();
    LinearLayout medicalPlanning;
    private TextView tvTitle;
    private TextView tvText;
    private TextView tvPerson;
    private ImageView ivPass;
    private TextView tvNextDate;
    private Button btnCont;
    private Button btnRefresh;
    private Button btnMoreInfo;
    private View passContainer;
    private View loadingContainer;
    private View loadingContainerHist;
    private View bottomContainer;
    private View medicalQueueView;
    private TextView tvMedicalQueue;
    private View medicalActivity;
    private ScrollView mainScroll;
    private ActionBar actionBar;
    private TabLayout medicalTabs;
    private View medicalContentScreen;
    /**
     * Set by loadFeatures from the always-show-barcode flag and false when that flag is missing.
     * Every status branch in updateUITexts uses it to decide the pass container's visibility,
     * except INCOMPLETE when the show-date flag is off, where the pass is always shown.
     */
    private boolean alwaysShowBarcode = false;
    private RecyclerView medicalHistory;
    private DigitalIdApiService digitalIdApiService;
    private SettingService settingsService;
    private Covid19SettingsService settingsServiceCovid19;
    private View historySeperator;
    private PagerContainer mContainer;
    private PagerContainer vaccineTimesContainer;
    private TextView vaccineText;
    /**
     * Show-date flag. loadFeatures substitutes a true-valued feature when the settings lack it, so
     * it is non-null once loadFeatures has run. When its value is false, setNextTestDate shows
     * alternative instructions and the more-info button instead of a date.
     */
    private Covid19Feature medicalFeature;
    /**
     * Requirement cached from status by loadMedical and by a successful refresh. The date lookups
     * in updateUITexts read this field, while the branch decisions there use a local of the same
     * name taken from status again.
     */
    private Covid19Requirement medical;
    private TextView reqHeader;
    /**
     * Components added by the latest successful planning load. It is assigned only in
     * setupMedicalPlanning, and onItemClick walks it to deselect the other items.
     */
    private List<MedicalPlanningItemComp> mpItems;

    /**
     * Builds the view references and services once. Data loading waits for onPostResume, so these
     * fields are ready before any fetch starts.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed as the process-wide default handler, so uncaught exceptions on any thread go
        // to it, not only those on the UI thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.covid19_title_medical));

        setContentView(R.layout.activity_covid19_onboarding_medical);
        super.init();


        // find the elements
        tvTitle = findViewById(R.id.covid19_onbard2_title);
        tvText = findViewById(R.id.covid19_onbard2_text);
        tvNextDate = findViewById(R.id.covid19_nextdate);
        tvPerson = findViewById(R.id.covid19_tvPerson);
        btnCont = findViewById(R.id.covid19_onboard_btnCont);
        ivPass = findViewById(R.id.covid19_iv_pass);
        passContainer = findViewById(R.id.pass_container);
        loadingContainer = findViewById(R.id.covid19_loading);
        bottomContainer = findViewById(R.id.medical_bottom_area);
        loadingContainerHist = findViewById(R.id.covid19_loading_history);
        btnMoreInfo = findViewById(R.id.covid19_more_info);
        medicalHistory = findViewById(R.id.covid19_medical_history);
        btnRefresh = findViewById(R.id.covid19_medical_btnRefresh);
        medicalPlanning = findViewById(R.id.medical_planning);
        tvMedicalQueue = findViewById(R.id.medical_queue_time_title);
        medicalQueueView = findViewById(R.id.medical_queue_view);
        reqHeader = findViewById(R.id.covid19_onbard2_header);
        // The planning list stays hidden until setupMedicalPlanning receives a successful response
        // with the planning flag on.
        medicalPlanning.setVisibility(View.GONE);

        // setup call events
        api = new ApiService(this);
        medicalQueueView.setOnClickListener(this);
        btnCont.setOnClickListener(this);
        btnMoreInfo.setOnClickListener(this);

        btnRefresh.setOnClickListener(this);
        // Hidden by default; only setNextTestDate reveals it, when the show-date flag is false.
        btnMoreInfo.setVisibility(View.GONE);

        digitalIdApiService = new DigitalIdApiService(this);
        settingsServiceCovid19 = new Covid19SettingsService(this);
        settingsService = new SettingService(this);
        mContainer = (PagerContainer) findViewById(R.id.pager_container);
        medicalActivity = findViewById(R.id.medical_activity);
        mainScroll = findViewById(R.id.main_scroll);
        actionBar = getSupportActionBar();

        medicalTabs = findViewById(R.id.medical_tabs);
        medicalContentScreen = findViewById(R.id.ll_medical_content);
        historySeperator = findViewById(R.id.medical_hist_bottom_seperator2);
        vaccineTimesContainer = findViewById(R.id.pager_container_vaccine);
        vaccineText = findViewById(R.id.vaccine_text);
    }

    /**
     * Runs on each resume, so returning to the screen reloads everything. loadMedical must come
     * first because the isRequired check below reads the medical field it sets. loadFeatures must
     * precede updateUITexts, which dereferences medicalFeature.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        loadMedical();

        loadFeatures();
        if (medical.isRequired()) {
            loadBarcode();
            loadPerson();
        }

        updateUITexts();
        // Resets base visibilities and then calls updateUITexts again, so the status layout is
        // reapplied on top of those defaults.
        setupCovidTestTab();
    }

    /**
     * Puts the screen into its default look before the status layout is applied: white
     * backgrounds, title, text, history separator, bottom area and refresh button shown, and the
     * queue view and queue pager hidden.
     */
    private void setupCovidTestTab() {
        medicalActivity.setBackgroundColor(this.getColor(R.color.white));
        ColorDrawable background = new ColorDrawable(this.getColor(R.color.white));
        mainScroll.setBackgroundColor(this.getColor(R.color.white));
        tvTitle.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.VISIBLE);

        historySeperator.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);
        medicalQueueView.setVisibility(View.GONE);
        // Queue-time results arrive through a later UI post, so a non-empty result can still make
        // this container visible after this line hides it.
        mContainer.setVisibility(View.GONE);

        btnRefresh.setVisibility(View.VISIBLE);
        btnRefresh.setOnClickListener(this);

        updateUITexts();
    }

    /**
     * Layout for a user with no testing requirement: only the title, continue button and history
     * area stay. The continue button keeps the VISIBLE state that updateUITexts gave it just
     * before calling here.
     */
    private void setMedicalNotRequired() {
        tvTitle.setText(getString(R.string.covid19_medical_no_test_required));
        passContainer.setVisibility(View.GONE);
        tvText.setVisibility(View.GONE);
        reqHeader.setVisibility(View.GONE);
        medicalPlanning.setVisibility(View.GONE);
        medicalQueueView.setVisibility(View.GONE);

        btnCont.setText(getString(R.string.covid19_medical_noaccess_action));
        loadMedicalHistory();
    }

    /**
     * Copies the requirement out of the inherited status. Queue times are fetched only when
     * testing is required.
     */
    private void loadMedical() {
        medical = status.getMedical();
        if (medical.isRequired()) {
            setupMedicalQueueTimes();
        }
    }

    /**
     * The queue-times flag is matched by id, taking the first match; a missing flag counts as off.
     * When off, only the queue view is hidden. When on, the fetch runs in the background, and a
     * non-success response posts nothing, so both pagers keep whatever visibility they had.
     */
    private void setupMedicalQueueTimes() {
        Optional<Covid19Feature> featureToShow = settingsServiceCovid19.getSettings().getFeatures().
                stream().filter(x -> x.getId().equals("covid19.app.medical.queue.times.show")).findFirst();
        boolean showQueueTimes = false;
        if (featureToShow.isPresent()) {
            showQueueTimes = featureToShow.get().isValue();
        }

        if (showQueueTimes) {
            // The queue label text is set right away, before the background fetch finishes.
            tvMedicalQueue.setText(getResText("covid19.medical.queue.action", tvMedicalQueue));

            threadPostBackground.post(() -> {
                MedicalQueueTimesResponse medicalTimes = api.getPassApi().getMedicalQueueTimes();
                if (medicalTimes.getStatus() == ApiResponseStatus.SUCCESS) {
                    // Times for today at the medical default location from the settings. The same
                    // list feeds both pagers below.
                    List times = medicalTimes.getTimes().getQueueTimesTodayForDefault(settingsServiceCovid19.getSettings().getMedicalDefaultLocation());

                    threadPostUI.post(() -> {
                        if (times.size() > 0) {
                            ViewPager viewPagerDiag = mContainer.getViewPager();
                            ViewPager viewPagerVac = vaccineTimesContainer.getViewPager();

                            // The two adapters differ only in their last argument, false for the
                            // diagnostic pager and true for the vaccine pager.
                            Covid19MedicalQueueCompAdapter adapterDiag = new Covid19MedicalQueueCompAdapter(this, times, mapTexts, false);
                            viewPagerDiag.setAdapter(adapterDiag);

                            Covid19MedicalQueueCompAdapter adapterVac = new Covid19MedicalQueueCompAdapter(this, times, mapTexts, true);
                            viewPagerVac.setAdapter(adapterVac);

                            // An offscreen limit equal to the page count keeps every page's view
                            // alive, so swiping never rebuilds a page.
                            viewPagerDiag.setOffscreenPageLimit(adapterDiag.getCount());
                            viewPagerVac.setOffscreenPageLimit(adapterVac.getCount());

                            // ViewPager page margins are in pixels, so this gap is 25 px
                            // regardless of screen density.
                            viewPagerDiag.setPageMargin(25);
                            viewPagerVac.setPageMargin(25);
                            // Lets pages draw outside the pager's own bounds inside their
                            // container.
                            viewPagerDiag.setClipChildren(false);
                            viewPagerVac.setClipChildren(false);
                            // For a non-empty list only the diagnostic container is made visible
                            // here; for an empty list both containers are hidden.
                            mContainer.setVisibility(View.VISIBLE);
                        } else {
                            mContainer.setVisibility(View.GONE);
                            vaccineTimesContainer.setVisibility(View.GONE);
                        }
                    });
                }
            });
        } else {
            this.medicalQueueView.setVisibility(View.GONE);
        }
    }

    /**
     * Called only from the DUE_SOON, OVERDUE_GRACE and RETEST_DUE_SOON branches of updateUITexts.
     * A missing or false planning flag leaves the list hidden, because updateUITexts already set
     * it GONE. A non-success response also leaves it hidden.
     */
    private void setupMedicalPlanning() {
        Optional<Covid19Feature> featureToShow = settingsServiceCovid19.getSettings().getFeatures().
                stream().filter(x -> x.getId().equals("covid19.app.medical.planning.show")).findFirst();
        boolean showPlanning = false;
        if (featureToShow.isPresent()) {
            showPlanning = featureToShow.get().isValue();
        }

        if (showPlanning) {
            threadPostBackground.post(() -> {
                MedicalPlanningResponse medicalPlanningItems = api.getPassApi().getMedicalPlanning();
                if (medicalPlanningItems.getStatus() == ApiResponseStatus.SUCCESS) {
                    // The list is replaced, and the views added by an earlier load are removed
                    // from medicalPlanning below, so each load shows its items once.
                    mpItems = new ArrayList<>();

                    threadPostUI.post(() -> {
                        medicalPlanning.removeAllViews();
                        medicalPlanning.setVisibility(View.VISIBLE);
                        for (MedicalPlanningItem planningItem : medicalPlanningItems.getItems()) {
                            // Each label is looked up as a text key with the label itself as the
                            // fallback, so text keys are swapped for their mapped text and any
                            // other label passes through unchanged.
                            planningItem.setChartLabel(getResText(planningItem.getChartLabel(), planningItem.getChartLabel()));
                            planningItem.setBusySubLabel(getResText(planningItem.getBusySubLabel(), planningItem.getBusySubLabel()));
                            planningItem.setBusyLabel(getResText(planningItem.getBusyLabel(), planningItem.getBusyLabel()));
                            planningItem.setActionLabel(getResText(planningItem.getActionLabel(), planningItem.getActionLabel()));

                            MedicalPlanningItemComp comp = new MedicalPlanningItemComp(this, planningItem);
                            // Routes each component's click to onItemClick, which needs mpItems to
                            // hold every component added here.
                            comp.setEvent(this::onItemClick);
                            // Full width, wrap height, weight 1, with 10 px margins on all sides
                            // between the stacked components.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                            params.setMargins(10, 10, 10, 10);
                            comp.setLayoutParams(params);
                            medicalPlanning.addView(comp);
                            mpItems.add(comp);
                        }
                    });
                }
            });
        }
    }

    /**
     * Every menu item, including the Up arrow, navigates to the pass screen before the default
     * handling runs.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        navToClass(Covid19Pass.class, true);
        return super.onOptionsItemSelected(item);
    }

    /**
     * A null profile leaves the name label with its previous text.
     */
    private void loadPerson() {
        Profile profile = settingsService.getSettings().getProfile();
        if (profile != null) {
            tvPerson.setText(profile.getDisplayName());
        }
    }

    /**
     * Overload used by most callers; DUE_SOON and OVERDUE_GRACE call the boolean version with
     * true.
     */
    private void loadMedicalHistory() {
        loadMedicalHistory(false);
    }

    private void loadMedicalHistory(boolean loadAll) {
        // The indicator stays visible until the result is known. On success or failure it becomes
        // INVISIBLE, keeping its space. With no results it becomes GONE, and the bottom area is
        // hidden.
        loadingContainerHist.setVisibility(View.VISIBLE);
        threadPostBackground.post(() -> {
            // Fetches the user's test results of type "medical".
            Covid19TestResultResponse history = api.getMedicalApi().getTestResults("medical");

            if (history.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    if (history.getTestResults().size() > 0) {
                        // A new adapter and layout manager are built on every successful load, so
                        // each refresh replaces the list rather than appending to it.
                        Covid19MedicalHistoryAdapter adapter = new Covid19MedicalHistoryAdapter(history.getTestResults(), this, mapTexts, false, true, null);
                        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
                        medicalHistory.setLayoutManager(llm);
                        // Not fixed, because the number of rows varies from one load to the next.
                        medicalHistory.setHasFixedSize(false);
                        adapter.setEvents(this);
                        medicalHistory.setAdapter(adapter);
                        loadingContainerHist.setVisibility(View.INVISIBLE);
                    } else {
                        loadingContainerHist.setVisibility(View.GONE);
                        // With no results the whole bottom area is hidden as well as the
                        // indicator.
                        bottomContainer.setVisibility(View.GONE);
                    }
                });
            } else {
                threadPostUI.post(() ->
                        {
                            loadingContainerHist.setVisibility(View.INVISIBLE);
                            showError(String.format("Unable to load medical test results."
                                    , history.getErrorMessage()), history.getErrorDetail());
                        }
                );
            }
        });
    }

    /**
     * Hides the image, name and pass background first so nothing stale shows while loading. A
     * success response writes the barcode to "pass-barcode.jpg", and failures to write are only
     * logged. Both outcomes then read that file from the files directory, so after a failed fetch
     * a barcode saved earlier still appears. If no file exists, the loading view is hidden and the
     * image and name stay hidden.
     */
    private void loadBarcode() {
        ivPass.setVisibility(View.GONE);
        tvPerson.setVisibility(View.GONE);
        passContainer.setBackground(null);
        threadPostBackground.post(() -> {
            DigitalIdPictureResponse response = digitalIdApiService.getDigitalIdApi().getPassBarcode();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                try {
                    response.saveToAssets(this, "pass-barcode.jpg");
                } catch (Exception ex) {
                    Log.e(TAG, "load barcode image", ex);
                }
                threadPostUI.post(() -> {
                    // hide loding container
                    loadingContainer.setVisibility(View.GONE);
                    File f = new File(this.getFilesDir() + "/pass-barcode.jpg");
                    try {
                        if (f.exists()) {
                            try (InputStream is = new FileInputStream(f)) {
                                // decodeStream returns null for data it cannot decode, which
                                // leaves the image view empty but still reveals it.
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                ivPass.setImageBitmap(bitmap);
                                loadingContainer.setVisibility(View.GONE);

                                // set visibility of image and name label
                                ivPass.setVisibility(View.VISIBLE);
                                tvPerson.setVisibility(View.VISIBLE);

                                // set the pass background
                                passContainer.setBackground(getDrawable(R.drawable.bg_toprounded_white));
                                ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }
                    } catch (IOException ioe) {
                        Log.e(TAG, "load barcode image", ioe);
                    }
                });
            } else {
                threadPostUI.post(() -> {
                    // hide loding container
                    loadingContainer.setVisibility(View.GONE);
                    File f = new File(this.getFilesDir() + "/pass-barcode.jpg");
                    try {
                        if (f.exists()) {
                            try (InputStream is = new FileInputStream(f)) {
                                Bitmap bitmap = BitmapFactory.decodeStream(is);
                                ivPass.setImageBitmap(bitmap);
                                loadingContainer.setVisibility(View.GONE);

                                // set visibility of image and name label
                                ivPass.setVisibility(View.VISIBLE);
                                tvPerson.setVisibility(View.VISIBLE);

                                // set the pass background
                                passContainer.setBackground(getDrawable(R.drawable.bg_toprounded_white));
                                ivPass.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            }
                        }
                    } catch (IOException ioe) {
                        Log.e(TAG, "load barcode image", ioe);
                    }
                });
            }
        });
    }

    /**
     * Applies the layout for the current medical status. Without a status, only the refresh button
     * is re-enabled and relabelled. Each case sets title, text, button and pass visibility, then
     * starts the loads that state needs: history always, planning for the due and grace states,
     * and the next-date line where setNextTestDate is called.
     */
    private void updateUITexts() {
        btnRefresh.setEnabled(true);
        btnRefresh.setText(getResText("covid19.medical.refresh.action", btnRefresh));

        // The requirement is read from status again here, so a refresh that has just replaced
        // status is reflected even before loadMedical runs.
        if (status != null) {
            Covid19Requirement medical = status.getMedical();
            tvNextDate.setVisibility(View.GONE);
            // A refresh can leave a state that hid the continue button or showed the planning, so
            // both start from their defaults here and the state below sets them again.
            btnCont.setVisibility(View.VISIBLE);
            medicalPlanning.setVisibility(View.GONE);

            if (medical.isRequired()) {
                switch (medical.getStatus()) {
                    case INCOMPLETE: {
                        // Awaiting-outcome hold: shown instead of the status text in every case
                        // except DUE_SOON, and only when the assignment type is not 9.
                        if (medical.isMedicalAwaitingTestOutcome() && status.getAssignmentType() != 9) {
                            tvTitle.setText(getResText("covid19.medical.hold.awaiting_test_outcome.title", getString(R.string.covid19_medical_pending_title)));

                            String date;
                            // A missing next-completion date falls back to today's date, so the
                            // {date} placeholder is always filled. For example "Results expected
                            // {date}" becomes the same text ending in the formatted date, and that
                            // date string is passed to setTextBold with the text.
                            if (this.medical.getNextCompletion() == null) {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());

                            } else {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            String textStr = getResText("covid19.medical.hold.awaiting_test_outcome.text", getString(R.string.covid19_medical_pending_text));
                            textStr = textStr.replaceAll("\\{date\\}", date);
                            setTextBold(tvText, textStr, date);

                        }
                        else {
                            // INCOMPLETE texts are looked up in mapTexts directly, with string
                            // resources as fallback.
                            if (mapTexts.containsKey("covid19.medical.incomplete.title")) {
                                tvTitle.setText(mapTexts.get("covid19.medical.incomplete.title"));
                            } else {
                                tvTitle.setText(getString(R.string.covid19_medical_incomplete_title));
                            }

                            if (mapTexts.containsKey("covid19.medical.incomplete.text")) {
                                tvText.setText(mapTexts.get("covid19.medical.incomplete.text"));

                                // Non-empty instructions are appended after a blank line, so the
                                // text reads: text, empty line, instructions.
                                if (mapTexts.containsKey("covid19.medical.incomplete.instructions")) {
                                    if (!mapTexts.get("covid19.medical.incomplete.instructions").isEmpty()) {
                                        String str = tvText.getText() + "\n\n" + mapTexts.get("covid19.medical.incomplete.instructions");
                                        tvText.setText(str);
                                    }
                                }

                            } else {
                                tvText.setText(getString(R.string.covid19_medical_incomplete_text));
                            }
                        }

                        if (mapTexts.containsKey("covid19.medical.incomplete.action")) {
                            btnCont.setText(mapTexts.get("covid19.medical.incomplete.action"));
                        } else {
                            btnCont.setText(getString(R.string.covid19_medical_incomplete_action));
                        }

                        // With the show-date flag on, the always-show-barcode flag decides; with
                        // it off, the pass is always visible in this state.
                        if (medicalFeature.isValue()) {
                            if (this.alwaysShowBarcode) {
                                passContainer.setVisibility(View.VISIBLE);
                            } else {
                                passContainer.setVisibility(View.GONE);
                            }
                        } else {
                            passContainer.setVisibility(View.VISIBLE);
                        }

                        // Must run after the text above because, with the show-date flag off, it
                        // replaces tvText with the alternative instructions.
                        setNextTestDate();

                        // An overall MEDICAL_OVERDUE status hides the continue button even though
                        // the requirement is only incomplete.
                        if (status.getStatus() == Covid19CurrentStatus.MEDICAL_OVERDUE) {
                            btnCont.setVisibility(View.GONE);
                        }

                        loadMedicalHistory();
                    }
                    break;
                    case PENDING: {
                        if (medical.isMedicalAwaitingTestOutcome() && status.getAssignmentType() != 9) {
                            tvTitle.setText(getResText("covid19.medical.hold.awaiting_test_outcome.title", getString(R.string.covid19_medical_pending_title)));

                            String date;
                            if (this.medical.getNextCompletion() == null) {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());

                            } else {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            String textStr = getResText("covid19.medical.hold.awaiting_test_outcome.text", getString(R.string.covid19_medical_pending_text));
                            textStr = textStr.replaceAll("\\{date\\}", date);
                            setTextBold(tvText, textStr, date);

                        }
                        else {
                            tvTitle.setText(getResText("covid19.medical.pending.title", getString(R.string.covid19_medical_pending_title)));

                            String date;
                            if (this.medical.getNextCompletion() == null) {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());

                            } else {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            String textStr = getResText("covid19.medical.pending.text", getString(R.string.covid19_medical_pending_text));
                            textStr = textStr.replaceAll("\\{date\\}", date);
                            setTextBold(tvText, textStr, date);

                            // The instructions are appended through getResText, but only when
                            // mapTexts holds a non-empty value for the key.
                            if (mapTexts.containsKey("covid19.medical.pending.instructions")) {
                                if (!mapTexts.get("covid19.medical.pending.instructions").isEmpty()) {
                                    String str = tvText.getText() + "\n\n" + getResText("covid19.medical.pending.instructions");
                                    tvText.setText(str);
                                }
                            }

                        }

                        btnCont.setText(getResText("covid19.medical.pending.action", getString(R.string.covid19_medical_pending_action)));

                        if (this.alwaysShowBarcode) {
                            passContainer.setVisibility(View.VISIBLE);
                        } else {
                            passContainer.setVisibility(View.GONE);
                        }

                        loadMedicalHistory();
                    }
                    break;
                    case DUE_SOON: {
                        // DUE_SOON has no awaiting-outcome hold; it always shows the due-soon
                        // texts with the next date or today's date.
                        String nextStr = "";
                        if (this.medical.getNextCompletion() == null) {
                            nextStr = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());
                        } else {
                            nextStr = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                        }

                        tvTitle.setText(getResText("covid19.due_soon.title", getString(R.string.covid19_medical_due_soon_title)));
                        tvText.setText(getResText("covid19.due_soon.text", getString(R.string.covid19_medical_due_soon_text)).replaceAll("\\{date\\}", nextStr));
                        if (this.alwaysShowBarcode) {
                            passContainer.setVisibility(View.VISIBLE);
                        } else {
                            passContainer.setVisibility(View.GONE);
                        }

                        // No continue button in this state; the planning list below becomes the
                        // action instead.
                        btnCont.setVisibility(View.GONE);
                        loadMedicalHistory(true);
                        setupMedicalPlanning();
                    }
                    break;
                    case OVERDUE_GRACE: {
                        if (medical.isMedicalAwaitingTestOutcome() && status.getAssignmentType() != 9) {
                            tvTitle.setText(getResText("covid19.medical.hold.awaiting_test_outcome.title", getString(R.string.covid19_medical_pending_title)));

                            String date;
                            if (this.medical.getNextCompletion() == null) {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());

                            } else {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            String textStr = getResText("covid19.medical.hold.awaiting_test_outcome.text", getString(R.string.covid19_medical_pending_text));
                            textStr = textStr.replaceAll("\\{date\\}", date);
                            setTextBold(tvText, textStr, date);

                        }
                        else {
                            String nextStr = "";
                            if (this.medical.getNextCompletion() == null) {
                                nextStr = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());
                            } else {
                                nextStr = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            tvTitle.setText(getResText("covid19.overdue_grace.title", getString(R.string.covid19_medical_overdue_grace_title)));
                            String textStr = getResText("covid19.overdue_grace.text", getString(R.string.covid19_medical_overdue_grace_text));
                            textStr = textStr.replaceAll("\\{date\\}", nextStr);
                            setTextBold(tvText, textStr, nextStr);
                        }
                        if (this.alwaysShowBarcode) {
                            passContainer.setVisibility(View.VISIBLE);
                        } else {
                            passContainer.setVisibility(View.GONE);
                        }
                        // As in DUE_SOON, the continue button is hidden and history and planning
                        // are loaded.
                        btnCont.setVisibility(View.GONE);
                        loadMedicalHistory(true);
                        setupMedicalPlanning();
                    }
                    break;
                    case COMPLETE: {
                        if (medical.isMedicalAwaitingTestOutcome() && status.getAssignmentType() != 9) {
                            tvTitle.setText(getResText("covid19.medical.hold.awaiting_test_outcome.title", getString(R.string.covid19_medical_pending_title)));

                            String date;
                            if (this.medical.getNextCompletion() == null) {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());

                            } else {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            String textStr = getResText("covid19.medical.hold.awaiting_test_outcome.text", getString(R.string.covid19_medical_pending_text));
                            textStr = textStr.replaceAll("\\{date\\}", date);
                            setTextBold(tvText, textStr, date);

                        }
                        else {
                            tvTitle.setText(getResText("covid19.medical.completed.title", getString(R.string.covid19_medical_completed_title)));
                            tvText.setText(getResText("covid19.medical.completed.text", getString(R.string.covid19_medical_completed_text)));

                            if (mapTexts.containsKey("covid19.medical.completed.instructions")) {
                                if (!mapTexts.get("covid19.medical.completed.instructions").isEmpty()) {
                                    String str = tvText.getText() + "\n\n" + getResText("covid19.medical.completed.instructions");
                                    tvText.setText(str);
                                }
                            }

                            // The "test until" line is appended only when a next-completion date
                            // exists, again after a blank line.
                            if (this.medical.getNextCompletion() != null) {
                                String nextStr = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                                String completed_text = tvText.getText() + "\n\n" + getResText("covid19.medical.completed.test.until").replaceAll("\\{date\\}", nextStr);
                                tvText.setText(completed_text);
                            }

                            btnCont.setText(getResText("covid19.medical.completed.action", getString(R.string.covid19_medical_completed_action)));
                        }

                        if (this.alwaysShowBarcode) {
                            passContainer.setVisibility(View.VISIBLE);
                        } else {
                            passContainer.setVisibility(View.GONE);
                        }

                        loadMedicalHistory();
                        // The header stays hidden for this state: the text set after the switch
                        // does not change visibility.
                        reqHeader.setVisibility(View.GONE);
                    }
                    break;
                    // Here the date goes into the title rather than the text, through setTextBold
                    // on tvTitle.
                    case RETEST_DUE_SOON:
                        if (medical.isMedicalAwaitingTestOutcome() && status.getAssignmentType() != 9) {
                            tvTitle.setText(getResText("covid19.medical.hold.awaiting_test_outcome.title", getString(R.string.covid19_medical_pending_title)));

                            String date;
                            if (this.medical.getNextCompletion() == null) {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());

                            } else {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            String textStr = getResText("covid19.medical.hold.awaiting_test_outcome.text", getString(R.string.covid19_medical_pending_text));
                            textStr = textStr.replaceAll("\\{date\\}", date);
                            setTextBold(tvText, textStr, date);

                        }
                        else {
                            String date;
                            if (this.medical.getNextCompletion() == null) {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());

                            } else {
                                date = DateHelper.SHORT_MONTH_DAY_YEAR.format(this.medical.getNextCompletion());
                            }
                            String textStr = getResText("covid19.medical.completed.due.title", getString(R.string.covid19_medical_due_title));
                            textStr = textStr.replaceAll("\\{date\\}", date);
                            setTextBold(tvTitle, textStr, date);

                            tvText.setText(getResText("covid19.medical.completed.due.text", getString(R.string.covid19_medical_due_text)));

                            if (mapTexts.containsKey("covid19.medical.completed.due.instructions")) {
                                if (!mapTexts.get("covid19.medical.completed.due.instructions").isEmpty()) {
                                    String str = tvText.getText() + "\n\n" + getResText("covid19.medical.completed.due.instructions");
                                    tvText.setText(str);
                                }
                            }

                            btnCont.setText(getResText("covid19.medical.completed.due.action", getString(R.string.covid19_medical_due_action)));
                        }
                        if (this.alwaysShowBarcode) {
                            passContainer.setVisibility(View.VISIBLE);
                        } else {
                            passContainer.setVisibility(View.GONE);
                        }

                        setNextTestDate();
                        loadMedicalHistory();
                        setupMedicalPlanning();
                        break;
                }

                // Header text comes from its text key with an empty fallback; if the result is
                // empty, the header is hidden.
                reqHeader.setText(getResText("covid19.medical.header", ""));
                if (reqHeader.getText().toString().isEmpty()) {
                    this.reqHeader.setVisibility(View.GONE);
                }
            } else {
                // Not required: the single layout for every status when no testing is needed.
                setMedicalNotRequired();
            }
        }
    }

    /**
     * Reads the two feature flags from the stored Covid-19 settings, matching by id and taking the
     * first match. A missing show-date flag counts as true and a missing always-show-barcode flag
     * counts as false. A fresh lookup runs on each resume, but a refresh does not call this again,
     * so it keeps the flags read at resume.
     */
    private void loadFeatures() {
        Optional<Covid19Feature> featureToShow = settingsServiceCovid19.getSettings().getFeatures().
                stream().filter(x -> x.getId().equals("covid19.app.medical.showdate")).findFirst();
        if (featureToShow.isPresent()) {
            medicalFeature = featureToShow.get();
        } else {
            medicalFeature = new Covid19Feature("covid19.app.medical.showdate", true);
        }

        Optional<Covid19Feature> alwaysShowBarcode = settingsServiceCovid19.getSettings().getFeatures().
                stream().filter(x -> x.getId().equals("covid19.app.medical.always.show.barcode")).findFirst();
        if (alwaysShowBarcode.isPresent()) {
            this.alwaysShowBarcode = alwaysShowBarcode.get().isValue();
        } else {
            this.alwaysShowBarcode = false;
        }
    }

    /**
     * Fills the next-date line. With the show-date flag off, the alternative instructions replace
     * the body text, and any alternative times text appears in normal weight at the status text
     * size. The more-info button is also revealed. With the flag on, a missing date hides the
     * line. Otherwise the formatted date is shown in bold at the larger header size.
     */
    private void setNextTestDate() {
        if (status != null) {
            if (!medicalFeature.isValue()) {
                if (mapTexts.containsKey("covid19.medical.alt.instructions")) {
                    tvText.setText(mapTexts.get("covid19.medical.alt.instructions"));
                }

                if (mapTexts.containsKey("covid19.medical.alt.times")) {
                    // getDimension returns pixels, so the size is set with the pixel unit to avoid
                    // scaling it twice.
                    this.tvNextDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.covid19_tv_status));
                    this.tvNextDate.setTypeface(tvNextDate.getTypeface(), Typeface.NORMAL);
                    this.tvNextDate.setText(mapTexts.get("covid19.medical.alt.times"));
                    this.tvNextDate.setVisibility(View.VISIBLE);
                }

                btnMoreInfo.setVisibility(View.VISIBLE);
            } else {
                if (status.getMedical().getNextCompletion() == null) {
                    this.tvNextDate.setVisibility(View.GONE);
                    this.tvNextDate.setText("NOT AVAILABLE");
                } else {
                    this.tvNextDate.setVisibility(View.VISIBLE);
                    this.tvNextDate.setText(DateHelper.SHORT_MONTH_DAY_YEAR.format(status.getMedical().getNextCompletion()));
                    this.tvNextDate.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.covid19_tv_daily_header2));
                    this.tvNextDate.setTypeface(tvNextDate.getTypeface(), Typeface.BOLD);
                }
            }
        }
    }

    /**
     * Dispatches clicks by view id. Continue opens the first unfinished step, attestation before
     * training, and otherwise just closes the screen. More info opens a web page. Refresh reloads
     * the status, and the queue view opens the queue-times screen.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == btnCont.getId()) {
            if (status != null) {
                // Attestation is checked before training, so a user with both unfinished goes to
                // attestation first. Every branch finishes this activity, and nothing happens when
                // status is null.
                if (status.isFnAvailable(Covid19Status.FunctionType.ATTESTATION) &&
                        !status.isFnCompleted(Covid19Status.FunctionType.ATTESTATION)) {
                    Intent intent = new Intent(this, Covid19AttestActivity.class);
                    intent.putExtra("FORCED", true);
                    startActivity(intent);

                    finish();
                } else if (status.isFnAvailable(Covid19Status.FunctionType.TRAINING) &&
                        !status.isFnCompleted(Covid19Status.FunctionType.TRAINING)) {
                    startActivity(new Intent(this, Covid19TrainingActivity.class));

                    finish();
                } else {
                    finish();
                }
            }
        } else if (btnMoreInfo.getId() == view.getId()) {
            // try getting the third party website to go to
            String urlToGo = null;
            // The page address can be overridden through the text map; otherwise the default
            // information page is used.
            if (this.mapTexts.containsKey("covid19.medical.alt.url")) {
                urlToGo = mapTexts.get("covid19.medical.alt.url");
            } else {
                // fall back to the default information page
                urlToGo = "https://testing-info.example/medical-testing-information";
            }

            // ACTION_VIEW on an http URI hands the page to whatever browser the device offers.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlToGo));
            startActivity(browserIntent);
        } else if (btnRefresh.getId() == view.getId()) {

            loadingContainerHist.setVisibility(View.VISIBLE);
            // The button stays disabled until updateUITexts re-enables it after a successful
            // refresh, or the failure branch below does. This prevents overlapping refresh
            // requests.
            btnRefresh.setEnabled(false);

            threadPostBackground.post(() -> {
                Covid19StatusResponse statusResponse = api.getPassApi().getCovid19Status();
                if (statusResponse.getStatus() == ApiResponseStatus.SUCCESS) {

                    // The new status, and the requirement cached from it, replace the shared
                    // fields before the UI post below reads them.
                    status = statusResponse.getCovid19Status();
                    medical = status.getMedical();

                    // A failure to save the status is only printed, and the screen still updates
                    // from the new status in memory.
                    try {
                        settingsServiceCovid19.getSettings().saveStatus(status);
                    } catch (JsonProcessingException e) {
                        e.printStackTrace();
                    }

                    // Unlike onPostResume, barcode and name are reloaded whether or not testing is
                    // required. loadMedical runs last only to restart queue times, since medical
                    // was already updated above.
                    threadPostUI.post(() -> {
                        updateUITexts();

                        loadBarcode();
                        loadPerson();
                        loadMedical();
                    });
                } else {
                    threadPostUI.post(() -> {
                        // On failure the indicator keeps its space and the button becomes usable
                        // again, so the user can retry.
                        loadingContainerHist.setVisibility(View.INVISIBLE);
                        btnRefresh.setEnabled(true);
                    });
                }
            });
        } else if (view.getId() == medicalQueueView.getId()) {
            navToClass(Covid19MedicalTimesActivity.class, false);
        }
    }

    /**
     * Deselects every other component whose action date does not match the clicked item's
     * (compared with !=), so the clicked one keeps its own state. It then sends that item's date
     * and current selected state to the server. Errors are only logged, and the selection shown is
     * not rolled back.
     */
    @Override
    public void onItemClick(MedicalPlanningItemComp comp) {
        for (MedicalPlanningItemComp mpcomp : mpItems) {
            if (mpcomp.getPlanningItem().getActionDate() != comp.getPlanningItem().getActionDate()) {
                mpcomp.setActionSelected(false);
            }
        }

        threadPostBackground.post(() -> {
            try {
                api.getPassApi().selectMedicalPlanning(comp.getPlanningItem().getActionDate(), comp.getPlanningItem().isSelected());
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(TAG, "error on selecting medical planning", ex);
            }
        });
    }

    /**
     * Downloads a result PDF and opens it in a viewer. The sender view is hidden while the request
     * runs, and the finally block posts it visible again, so it reappears after success, failure
     * or an exception.
     */
    @Override
    public void downloadClicked(View sender, String testType, String testGuid) {
        boolean isFlu = false;
        // Case-insensitive, so a type of "flu_shot" also selects the flu report.
        if (testType.equalsIgnoreCase("FLU_SHOT")) {
            isFlu = true;
        }

        final boolean finalIsFlu = isFlu;
        sender.setVisibility(View.INVISIBLE);
        threadPostBackground.post(() -> {
            try {
                MedicalResultPdfResponse response = api.getMedicalApi().getMedicalLastResultPdf(finalIsFlu, testGuid);
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // Uses the inherited settingService, not this class's settingsService field.
                    Profile profile = settingService.getSettings().getProfile();
                    // The file name depends on type and profile: for example a medical report with
                    // kerb id "abc" becomes "medical_report_abc.pdf", and without a profile it is
                    // "medical_report.pdf".
                    File pdfFile = response.saveToFiles(this, ((finalIsFlu) ? "flu_shot" : "medical_report") + ((profile != null) ? "_" + profile.getKerbId() : "") + ".pdf");
                    threadPostUI.post(() -> {
                        sender.setVisibility(View.VISIBLE);
                        if (pdfFile != null) {
                            try {
                                // The authority is the package name plus ".provider", which must
                                // match the FileProvider declared in the app manifest or this call
                                // throws.
                                Uri uri = FileProvider.getUriForFile(this,
                                        this.getApplicationContext().getPackageName() + ".provider",
                                        pdfFile);
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setDataAndType(uri, "application/pdf");
                                // Grants the viewer app temporary read access to the content URI;
                                // without it the viewer could not open the private file.
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(intent);
                            } catch (Exception viewEx) {
                                Log.e(TAG, "error", viewEx);
                                Toast.makeText(this, "No application available to view PDF file", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, "Unable to load report file.", Toast.LENGTH_LONG).show();
                        }
                    });
                } else {
                    threadPostUI.post(() -> {
                        Toast.makeText(this, "An error occured while downloading your report.", Toast.LENGTH_LONG).show();
                    });
                }
            } catch (Exception ex) {
                Log.e(TAG, "error while downloading pdf result", ex);
                threadPostUI.post(() -> {
                    Toast.makeText(this, "An error occured while downloading your report.\n" + ex.getMessage(), Toast.LENGTH_LONG).show();
                });
            } finally {
                threadPostUI.post(() -> {
                    sender.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    /**
     * History-row callback. Only the download button is acted on, and the result's result value is
     * passed as the test type, so a result of "FLU_SHOT" selects the flu report.
     */
    @Override
    public void itemClicked(View download, Covid19TestResult result) {
        if (download.getId() == R.id.medical_history_download) {
            this.downloadClicked(download, result.getResult(), result.getTestGUID());
        }
    }
}
