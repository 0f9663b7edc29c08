/*
 * Shows the user's COVID-19 pass and routes them to whatever screen their current status calls
 * for. Each time the activity resumes, loadStatus gets the status in one of two ways. It either
 * reads the status cached in the settings, or it fetches from the API on a background thread:
 * vaccine attestation questions, then the status, texts, features and questions. After that it
 * calls handleStatusLoaded on the UI thread. handleStatusLoaded either opens a hold-type activity
 * or builds one of three layouts through setUI: access granted, no access, or incomplete
 * requirements. The UI methods read the shared fields status, mapTexts, attestationRequirement,
 * medicalRequirement, vaccineStatus and destClass, so those must be set before the layout is
 * built. Taps arrive at onClick, and the symptom-report flow relies on the phone number fetched
 * when the activity is created.
 */
package edu.mit.atlas.presentation.ui.covid19;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import edu.mit.atlas.R;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.BuildingAccess;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestion;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionReponse;
import edu.mit.atlas.domain.covid19.Covid19BuildingAccessResponse;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.Covid19FeatureResponse;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19RequirementStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.Covid19TestResultResponse;
import edu.mit.atlas.domain.covid19.CovidTexts;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.covid19.PhoneNumberResponse;
import edu.mit.atlas.domain.covid19.QuestionResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineStatusDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineStatusMapper;
import edu.mit.atlas.presentation.provider.Covid19WidgetProvider;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.covid19.aknowledgement.Covid19OnboardingActivity;
import edu.mit.atlas.presentation.ui.covid19.attestationV2.Covid19AttestActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalCloseContactActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalNoAccessActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalOptionsActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.Covid19MedicalPositiveResultActivity;
import edu.mit.atlas.presentation.ui.covid19.medical.PassStartSheet;
import edu.mit.atlas.presentation.ui.covid19.medical.PhoneNumberActivity;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

import io.noties.markwon.AbstractMarkwonPlugin;
import io.noties.markwon.Markwon;
import io.noties.markwon.core.MarkwonTheme;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

/**
 * The activity registers itself as the click listener for every view bound in bindEvents, so
 * onClick tells the taps apart by view id.
 */
public class Covid19Pass extends Covid19StatusBaseAcvitiy implements View.OnClickListener {

    private final static String TAG = Covid19Pass.class.getCanonicalName();
    private TextView tvFlushotSub;
    private TextView tvSubTitle;
    private TextView tvSubTitle2;
    private TextView tvAdditionalInformation;
    private TextView tvVacIndicator;
    private TextView tvVacSub;
    private Button btnAction;
    private Button btnNeedTo;
    private TextView tvPassTitle;
    private TextView tvTitle2;
    private TextView tvPassSub;
    private TextView tvStatus;
    private TextView medicalStatusBadge;
    private Button btnFlushotAction;
    /**
     * This is the activity that the main action button opens. setUI fills it from
     * getNavDestination, and setUINoAccess sets it to the medical no-access screen.
     */
    private Class destClass;
    private View vacIndicator;
    /**
     * vaccineStatus stays null until loadVaccineInfo gets a non-null status back.
     * setupMedicalExtras checks for null, but setVaccineTexts is only reached after it has been
     * assigned.
     */
    VaccineStatus vaccineStatus;
    private View viewAttestation, viewSymptoms, viewPositiveResult, viewCloseContact;
    private View viewBuildings, viewBuildingsMap, viewSummary;
    private Button btnVacAction;
    private View viewPass, viewAction, viewVaccineUpload, viewVaccineBooster, viewAccessGranted, viewFlushotAction;
    /**
     * Both requirements are taken from status in handleStatusLoaded before any layout method runs.
     * setUIAccessGranted, setMedicalInfo, loadMedicalStatus and the notify sheet read them without
     * a null check.
     */
    private Covid19Requirement medicalRequirement, attestationRequirement;
    private Button btnVaccine;
    private TextView tvAccessGrantedSub;
    private Button btnUploadVaccineProof;
    private TextView tvVaccineUpload;
    private TextView tvVaccineBoosterTitle;
    private TextView tvVaccineBoosterText;
    private TextView tvVaccineBoosterBadge;
    private View scrollView;
    private ImageButton btnMailSupport, btnInfo;
    /**
     * phoneNumber starts empty and is filled by reqPhoneNumber on a background thread.
     * verifyPhoneNumber formats whatever value it holds at the moment of the tap, so the value is
     * still empty if the request has not finished or has failed.
     */
    private String phoneNumber = "";
    private RecyclerView buildingView;
    private View loadingView;
    private List<BuildingAccess> buildingAccessList = new ArrayList<>();
    /**
     * This flag is true only when the launching intent asks for it. loadTexts or loadStatus clears
     * it after the cached data is used (or found missing), so every later resume loads from the
     * API.
     */
    private boolean statusLoadLocal = false;
    private Covid19SettingsService settingsService;
    /**
     * setUIAccessGranted sets this before calling setStatusAsAccessGranted, because setMedicalInfo
     * reads it there to decide whether to hide the medical subtitle.
     */
    private boolean showOptionalTesting = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This handler replaces the default for every thread in the process, not just the UI
        // thread, so background API failures that escape their catch blocks also reach it.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().hide();
        setContentView(R.layout.activity_covid19_pass);
        init(false);

        // The extra is read here because onPostResume, which calls loadStatus, always runs after
        // onCreate. The first status load therefore already sees this flag.
        statusLoadLocal = getIntent().getBooleanExtra("STATUS_LOAD_LOCAL", false);

        Log.d(TAG, "Loaded Covid19Pass");

        // Views must be looked up before bindEvents attaches listeners to them, and
        // settingsService must exist before loadStatus uses it.
        initComponents();

        bindEvents();

        // The phone number request starts now so that the number is usually ready before the user
        // reaches the symptom confirmation dialog.
        reqPhoneNumber();

        super.setCovidActive();
    }

    /**
     * All listeners point at this activity. tvAdditionalInformation is a TextView, but it is made
     * clickable here so it can open the info sheet.
     */
    private void bindEvents() {
        btnAction.setOnClickListener(this);
        btnFlushotAction.setOnClickListener(this);
        btnVacAction.setOnClickListener(this);
        btnVaccine.setOnClickListener(this);
        btnUploadVaccineProof.setOnClickListener(this);
        btnMailSupport.setOnClickListener(this);
        btnInfo.setOnClickListener(this);
        btnNeedTo.setOnClickListener(this);
        tvAdditionalInformation.setOnClickListener(this);
    }

    /**
     * Several views are hidden here (the additional-info link, the access-granted card and the
     * booster card). They stay hidden until a status-specific layout method decides to show them.
     */
    private void initComponents() {
        btnAction = findViewById(R.id.covidpass_action);
        btnNeedTo = findViewById(R.id.btnNeedTo);

        btnUploadVaccineProof = findViewById(R.id.vaccine_upload_btn);
        btnVaccine = findViewById(R.id.covidpass_vaccine_action);

        tvSubTitle2 = findViewById(R.id.covidpass_sub_title2);
        tvSubTitle = findViewById(R.id.covidpass_sub_title);
        tvStatus = findViewById(R.id.covidpass_status_badge);
        tvPassTitle = findViewById(R.id.covid19_pass_title);
        tvPassSub = findViewById(R.id.covid19_pass_sub);
        tvVaccineUpload = findViewById(R.id.vaccine_upload_sub2);
        tvFlushotSub = findViewById(R.id.covidpass_flushot_sub_title);
        tvAdditionalInformation = findViewById(R.id.tvAdditionalInformation);
        tvAdditionalInformation.setVisibility(View.GONE);
        viewPass = findViewById(R.id.viewPass);
        viewAction = findViewById(R.id.viewAction);
        viewFlushotAction = findViewById(R.id.view_flushot_action);
        viewVaccineUpload = findViewById(R.id.vaccineUploadLayout);
        viewVaccineBooster = findViewById(R.id.viewVaccineBooster);
        btnFlushotAction = findViewById(R.id.covidpass_flushot_action);
        scrollView = findViewById(R.id.covidpass_scrollview);
        tvVacSub = findViewById(R.id.vaccinated_area_sub);
        btnVacAction = findViewById(R.id.vaccinated_area_button);
        tvVacIndicator = findViewById(R.id.tv_vaccinated_indicator);
        vacIndicator = findViewById(R.id.vaccinated_indicator);
        btnMailSupport = findViewById(R.id.btnMailSupport);
        btnInfo = findViewById(R.id.btnInfo);
        tvVaccineBoosterTitle = findViewById(R.id.covidpass_title_vaccine);
        tvVaccineBoosterText = findViewById(R.id.covidpass_text_vaccine);
        tvVaccineBoosterBadge = findViewById(R.id.covidpass_vaccine_badge);
        tvAccessGrantedSub = findViewById(R.id.covid19_access_granted_sub);
        viewAccessGranted = findViewById(R.id.viewAccessGranted);
        viewAccessGranted.setVisibility(View.GONE);
        viewVaccineBooster.setVisibility(View.GONE);

        settingsService = new Covid19SettingsService(this);
    }

    /**
     * The building list is fetched on the background handler. On success the list field is
     * replaced and the adapter is rebuilt on the UI thread; on failure an error dialog shows the
     * API message.
     */
    private void loadBuildingAccess() {
        threadPostBackground.post(() -> {
            final Covid19BuildingAccessResponse res = api.getPassApi().getBuildingAccess();
            if (res.getStatus() == ApiResponseStatus.SUCCESS){
                buildingAccessList = res.getBuildings();
                threadPostUI.post(() -> {
                    setupBuildingList();
                });
            }else{
                threadPostUI.post(() ->
                        showError(String.format("Error occurred\n%s\nPlease try again later.", res.getErrorMessage()), null)
                );
            }
        });
    }

    /**
     * A new adapter is created for the current list each time, so the list always shows the latest
     * result instead of merging with earlier ones.
     */
    private void setupBuildingList() {
        Covid19BuildingAccessAdapter adapter = new Covid19BuildingAccessAdapter(buildingAccessList);
        buildingView.setAdapter(adapter);

        showBuildings();
    }

    /**
     * INVISIBLE keeps the loading view's space in the layout while the list appears.
     */
    private void showBuildings() {
        buildingView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    /**
     * Loading in onPostResume rather than onCreate refreshes the pass whenever the user returns
     * from a requirement screen, such as after completing an attestation.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        loadStatus();
    }

    /**
     * progressBar may still be showing if a background load is pending, so it is cancelled here to
     * keep the dialog from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressBar != null) {
            progressBar.cancel();
        }
    }

    /**
     * This runs on the background thread inside loadStatusAPI. A failed response returns early and
     * leaves the previously saved features in place, and useAttestationVersion2 then reads those
     * older values.
     */
    private void loadFeatures(){
        Log.d(TAG, "Loading features");
        Covid19FeatureResponse response = api.getPassApi().getFeatures();

        if(response.getStatus() != ApiResponseStatus.SUCCESS){
            return;
        }

        try {
            settingsService.getSettings().saveFeatures(response.getFeatureList());
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to save covid19 features", e);
        }
    }

    /**
     * The method returns true when mapTexts is ready and false after it has posted an error. In
     * local mode it reads the cached map and clears statusLoadLocal, so the next load goes to the
     * API. In API mode it builds a fresh map keyed by text id, and a duplicate id keeps the last
     * text in the response.
     */
    private boolean loadTexts() {
        if (statusLoadLocal) {
            mapTexts = settingsService.getSettings().getTextsHM();
            statusLoadLocal = false;
            return true;
        }

        CovidTextsResponse response = api.getPassApi().getCovid19Texts();
        final HashMap<String, String> map = new HashMap<>();

        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
            for (CovidTexts tx : response.getCovidTexts()) {
                map.put(tx.getId(), tx.getText());
            }
            mapTexts = map;
            return true;
        }

        // The caller is on a background thread, so the progress dialog and error must be handled
        // on the UI thread. The caller only checks the false return value to stop.
        threadPostUI.post(() -> {
            if (progressBar != null)
                progressBar.dismiss();
            showError(response.getErrorMessage(), response.getErrorDetail());
        });
        return false;
    }

    /**
     * The checks run in priority order, and the first match wins. NO_ACCESS comes first, then an
     * incomplete acknowledgement, then incomplete training if it is available. Medical and
     * attestation are considered only after those. For example, if training is incomplete but not
     * available, the code falls through to the medical check instead of blocking. Every case that
     * does not match ends at the attestation activity chosen in loadStatusAPI.
     */
    private Class<? extends AppCompatActivity> getNavDestination() {
        //Go To NoAccess View
        if (status.getStatus() == Covid19CurrentStatus.NO_ACCESS) {
            return Covid19MedicalNoAccessActivity.class;
        }

        //Go To Onboarding
        if (!status.isFnRequiredCompleted(Covid19Status.FunctionType.ACKNOWLEDGE)) {
            return Covid19OnboardingActivity.class;
        }

        //Go To Training
        if (!status.isFnRequiredCompleted(Covid19Status.FunctionType.TRAINING)) {
            if (status.isFnAvailable(Covid19Status.FunctionType.TRAINING)) {
                return Covid19TrainingActivity.class;
            }
        }
        // Medical and attestation are exclusive branches. Attestation is only considered once the
        // medical requirement is complete, and an incomplete but unavailable medical step falls
        // through to the final return.
        if (!status.isFnRequiredCompleted(Covid19Status.FunctionType.MEDICAL)) {
            if (status.isFnAvailable(Covid19Status.FunctionType.MEDICAL)) {
                return Covid19MedicalOptionsActivity.class;
            }
        } else if (!status.isFnRequiredCompleted(Covid19Status.FunctionType.ATTESTATION)) {
            if (status.isFnAvailable(Covid19Status.FunctionType.ATTESTATION)) {
                return clsAttestActivity;
            }
        }
        return clsAttestActivity;
    }

    /**
     * The label depends on the destination class, and each branch asks getResText for a text key
     * with a local fallback. MEDICAL_OVERDUE changes only the medical label. Both attestation
     * classes, and any other class, get the attestation label.
     */
    private String getActionText(Class cls) {
        if (cls == Covid19OnboardingActivity.class) {
            return getResText("covid19.pass.action.waiver", getString(R.string.covid19_pass_action_waiver));
        } else if (cls == Covid19TrainingActivity.class) {
            return getResText("covid19.pass.action.training", getString(R.string.covid19_pass_action_training));
        } else if (cls == Covid19MedicalOptionsActivity.class) {
            if (status.getStatus() == Covid19CurrentStatus.MEDICAL_OVERDUE) {
                return getResText("covid19.pass.action.medical.overdue", getString(R.string.covid19_pass_action_medical_overdue));
            }
            return getResText("covid19.pass.action.medical", getString(R.string.covid19_pass_action_medical));
        } else if (cls == Covid19MedicalNoAccessActivity.class) {
            return getResText("covid19.pass.action.noaccess.medical", getString(R.string.covid19_pass_action_noaccess_medical));
        } else {
            return getResText("covid19.pass.action.attest", "Continue To Attestation");
        }
    }

    /**
     * The local branch runs directly on the UI thread and makes no network call. If no status is
     * cached, it clears the flag and calls itself once. That second call must take the API path,
     * because the flag is now false.
     */
    private void loadStatus() {
        try {
            if (statusLoadLocal) {
                status = settingsService.getSettings().getStatus();
                if (status != null) {
                    loadTexts();
                    handleStatusLoaded();
                } else {
                    statusLoadLocal = false;
                    loadStatus();
                }
            } else {
                loadStatusAPI();
            }
        } catch
        (Exception ex) {
            Log.e(TAG, "error occurred", ex);
            showError(String.format("Error occurred\n%s\nPlease try again later.", ex.getMessage()), ex);
        }
    }

    /**
     * The features list is scanned for the first entry with this id. If no such entry exists,
     * version 1 is used.
     */
    private boolean useAttestationVersion2() {
        Optional<Covid19Feature> enabled = settingsService.getSettings().getFeatures().stream()
                .filter(it -> it.getId().equals("covid19.attestation.v2.enabled")).findFirst();
        if (enabled.isPresent()) return enabled.get().isValue();
        else return false;
    }

    /***
     * Load the current status of the user
     */
    private void loadStatusAPI() {
        // The scroll view stays invisible while loading, and setUI makes it visible only after a
        // layout has been built. A failed load therefore leaves the content hidden behind the
        // error.
        progressBar = getProgressBarHelper().show(
                this, getString(R.string.covid19_attest_check), true, AtlasProgressBar.ProgressType.HEART);
        scrollView.setVisibility(View.INVISIBLE);

        // The background steps run in a fixed order: vaccine questions, status, texts, features,
        // questions. Each failure dismisses the progress dialog, shows an error on the UI thread
        // and stops, so handleStatusLoaded only runs after every step has succeeded.
        threadPostBackground.post(() -> {
            try {
                Covid19AttestVaccineQuestionReponse attestVaccineQuestionsResponse = api.getPassApi().getAttestVaccineQuestions();
                Log.v(TAG, attestVaccineQuestionsResponse.toString());

                boolean isSuccess = attestVaccineQuestionsResponse.getStatus() == ApiResponseStatus.SUCCESS;

                if (isSuccess) {
                    settingsService.getSettings().saveAttestationVaccineData(attestVaccineQuestionsResponse.getAttestVaccineQuestions());
                } else {
                    threadPostUI.post(() -> {
                        if (progressBar != null) progressBar.dismiss();
                        showError(attestVaccineQuestionsResponse.getErrorMessage(), attestVaccineQuestionsResponse.getErrorDetail());
                    });
                    return;
                }
                Covid19StatusResponse response = api.getPassApi().getCovid19Status();

                Log.v(TAG, response.toString());
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    saveStatus(response.getCovid19Status());
                    // loadTexts has already posted its own error dialog on failure, so this only
                    // returns.
                    if (!loadTexts()) return;

                    // Features must be saved before useAttestationVersion2 reads them, so that the
                    // flag check below sees this load's values.
                    loadFeatures();

                    QuestionResponse r;
                    if (useAttestationVersion2()) {
                        Log.d(TAG, "Using Attestation V2");
                        // clsAttestActivity is chosen here, before handleStatusLoaded is posted,
                        // because getNavDestination returns it as the fallback destination.
                        clsAttestActivity = Covid19AttestActivity.class;
                        r = api.getPassApi().getQuestions(true);
                    } else {
                        Log.d(TAG, "Using old Attestation");
                        clsAttestActivity = edu.mit.atlas.presentation.ui.covid19.attestation.Covid19AttestActivity.class;
                        r = api.getPassApi().getQuestions(false);
                    }

                    if (r.getStatus() == ApiResponseStatus.SUCCESS) {
                        threadPostUI.post(() -> {
                            handleStatusLoaded();
                            if (progressBar != null) progressBar.dismiss();
                        });
                    } else {
                        // A copy is made because r is assigned in two branches and so is not
                        // effectively final, which the lambda requires.
                        QuestionResponse finalR = r;
                        threadPostUI.post(() -> {
                            if (progressBar != null) progressBar.dismiss();
                            showError(finalR.getErrorMessage(), finalR.getErrorDetail());
                        });
                    }
                } else {
                    threadPostUI.post(() -> {
                        if (progressBar != null) progressBar.dismiss();
                        showError(response.getErrorMessage(), response.getErrorDetail());
                    });
                }
            } catch (JsonProcessingException e) {
                Log.e(TAG, "Error saving vaccine question data", e);
                threadPostUI.post(() -> {
                    if (progressBar != null) progressBar.dismiss();
                    showError(String.format("Error saving vaccine question data.", e.getMessage()), e);
                });
            } catch (Throwable ex) {
                Log.e(TAG, "error occurred", ex);
                threadPostUI.post(() -> {
                    if (progressBar != null) progressBar.dismiss();
                    showError(String.format("Error occurred\n%s\nPlease try again.", ex.getMessage()), ex);
                });
            }
        });
    }

    /**
     * The requirements are cached first, because every layout method reads them. The widget is
     * then updated and the status decides the destination. HOLD, NO_ACCESS_WITH_TESTING and unsafe
     * statuses open the hold screen, and WAIVER_DECLINED opens the no-agreement screen. Any other
     * status builds the pass layout through setUI. updateUI runs in every branch.
     */
    private void handleStatusLoaded() {
        Log.d(TAG, "handleStatusLoaded");
        attestationRequirement = status.getFn(Covid19Status.FunctionType.ATTESTATION);
        medicalRequirement = status.getFn(Covid19Status.FunctionType.MEDICAL);

        // Load vaccine info
        if (status.getStatus() != Covid19CurrentStatus.NO_ACCESS) {
            loadVaccineInfo();
        }

        updateWidget();

        if (status.getStatus() == Covid19CurrentStatus.HOLD ) {
            navToClass(Covid19HoldActivity.class);
        }  else if (status.getStatus() == Covid19CurrentStatus.WAIVER_DECLINED) {
            navToClass(Covid19NoAgreementActivity.class);
        }  else if (status.getStatus() == Covid19CurrentStatus.NO_ACCESS_WITH_TESTING) {
            navToClass(Covid19HoldActivity.class);
        }  else if (status.getStatus() == Covid19CurrentStatus.MEDICAL_SYMPTOMS) {
            // With MEDICAL_SYMPTOMS and assignment type 9, the user always goes to the hold
            // screen. Other assignment types are routed by hold reason, compared
            // case-insensitively, so "Contact" matches "contact". Any unrecognised reason also
            // goes to the hold screen.
            if(status.getAssignmentType() != 9)  {
                // user positive for symptoms : need to remove hold
                if(status.getHoldReason().equalsIgnoreCase("positive_test")) {
                    navToClass(Covid19RemoveHoldActivity.class);
                }
                // user encounter with a positive user
                else if(status.getHoldReason().equalsIgnoreCase("contact")) {
                    navToClass(Covid19RemoveHoldForContactActivity.class);
                }
                else {
                    navToClass(Covid19HoldActivity.class);
                }
            } else {
                navToClass(Covid19HoldActivity.class);
            }
        } else if(status.getStatus().isNotSafe()) {
            navToClass(Covid19HoldActivity.class);
        } else {
            setUI();
        }
        updateUI();
    }

    /**
     * The indicator is hidden first, then the vaccine status is fetched in the background. If the
     * response succeeds but carries no vaccine status, vaccineStatus and the screen are left
     * unchanged. A COMPLETED status only relabels the indicator and makes it open the vaccine
     * landing page. Every other status goes to setVaccineTexts.
     */
    private void loadVaccineInfo() {
        // Load vaccine status
        Log.d(TAG, "loadVaccineInfo - " +  status.getStatus());
        vacIndicator.setVisibility(View.GONE);
        threadPostBackground.post(() -> {
            VaccineStatusResponse vaccineStatusResponse = api.getVaccineApi().getVaccineStatus();
            if (vaccineStatusResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    Log.d(TAG, "Get vaccine status");
                    if (vaccineStatusResponse.getVaccineStatus() != null) {
                        vaccineStatus = vaccineStatusResponse.getVaccineStatus();
                        Log.d(TAG, "Vaccine status: " + vaccineStatus.getStatus());
                        threadPostUI.post(() -> {
                            if (vaccineStatus.getStatus().equals(VaccineStatus.VacStat.COMPLETED.getString())) {
                                vacIndicator.setVisibility(View.GONE);
                                tvVacIndicator.setText(
                                        getResText("covid19.medical.vaccine.badge", tvVacIndicator.getText().toString()));
                                vacIndicator.setOnClickListener(view -> {
                                    navToClass(VaccineLandingActivity.class, false);
                                });
                            } else {
                                setVaccineTexts();
                            }
                        });
                    }
                });
            } else {
                threadPostUI.post(() -> showError(String.format("Error occurred\n%s\nPlease try again later.", vaccineStatusResponse.getErrorMessage()), vaccineStatusResponse.getErrorDetail()));
            }
        });
    }

    /**
     * This does nothing unless the "vaccine.enabled" feature is present and true. The description
     * and action are chosen in priority order: an ineligible user gets the prescreening texts, an
     * ELIGIBLE status gets the eligible texts, and NO_ACCESS_WITH_TESTING also gets prescreening.
     * Otherwise the defaults stay, which are "View" with an empty description.
     */
    private void setVaccineTexts() {
        vacIndicator.setVisibility(View.GONE);
        Optional<Covid19Feature> enabled = settingsService.getSettings().getFeatures().stream()
                .filter(it -> it.getId().equals("vaccine.enabled")).findFirst();
        if (enabled.isPresent()) {
            if (!enabled.get().isValue()) return;
            String vaccineActionText = "View", vaccineDescription = "";
            // This may reveal the vaccine-proof upload card. It runs before the text choice, so it
            // applies whichever branch follows.
            handleVaccineProofUpload();
            vacIndicator.setVisibility(View.GONE);
            if (!vaccineStatus.isEligible()) {
                vaccineDescription = getResText("vaccine.pass.prescreening.text", "");
                vaccineActionText = getResText("vaccine.pass.prescreening.action", vaccineActionText);
            } else if (vaccineStatus.getStatus().equalsIgnoreCase(VaccineStatus.VacStat.ELIGIBLE.getString())) {
                vaccineDescription = getResText("vaccine.pass.eligible.text", "");
                vaccineActionText = getResText("vaccine.pass.eligible.action", vaccineActionText);
            } else if (status.getStatus() == Covid19CurrentStatus.NO_ACCESS_WITH_TESTING) {
                    vaccineDescription = getResText("vaccine.pass.prescreening.text", "");
                    vaccineActionText = getResText("vaccine.pass.prescreening.action", vaccineActionText);
            } else {
                vacIndicator.setVisibility(View.GONE);
            }

            tvVacSub.setText(vaccineDescription);
            btnVacAction.setText(vaccineActionText);

            // Booster available
            if (vaccineStatus != null
                    && (!vaccineStatus.getBooster().isReceived() || vaccineStatus.getBooster().isGrace())) {
                viewVaccineBooster.setVisibility(View.VISIBLE);
                String vaccineBoosterBadgeText = getResText("covid19.pass.medical.booster.badge",
                        getString(R.string.covidpass_vaccine_badge));
                vaccineBoosterBadgeText = vaccineBoosterBadgeText.replaceAll("\\{date\\}",
                        vaccineStatus.getBooster().getDueDateFormatted());
                tvVaccineBoosterBadge.setText(vaccineBoosterBadgeText);
                tvVaccineBoosterTitle.setText(getResText("covid19.pass.medical.booster.title", tvVaccineBoosterTitle));
                tvVaccineBoosterText.setText(getResText("covid19.pass.medical.booster.text", tvVaccineBoosterText));
            }
        }
    }

    /**
     * The provider first receives the current status, texts and requirements, then the APP_UPDATE
     * broadcast asks it to redraw. Any exception is only logged, so a widget failure never blocks
     * the pass screen.
     */
    private void updateWidget() {
        try {
            Covid19WidgetProvider.setCovid19Status(status, this, mapTexts, attestationRequirement, medicalRequirement);
            Intent intent = new Intent(this, Covid19WidgetProvider.class);
            intent.setAction("APP_UPDATE");
            this.sendBroadcast(intent);
        } catch (Exception ex) {
            Log.e(TAG, "error on setting widget", ex);
        }
    }

    private void gotoNoAccess() {
        navToClass(Covid19NoAccessActivity.class);
    }

    /**
     * An "action" extra can deep-link to another screen, but only for "covid19.medical" or
     * "covid19.attestation", and only when that function is available. The action is used as a
     * string-resource name whose value must be a class name loaded by reflection. If anything
     * fails here, the normal layout is built instead.
     */
    private void setUI() {
        btnNeedTo.setText(getResText("covid19.pass.notify_mit.action"));

        boolean navComplete = false;
        String action = getIntent().getStringExtra("action");
        if (action != null && !action.isEmpty()) {
            boolean fnAvailable = false;
            if (action.equals("covid19.medical")) {
                fnAvailable = status.isFnAvailable(Covid19Status.FunctionType.MEDICAL);
            }
            if (action.equals("covid19.attestation")) {
                fnAvailable = status.isFnAvailable(Covid19Status.FunctionType.ATTESTATION);
            }
            if (fnAvailable) {
                try {
                    int resId = getResources().getIdentifier(action, "string", getPackageName());
                    navToClass((Class<? extends AppCompatActivity>) Class.forName(getResources().getString(resId)), false);
                    navComplete = true;
                } catch (Exception ex) {
                    navComplete = false;
                    Log.e(TAG, "unable to do navigation", ex);
                }
            }
        }

        // After a successful deep link the layout is not built and the scroll view stays hidden,
        // because this activity is being navigated away from.
        if (!navComplete) {
            destClass = getNavDestination();
            // Exactly one of the three layouts is built from the status. Flu-shot info is applied
            // after it, whichever layout was chosen.
            if (status.getStatus() == Covid19CurrentStatus.ACCESS_GRANTED) {
                setUIAccessGranted();
            } else if (status.getStatus() == Covid19CurrentStatus.NO_ACCESS) {
                setUINoAccess();
            } else {
                setUIIncompleteRequirements();
            }
            setFlushotInfo();
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The bottom text uses the flu-shot variant only when the destination is the medical screen
     * and the flu shot is required but not completed. For any other combination it uses the
     * general action-box text.
     */
    private void setUIIncompleteRequirements() {
        tvStatus.setText(getResText("covid19.pass.access.incomplete", getString(R.string.covid19_pass_status_incomplete)));

        String noAccessText = getString(R.string.covid19_pass_text_no_building_access);
        tvSubTitle.setText(getResText("covid19.pass.noaccess.sub", tvSubTitle));
        String bottomText;
        if (destClass == Covid19MedicalOptionsActivity.class && !status.getMedical().isFluShotCompleted() && status.getMedical().isFluShotRequired()) {
            bottomText = getResText("covid19.pass.flushot.actionbox", noAccessText);
        } else {
            bottomText = getResText("covid19.pass.noaccess.actionbox", noAccessText);
        }
        tvSubTitle2.setText(bottomText);

        // Only the first occurrence of "do not" is bolded, and only when it is past index 0. For
        // "You do not have access", indexOf returns 4, so characters 4 to 10 (the six letters of
        // "do not") are bolded. Text that starts with "do not" stays plain.
        if (bottomText.indexOf("do not") > 0) {
            SpannableStringBuilder str = new SpannableStringBuilder(bottomText);
            str.setSpan(new StyleSpan(Typeface.BOLD), bottomText.indexOf("do not"), bottomText.indexOf("do not") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubTitle2.setText(str);
        }
        btnAction.setText(getActionText(destClass));
        // An overdue medical requirement turns the action button red, but only when that button
        // actually leads to the medical screen.
        if (status.getStatus() == Covid19CurrentStatus.MEDICAL_OVERDUE && destClass == Covid19MedicalOptionsActivity.class) {
            btnAction.setTextColor(getColor(R.color.colorButtonRed));
        }
        loadMedicalTexts();
        loadMedicalStatus();
        hidePassView();
    }

    /**
     * destClass is fixed to the medical no-access screen even though the action button is hidden.
     * Any unmatched click in onClick would still go there. disableAll in the base class runs last,
     * after the views have been hidden.
     */
    private void setUINoAccess() {
        setStatusAsNoAccess();
        hidePassView();
        String title = getResText("covid19.noaccess.title", getString(R.string.covid19_noaccess_title));
        String text = getResText("covid19.noaccess.text", getString(R.string.covid19_noaccess_text));
        tvSubTitle.setText(String.format("%s\n\n%s", title, text));
        String tx = getString(R.string.covid19_noaccess_action_text);
        // This bolds the local string resource, not remote text. If "do not" is missing or at
        // index 0, tvSubTitle2 keeps its earlier text.
        if (tx.indexOf("do not") > 0) {
            SpannableStringBuilder str = new SpannableStringBuilder(tx);
            str.setSpan(new StyleSpan(Typeface.BOLD), tx.indexOf("do not"), tx.indexOf("do not") + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSubTitle2.setText(str);
        }
        destClass = Covid19MedicalNoAccessActivity.class;
        btnAction.setText(getActionText(Covid19MedicalNoAccessActivity.class));
        btnAction.setVisibility(View.GONE);
        btnNeedTo.setVisibility(View.GONE);
        btnInfo.setVisibility(View.GONE);
        viewAction.setVisibility(View.GONE);
        viewVaccineBooster.setVisibility(View.GONE);
        viewAccessGranted.setVisibility(View.GONE);
        super.disableAll();
    }

    /**
     * There are two layouts. When attestation is both required and visible, the pass view is shown
     * with the notify button and additional-info link. Otherwise a markdown access-granted card
     * replaces the pass, and the status badge, subtitle and info/support buttons are hidden.
     */
    private void setUIAccessGranted() {
        boolean attestationRequired = attestationRequirement.isRequired() && attestationRequirement.isVisible();
        // Access granted
        if (attestationRequired) {
            viewAction.setVisibility(View.GONE);
            btnNeedTo.setVisibility(View.VISIBLE);
            tvAdditionalInformation.setVisibility(View.VISIBLE);

            // Optional testing means the medical requirement is visible but not required. This
            // must be set before setStatusAsAccessGranted, whose setMedicalInfo reads it.
            showOptionalTesting = !medicalRequirement.isRequired() && medicalRequirement.isVisible();
            setStatusAsAccessGranted();

            Covid19Requirement fnAttestation = status.getFn(Covid19Status.FunctionType.ATTESTATION);
            if (fnAttestation != null) {
                fnAttestation.isRequired();
            }
        } else {
            tvAdditionalInformation.setVisibility(View.GONE);
            viewAccessGranted.setVisibility(View.VISIBLE);

            // A Markwon plugin colours links in the rendered access text. A new instance is built
            // each time this layout is set up.
            final Markwon markwon = Markwon.builder(this)
                    .usePlugin(new AbstractMarkwonPlugin() {
                        @Override
                        public void configureTheme(@androidx.annotation.NonNull MarkwonTheme.Builder builder) {
                            builder.linkColor(getColor(R.color.colorKeppelGreen));
                        }
                    })
                    .build();
            markwon.setMarkdown(tvAccessGrantedSub, getResText("covid19.pass.sub"));

            btnMailSupport.setVisibility(View.GONE);
            btnInfo.setVisibility(View.GONE);
            viewPass.setVisibility(View.GONE);
            viewAction.setVisibility(View.GONE);
            btnNeedTo.setVisibility(View.VISIBLE);
            tvSubTitle.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }
    }

    /***
     * Load the latest medical test result
     */
    private void loadMedicalHistory() {
        threadPostBackground.post(() -> {
            Covid19TestResultResponse response = api.getMedicalApi().getTestResults("medical,vaccine");
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                //show item nav buttons
                threadPostUI.post(() -> {
                    if (response.getTestResults().size() > 0) {
                        threadPostUI.post(() -> {
                            btnAction.setVisibility(View.VISIBLE);
                            viewAction.setVisibility(View.VISIBLE);
                        });
                    }
                });
            } else {
                threadPostUI.post(() -> showError(String.format("Error occurred\n%s\nPlease try again later.", response.getErrorMessage()), response.getErrorDetail()));
            }

        });
    }

    private void hidePassView() {
        viewPass.setVisibility(View.GONE);
    }

    /**
     * The green badge and subtitle are set first, then the two date lines. Both of those read
     * attestationRequirement and medicalRequirement.
     */
    private void setStatusAsAccessGranted() {
        tvStatus.setText(getResText("covid19.pass.access.granted", getString(R.string.covid19_pass_status_complete)));
        tvStatus.setBackground(getDrawable(R.drawable.bg_badge_green));

        tvSubTitle.setText(getResText("covid19.pass.sub", tvSubTitle));
        setPersonInfo();
        setMedicalInfo();
    }

    /**
     * The flu-shot card is shown when the shot is visible and not completed. A feature flag can
     * hide it again afterwards, but only if the flag is present and false; a missing flag leaves
     * the earlier choice in place.
     */
    private void setFlushotInfo() {
        if (status.getMedical().isFluShotVisible() && !status.getMedical().isFluShotCompleted()) {
            viewFlushotAction.setVisibility(View.VISIBLE);
        }
        btnFlushotAction.setText(getResText("covid19.pass.action.vaccine", getString(R.string.covid19_pass_action_vaccine)));
        tvFlushotSub.setText(getResText("covid19.pass.medical.flushot.text", ""));
        Optional<Covid19Feature> flushotTitleVisible = covid19SettingsService.getSettings().getFeatures().stream()
                .filter(it -> it.getId().equals("covid19.medical.flu_shot.title.visible")).findFirst();
        if (flushotTitleVisible.isPresent() && !flushotTitleVisible.get().isValue()) viewFlushotAction.setVisibility(View.GONE);
    }

    private void setStatusAsNoAccess() {
        tvStatus.setText(getResText("covid19.pass.access.noaccess", getString(R.string.covid19_pass_status_noaccess)));
        tvStatus.setBackground(getDrawable(R.drawable.bg_badge_gray));

        tvSubTitle.setText(getResText("covid19.pass.access.noaccess", getString(R.string.covid19_pass_status_noaccess)));
    }

    /***
     * Open the action page
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btnNeedTo.getId()) {
            showBottomSheetDialog();
        } else if (v.getId() == tvAdditionalInformation.getId()) {
            showBottomSheetDialogInfo();
        } else if (v.getId() == btnVacAction.getId()) {
            super.navToClass(VaccineLandingActivity.class, true);
        } else if (v.getId() == btnVaccine.getId()) {
            super.navToClass(VaccineLandingActivity.class, true);
        } else if (v.getId() == btnUploadVaccineProof.getId()) {
            super.navToClass(VaccineLandingActivity.class, true);
        } else if (v.getId() == btnMailSupport.getId()) {
            // ACTION_VIEW with a mailto URI opens whatever mail app handles it, with the subject
            // already filled in.
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("mailto:support@passapp.example?subject=COVIDPass Help Request"));
            startActivity(intent);
        } else if (v.getId() == btnInfo.getId()) {
            showPassSheet();
        } else if (v.getId() == btnFlushotAction.getId()) {
            super.navToClass(VaccineLandingActivity.class);
        } else {
            super.navToClass(destClass, false);
        }
    }

    /**
     * This builds an intent for the medical options screen with the two flags and the vaccine
     * status as a JSON string. A null vaccineStatus becomes a DTO marked not eligible. If
     * serialization fails, the intent is returned without the JSON extra.
     */
    private Intent setupMedicalExtras(boolean forced, boolean automatic) {
        Intent intent = new Intent(this, Covid19MedicalOptionsActivity.class);
        intent.putExtra("FORCED", forced);
        intent.putExtra("VACCINE", automatic);
        // Send Vaccine status
        VaccineStatusDto vaccineStatusDto;
        if (vaccineStatus == null) {
            vaccineStatusDto = new VaccineStatusDto();
            vaccineStatusDto.setEligible(false);
        } else  {
            vaccineStatusDto = VaccineStatusMapper.map(vaccineStatus);
        }
        // Convert to JSON object
        String json;
        ObjectMapper mapper = new ObjectMapper();
        try {
            json = mapper.writeValueAsString(vaccineStatusDto);
            intent.putExtra("VACCINE_STATUS_OBJECT", json);
        } catch (JsonProcessingException e) {
            Log.e(TAG, " error on parsing contact tracing contact obj", e);
        }
        return intent;
    }

    /**
     * The title shows when the pass is cleared until. If the requirement has no next completion
     * date, it is computed as the attestation submit time (or now) plus 25 hours, so a 9:00 AM
     * submission shows 10:00 AM on the following day. The text reads as "<prefix> <time> on
     * <date>."
     */
    private void setPersonInfo() {
        String clearedText = getString(R.string.covid19_pass_cleared);
        if (attestationRequirement.getNextCompletion() == null) {
            Calendar cal = Calendar.getInstance();
            if (status.getAttestationSubmittedOn() != null) {
                cal.setTime(status.getAttestationSubmittedOn());
            } else {
                cal.setTime(new Date());
            }
            cal.add(Calendar.HOUR_OF_DAY, 25);

            // The remote "covid19.pass.info1" prefix is only applied in this branch. When a next
            // completion date exists, the else branch uses the local string resource.
            if (mapTexts.containsKey("covid19.pass.info1")) {
                clearedText = mapTexts.get("covid19.pass.info1");
            }
            tvPassTitle.setText(String.format("%s %s on %s.", clearedText, DateHelper.TIME_ONLY_AMPM.format(cal.getTime()), DateHelper.SHORT_DATE_ONLY_US_SHORT_MONTH.format(cal.getTime())));
        } else {
            tvPassTitle.setText(String.format("%s %s on %s.", clearedText, DateHelper.TIME_ONLY_AMPM.format(attestationRequirement.getNextCompletion()), DateHelper.SHORT_DATE_ONLY_US_SHORT_MONTH.format(attestationRequirement.getNextCompletion())));
        }
    }

    /**
     * The medical line shows the next completion date, or today's date if there is none.
     * OVERDUE_GRACE picks the grace text; every other status picks the completed-until text. The
     * {date} placeholder is replaced, and that date is passed to setTextBold as the part to
     * emphasise.
     */
    private void setMedicalInfo() {
        String testValidStr;
        if (medicalRequirement.getNextCompletion() == null) {
            testValidStr = DateHelper.SHORT_MONTH_DAY_YEAR.format(new Date());
        } else {
            testValidStr = DateHelper.SHORT_MONTH_DAY_YEAR.format(medicalRequirement.getNextCompletion());
        }

        if (medicalRequirement.getStatus() == Covid19RequirementStatus.OVERDUE_GRACE) {
            String txOverdueGrace = getResText("covid19.landing.overdue_grace", getString(R.string.covid19_landing_overdue_grace));
            txOverdueGrace = txOverdueGrace.replaceAll("\\{date\\}", testValidStr);
            setTextBold(tvPassSub, txOverdueGrace, testValidStr);
        } else {
            String txCompletedTestUntil = getResText("covid19.medical.completed.test.until", getString(R.string.covid19_landing_due_soon));
            txCompletedTestUntil = txCompletedTestUntil.replaceAll("\\{date\\}", testValidStr);
            setTextBold(tvPassSub, txCompletedTestUntil, testValidStr);
        }
        if (showOptionalTesting) {
            tvPassSub.setVisibility(View.GONE);
        }
        // Assignment type 9 hides the notify button, the same type that handleStatusLoaded routes
        // straight to the hold screen.
        if (status.getAssignmentType() == 9) {
            btnNeedTo.setVisibility(View.GONE);
        }
    }

    /**
     * The default back handling runs first, then MainActivity is opened, so leaving the pass
     * always lands on the main screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navToClass(MainActivity.class, true);
    }

    /**
     * Any menu item ends the whole process through System.exit.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        Log.v(TAG, "Exiting app - onOptionsItemSelected");
        System.exit(0);

        return super.onOptionsItemSelected(item);
    }

    /**
     * This uses the vaccine question data saved during loadStatusAPI. The upload card appears only
     * when that data exists, attestation v2 is enabled, and the data asks for the pending message.
     */
    private void handleVaccineProofUpload() {
        Covid19AttestVaccineQuestion vaccineData = settingsService.getSettings().getAttestationVaccineData();
        if (vaccineData != null && useAttestationVersion2()) {
            Log.d(TAG, "Got vaccine question data: " + vaccineData.toString());
            if (vaccineData.isShowVaccinePendingMessage()) {
                Log.d(TAG, "Enabling vaccine upload");
                tvVaccineUpload.setText(vaccineData.getVaccineProofByMessage());
                viewVaccineUpload.setVisibility(View.VISIBLE);
            }
        }
    }

    private void showPassSheet() {
        PassStartSheet sheet = new PassStartSheet(settingService, null);
        sheet.show(getSupportFragmentManager(), "ModalBottomSheet");
    }

    /**
     * The whole body is posted to the UI thread so it can be called after layout setup. The badge
     * is hidden when medical testing is not required. Otherwise its text and colour come from the
     * requirement status, with {date} replaced by the last completion date formatted as month, day
     * and ordinal suffix.
     */
    private void loadMedicalStatus() {
        threadPostUI.post(() -> {
            medicalStatusBadge = findViewById(R.id.medical_status_badge2);
            if (!medicalRequirement.isRequired()) {
                medicalStatusBadge.setVisibility(View.GONE);
            }
            else {
                medicalStatusBadge.setVisibility(View.VISIBLE);
                String msg = "";
                SimpleDateFormat sdf = new SimpleDateFormat("MMMM d");
                Date testDate = medicalRequirement.getLastCompletion();

                String testDateDateSuffix = "";
                String testDateDate = "";
                if(testDate != null) {
                    GregorianCalendar cal = new GregorianCalendar();
                    cal.setTime(testDate);

                    // The day-of-month decides the suffix: 1, 21 and 31 get "st", 2 and 22 get
                    // "nd", 3 and 23 get "rd", and every other day gets "th". This means 11, 12
                    // and 13 correctly end in "th".
                    switch (cal.get(Calendar.DAY_OF_MONTH))
                    {
                        case 1:
                        case 21:
                        case 31:
                            testDateDateSuffix = "st";
                            break;
                        case 2:
                        case 22:
                            testDateDateSuffix = "nd";
                            break;
                        case 3:
                        case 23:
                            testDateDateSuffix = "rd";
                            break;
                        default:
                            testDateDateSuffix = "th";
                    }

                    // Replacing the space with a non-breaking space keeps the month and day on one
                    // line, so for example "March 22nd" never wraps between "March" and "22nd".
                    // With no last completion date, {date} is replaced by an empty string.
                    testDateDate = sdf.format(testDate).replace(' ', '\u00A0') + testDateDateSuffix;
                }

                switch (medicalRequirement.getStatus()) {
                    // A negative result is green, and positive or inconclusive results are gray.
                    // Any other result, or a null one, leaves testStatus empty, so the badge shows
                    // blank text on its previous background.
                    case COMPLETE: // Completed medical - negative test
                        String medStatus = medicalRequirement.getLastCompletionResult();
                        String testStatus = "";
                        if (medStatus != null) {
                            if (medicalRequirement.getLastCompletionResult().equals("negative")) {
                                testStatus = getResText("covid19.pass.medical.status_badge.complete_neg", "Negative test on {date}");
                                medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_green));
                            }

                            else if (medicalRequirement.getLastCompletionResult().equals("positive")) {
                                testStatus = getResText("covid19.pass.medical.status_badge.complete_pos", "Positive test on {date}");
                                medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_gray));
                            }
                            else if (medicalRequirement.getLastCompletionResult().equals("inconclusive")) {
                                testStatus = getResText("covid19.pass.medical.status_badge.complete_incon", "Inconclusive test on {date}");
                                medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_gray));
                            }
                        }

                        String m_Text = testStatus.toString();
                        m_Text = m_Text.replaceAll("\\{date\\}", testDateDate);
                        msg = m_Text;

                        medicalStatusBadge.setText(msg);
                        break;
                    case PENDING: // result pending
                        String stat = getResText("covid19.pass.medical.status_badge.pending", "Result pending for ");
                        String m_Pending = stat.toString();
                        m_Pending = m_Pending.replaceAll("\\{date\\}", testDateDate);
                        msg = m_Pending;

                        medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_gray));
                        medicalStatusBadge.setText(msg);
                        break;
                    // The overdue and incomplete cases set text and a red background but then hide
                    // the badge, so those states show no badge at all.
                    case OVERDUE_GRACE: // grace period missed
                            msg = getResText("covid19.pass.medical.status_badge.overdue_grace", "COVID-19 test required");
                            medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_red));
                            medicalStatusBadge.setText(msg);
                            medicalStatusBadge.setVisibility(View.GONE);
                        break;
                    case INCOMPLETE: // completely expired/incomplete
                            msg = getResText("covid19.pass.medical.status_badge.incomplete", "COVID-19 test required");
                            medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_red));
                            medicalStatusBadge.setText(msg);
                            medicalStatusBadge.setVisibility(View.GONE);
                        break;
                    case DUE_SOON:
                            msg = getResText("covid19.pass.medical.status_badge.due_soon", "COVID-19 test required soon");
                            medicalStatusBadge.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_badge_orange));
                            medicalStatusBadge.setText(msg);
                        break;
        }
            }

            // This runs after the switch and overrides it. Whenever attestation is not both
            // required and visible, the badge is hidden whatever the medical status.
            if(!attestationRequirement.isRequired() || !attestationRequirement.isVisible()) {
                medicalStatusBadge.setVisibility(View.GONE);
            }
        });
    }

    /**
     * The info sheet has three rows. The buildings row opens the list activity, and the map and
     * summary rows open URLs, taking each from mapTexts when that key is present and otherwise
     * using the built-in address.
     */
    private void showBottomSheetDialogInfo() {
        threadPostUI.post(() -> {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_covid_pass_info);

            viewBuildings = bottomSheetDialog.findViewById(R.id.viewBuildings);
            viewBuildingsMap = bottomSheetDialog.findViewById(R.id.viewBuildingsMap);
            viewSummary = bottomSheetDialog.findViewById(R.id.viewSummary);

            // Buildings list
            viewBuildings.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navToClass(Covid19BuildingAccessListActivity.class, false);
                }
            });

            // Buildings map
            viewBuildingsMap.setOnClickListener(v -> {
                String url = "http://portal.example/documents/AccessMap.pdf";
                if (mapTexts.containsKey("covid19.pass.pdf.buildings.url")) {
                    url = mapTexts.get("covid19.pass.pdf.buildings.url");
                }

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            });

            // Access summary
            viewSummary.setOnClickListener(v -> {
                String url = "https://portal.example/resources";
                if (mapTexts.containsKey("covid19.pass.pdf.access.url")) {
                    url = mapTexts.get("covid19.pass.pdf.access.url");
                }

                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            });
            bottomSheetDialog.show();
        });
    }

    /**
     * The notify sheet hides its attestation row under the same rule as the medical badge. The
     * symptoms row starts the confirmation chain instead of navigating directly.
     */
    private void showBottomSheetDialog() {
        threadPostUI.post(() -> {
            final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this);
            bottomSheetDialog.setContentView(R.layout.bottom_sheet_covid_pass);

            viewAttestation = bottomSheetDialog.findViewById(R.id.viewAttestation);
            viewSymptoms = bottomSheetDialog.findViewById(R.id.viewSymptoms);
            viewPositiveResult = bottomSheetDialog.findViewById(R.id.viewPositiveResult);
            viewCloseContact = bottomSheetDialog.findViewById(R.id.viewCloseContact);

            if(!attestationRequirement.isRequired() || !attestationRequirement.isVisible()) {
                viewAttestation.setVisibility(View.GONE);
            }

            viewAttestation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This row opens the Covid19AttestActivity imported from the attestationV2
                    // package, not clsAttestActivity.
                    navToClass(Covid19AttestActivity.class, false);
                }
            });

            viewSymptoms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleReportSymptoms();
                }
            });

            viewPositiveResult.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navToClass(Covid19MedicalPositiveResultActivity.class, false);
                }
            });

            viewCloseContact.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navToClass(Covid19MedicalCloseContactActivity.class, false);
                }
            });
            bottomSheetDialog.show();
        });
    }

    /**
     * A failure is only logged and leaves phoneNumber at its previous value. The field is written
     * on the background thread and later read on the UI thread.
     */
    private void reqPhoneNumber(){
        threadPostBackground.post(() -> {
            PhoneNumberResponse res = api.getPassApi().getPhoneNumber();
            if (res.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG, res.getHttpCode() + " " + res.getErrorMessage());
            } else {
                phoneNumber = res.getPhoneNumber().getPhoneNumber();
            }
        });
    }

    /**
     * Only the confirm button continues, to phone verification. The cancel button has no listener,
     * so it just closes the dialog.
     */
    final void handleReportSymptoms() {
        new AlertDialog.Builder(this, R.style.CustomDialogTheme).setTitle(getResText("covid19.notify_mit.report_symptoms.title", "Report Symptoms")).setMessage(getResText("covid19.notify_mit.report_symptoms.text", "You will be submitting that you do exhibit symptoms that related to Covid-19")).setPositiveButton(getResText("covid19.notify_mit.report_symptoms.confirm", "I have COVID symptoms"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                verifyPhoneNumber();
            }
        }).setNegativeButton(getResText("covid19.notify_mit.report_symptoms.cancel", "I don't have symptoms"), null).show();
    }

    /**
     * The stored number is formatted with US rules for display. Choosing to update opens the phone
     * screen without reporting; only confirming the number sends the report.
     */
    private void verifyPhoneNumber() {
        final AlertDialog.Builder alertBox = new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        String formattedNumber = PhoneNumberUtils.formatNumber(phoneNumber, "US");
        alertBox.setTitle(getResText("covid19.pass.phone_popup.text", "Is this phone number correct?")).setMessage(getResText("covid19.pass.phone_popup.info", "Campus medical will call you at ") + formattedNumber).setPositiveButton("Update the number", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                navToClass(PhoneNumberActivity.class);
            }
        }).setNegativeButton("The number is correct", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                reportPositiveSymptoms();
            }
        }).show();
    }

    /**
     * The report is posted in the background. On success this activity is opened again, so the
     * status reloads and reflects the new report. On failure a long toast shows the API error
     * message.
     */
    private void reportPositiveSymptoms() {
        threadPostBackground.post(() -> {
            Covid19ReportSymptomsPost p = new Covid19ReportSymptomsPost(true);
            ApiResponseBase response = api.getPassApi().postReportSymptoms(p);
            Log.e(TAG, response.toString());
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    navToClass(Covid19Pass.class);
                });
            } else {
                threadPostUI.post(() -> Toast.makeText(this, response.getErrorMessage(), Toast.LENGTH_LONG).show());
            }
        });
    }

    /**
     * Both views are looked up again here, and the title is hidden even though its text is set.
     * The subtitle is then overwritten with the action-box text, replacing what
     * setUIIncompleteRequirements wrote to it earlier.
     */
    private void loadMedicalTexts() {
        tvTitle2 = findViewById(R.id.covidpass_title2);
        tvSubTitle2 = findViewById(R.id.covidpass_sub_title2);
        tvTitle2.setVisibility(View.GONE);
        tvTitle2.setText("Continue to Medical");
        tvSubTitle2.setText(getResText("covid19.pass.noaccess.actionbox", tvSubTitle2));
    }
}
