/*
 * Shows a vaccine prescreening form and sends the answers back to the server. The screen is built
 * in a fixed order: onCreate finds the views and applies the standby feature flag, then every
 * onPostResume runs loadPersonalInfo. That method fetches the option lists, the main person and
 * any earlier answers on a background thread, then fills the spinners, switches and fields on the
 * UI thread. Switch states are mirrored into boolean fields, and the person's date of birth is
 * held in dob. On Next, onMenuItemClick builds a Prescreening from the current selections, saves
 * the person and the answers in the background, then goes to the family list or shows a thank-you
 * dialog.
 */
package edu.mit.atlas.presentation.ui.prescreening;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.Covid19Feature;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityType;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityTypeResponse;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityResponse;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityType;
import edu.mit.atlas.domain.covid19.prescreen.InterestType;
import edu.mit.atlas.domain.covid19.prescreen.InterestTypeResponse;
import edu.mit.atlas.domain.covid19.prescreen.LocationType;
import edu.mit.atlas.domain.covid19.prescreen.LocationTypeReponse;
import edu.mit.atlas.domain.covid19.prescreen.Person;
import edu.mit.atlas.domain.covid19.prescreen.PersonResponse;
import edu.mit.atlas.domain.covid19.prescreen.Prescreening;
import edu.mit.atlas.domain.covid19.prescreen.PrescreeningResponse;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedType;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedTypeResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.vaccine.VaccineBase;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.stream.Collectors;

/**
 * One instance serves as the listener for the Next menu item, for view clicks and for all three
 * switches, and each callback tells its sources apart by comparing view ids.
 */
public class PrescreenLandingActivity extends VaccineBase implements MenuItem.OnMenuItemClickListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = PrescreenLandingActivity.class.getCanonicalName();
    private TextView tvHadVaccineLbl;
    private TextView tvStandbyLbl;
    private SwitchCompat tglStandby;
    private TextView tvGrpLbl;
    private TextView tvRolloutPlan;
    private TextView tvDobLbl;
    private TextView tvDateOfBirth;
    private TextView tvPhoneLbl;
    private TextView tvEmailLbl;
    private TextView tvMedicalLbl;
    private TextView tvFamily;
    private TextView tvStandbyMessage;
    private TextView tvComorbiditiesLbl;
    private TextView tvWantVaccine;
    private TextView tvWhereLbl;
    private TextView tvWhenLbl;

    /**
     * These flags mirror the medical, family and standby switches through onCheckedChanged and
     * populatePreviousAnswer. onMenuItemClick reads the flags, not the switches, when it builds
     * the Prescreening.
     */
    private boolean isMedicalPatient = false;
    private boolean isFamilyAgreed = false;
    private boolean isOnStandby = false;
    private boolean hadVaccine = false;
    /**
     * Set from the person's date string in populatePersonalDetails or from the date picker; null
     * when unknown or unparsable, in which case the person's stored date is left as it is on save.
     */
    private Date dob;

    private MenuItem itemNext;

    private Spinner spWantVaccine;
    private Spinner spVaccineLocation;
    private Spinner spWhen;
    private Spinner spComorbidities;
    private SwitchCompat tglMedicalPatient;
    private SwitchCompat tglFamilyAgreed;
    private EditText etPhone;
    private EditText etEmail;
    private Spinner spHadVaccine;

    private TextView tvPrivacyStatementLink;
    private TextView tvCoMorbiditiesListLink;

    /**
     * Built on the background thread in loadPersonalInfo and attached to the spinners on the UI
     * thread; the find*ById helpers search these adapters, so they must be attached before
     * populatePreviousAnswer runs.
     */
    private ArrayAdapter<InterestType> wantVaccineAdapter;
    private ArrayAdapter<AvailabilityType> whenAdapter;
    private ArrayAdapter<ComorbidityType> comorbidityAdapter;
    private ArrayAdapter<LocationType> vaccineLocationAdapter;
    private ArrayAdapter<ReceivedType> hadVaccineAdapter;


    /**
     * Rows and sections whose visibility is switched by loadFeatures, onCheckedChanged and the two
     * selection handlers; several are shared between handlers, so whichever handler runs last
     * decides what shows.
     */
    private View comorbidityView;
    private View detailView;
    private View standbyView;
    private View destView;
    private View familyView;
    private View wantVaccineView;

    /**
     * Reset to null and fetched again on every load, and personalDetails is overwritten only when
     * a main person is found; both are read on the UI thread once the load finishes.
     */
    Prescreening previousAnswer = null;
    Person personalDetails = null;

    /**
     * Replaced by the server's lists on success; after a failed fetch the previous contents stay
     * (empty on first load), giving an empty adapter. The adapters are built from these same
     * lists, so a spinner position indexes the matching list directly.
     */
    private List<InterestType> interestTypes = new ArrayList<>();
    private List<AvailabilityType> availabilityTypes = new ArrayList<>();
    private List<LocationType> locationTypes = new ArrayList<>();
    private List<ComorbidityType> comorbidityTypes = new ArrayList<>();


    private List<ReceivedType> receivedTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the handler for uncaught exceptions on every thread of the process, not just
        // this screen, and it is reinstalled on each creation.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));
        // The layout must be set before bindVariables looks up views, and bindVariables must run
        // before loadFeatures, which hides views it finds.
        setContentView(R.layout.activity_prescreen_landing);
        init();
        getSupportActionBar().setTitle(getResText("covid19.vaccine.eligform.title", getString(R.string.prescreen_header)));
        bindVariables();
        loadFeatures();
    }

    private void loadFeatures(){
        // Picks the first feature whose id matches the standby key; any later duplicates are
        // ignored.
        Optional<Covid19Feature> feature = covid19SettingsService.getSettings().getFeatures().stream().filter(f -> f.getId().equals("prescreening.standby.enabled")).findFirst();
        // Standby views stay visible only when the feature exists and its value is true; a missing
        // feature and a false value both hide the message, the row and the label.
        if(feature.isPresent())
        {
            if(!feature.get().isValue()){
                tvStandbyMessage.setVisibility(View.GONE);
                standbyView.setVisibility(View.GONE);
                tvStandbyLbl.setVisibility(View.GONE);
            }
        }else{
            tvStandbyMessage.setVisibility(View.GONE);
            standbyView.setVisibility(View.GONE);
            tvStandbyLbl.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        loadPersonalInfo();
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        Log.d(TAG, "Next clicked");


        Prescreening prescreening = new Prescreening();

        // Each spinner falls back to type id 1 when nothing is selected, which happens when its
        // list failed to load and the adapter is empty.
        InterestType interestType = (InterestType)spWantVaccine.getSelectedItem();
        if(interestType != null){
            prescreening.setVaccineInterest(interestType.getTypeId());
        }else{
            prescreening.setVaccineInterest(1);
        }

        AvailabilityType availabilityType = (AvailabilityType)spWhen.getSelectedItem();

        if(availabilityType != null){
            prescreening.setVaccineAvailability(availabilityType.getTypeId());
        }else{
            prescreening.setVaccineAvailability(1);
        }

        LocationType locationType = (LocationType)spVaccineLocation.getSelectedItem();
        if(locationType != null) {
            prescreening.setVaccineLocationId(locationType.getTypeId());
        }else{
            prescreening.setVaccineLocationId(1);
        }

        ComorbidityType comorbidityType = (ComorbidityType)spComorbidities.getSelectedItem();
        if(comorbidityType != null){
            prescreening.setNrOfComorbidities(comorbidityType.getTypeId());
        }else{
            prescreening.setNrOfComorbidities(1);
        }

        ReceivedType receivedType = (ReceivedType)spHadVaccine.getSelectedItem();
        if(receivedType != null){
            prescreening.setReceived(receivedType.getTypeId());
        }else{
            prescreening.setReceived(1);
        }

        // The switch states are taken from the mirrored flags, so they reflect the last
        // onCheckedChanged or populatePreviousAnswer call.
        prescreening.setHasFamilyMembers(isFamilyAgreed);
        prescreening.setMitMedicalPatient(isMedicalPatient);
        prescreening.setStandby(isOnStandby);

        // personalDetails is the main person loaded in loadPersonalInfo, when one loaded, and is
        // changed in place before being sent. dob, when known, is converted back to the standard
        // string form.
        if(personalDetails != null) {
            personalDetails.setFirstName(personalDetails.getFirstName());
            personalDetails.setLastName(personalDetails.getLastName());
            if(this.dob != null) {
                // The date is stored in the server's standard string form, the same form
                // populatePersonalDetails parses when it reads the person back.
                personalDetails.setDateOfBirth(DateHelper.getStandardStringFromDate(this.dob));
            }
            personalDetails.setBestPhone(etPhone.getText().toString());
            personalDetails.setEmailAddress(etEmail.getText().toString());
        }


        // progressBar is the one field shared with loadPersonalInfo and onDestroy, so showing this
        // bar replaces the reference to the loading bar.
        progressBar = getProgressBarHelper().show(this,"Saving...",false,AtlasProgressBar.ProgressType.VACCINE);

        // The person is saved before the answers. A failed person save is only logged and does not
        // stop the answers being posted. A failed answer post shows an error, but navigation below
        // still happens.
        threadPostBackground.post(()->{

            if(personalDetails != null) {
                PersonResponse response = api.getApiCovid19().createPerson(personalDetails,true);
                if(response.getStatus()!= ApiResponseStatus.SUCCESS){
                    Log.e(TAG,"Error calling createPerson:"+response.getErrorMessage());

                }
            }

            if(api.getVaccineApi().postPrescreeningAnswers(prescreening).getStatus()!=ApiResponseStatus.SUCCESS){
                showError("Unable to send answers to the server");
            }

            // With the family switch on, the user goes to the family list; otherwise a dialog is
            // shown, and its close button returns to the vaccine landing screen.
            if(isFamilyAgreed){
                navToClass(PrescreenFamilyListActivity.class, true);
            }else{
                // The dialog is posted to the UI thread because this block runs on the background
                // thread.
                threadPostUI.post(()->{
                    new AlertDialog.Builder(this,R.style.CustomDialogTheme)
                            .setTitle(getResText("covid19.vaccine.eligform.popup.title","Vaccine Eligibility Form") )
                            .setMessage(getResText("covid19.vaccine.eligform.popup.message", "Thank you for submitting the vaccine eligibility form"))
                            .setPositiveButton(R.string.covid19_general_dlg_close, new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {

                                    navToClass(VaccineLandingActivity.class,true);
                                }

                            }).show();
                });


            }
        });


        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(progressBar!=null){
            progressBar.cancel();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support_menu_next, menu);
        // The Next item gets its own click listener, and onMenuItemClick returns true for it, so
        // it never reaches onOptionsItemSelected.
        itemNext = menu.findItem(R.id.action_next);

        if(itemNext!=null)
        {
            itemNext.setOnMenuItemClickListener(this);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        navToClass(VaccineLandingActivity.class, true);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // The checks are independent ifs rather than else-ifs, so each id is compared on every
        // click.
        if(v.getId() == tvDateOfBirth.getId()){
            handleDateOfBirth();
        }

        if(v.getId() == tvCoMorbiditiesListLink.getId()){
            // This default address is used only when the text map has no entry for the link's key;
            // the same applies to the privacy link below.
            String url = "http://google.com";
            if(mapTexts.containsKey("vaccine.screen.sources1.url")){
                url = mapTexts.get("vaccine.screen.sources1.url");
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }
        if(v.getId() == tvPrivacyStatementLink.getId()){
            String url = "http://google.com";
            if(mapTexts.containsKey("vaccine.screen.sources3.url")){
                url = mapTexts.get("vaccine.screen.sources3.url");
            }
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        }


    }

    private void bindVariables(){
        // Each label is found and then given text from getResText under its key, with the view
        // itself passed as the second argument.
        tvStandbyMessage = findViewById(R.id.tvStandbyMessage);
        tvStandbyMessage.setText(getResText("covid19.vaccine.standby.message",tvStandbyMessage));

        tvHadVaccineLbl = findViewById(R.id.tvHadVaccineLbl);
        tvHadVaccineLbl.setText(getResText("vaccine.screen.question_had_it",tvHadVaccineLbl));

        tvStandbyLbl = findViewById(R.id.tvStandbyLbl);
        tvStandbyLbl.setText(getResText("covid19.vaccine.standby.text",tvStandbyLbl));

        tvDobLbl = findViewById(R.id.tvdob_label);
        tvDobLbl.setText(getResText("vaccine.screen.info_dob",tvDobLbl));

        tvPhoneLbl = findViewById(R.id.tvphone_label);
        tvPhoneLbl.setText(getResText("vaccine.screen.info_phone",tvPhoneLbl));

        tvEmailLbl = findViewById(R.id.tvemail_label);
        tvEmailLbl.setText(getResText("vaccine.screen.info_email",tvEmailLbl));

        tvGrpLbl = findViewById(R.id.tv_medical_lbl);
        tvGrpLbl.setText(getResText("vaccine.screen.questions_title",tvGrpLbl));

        tvRolloutPlan = findViewById(R.id.tvResearch_lbl);
        tvRolloutPlan.setText(getResText("vaccine.screen.title",tvRolloutPlan));

        tvFamily = findViewById(R.id.tv_family_lbl);
        tvFamily.setText(getResText("vaccine.screen.question_members",tvFamily));

        tvMedicalLbl = findViewById(R.id.tvmedical_label);
        tvMedicalLbl.setText(getResText("vaccine.screen.question_patient",tvMedicalLbl));

        tvComorbiditiesLbl = findViewById(R.id.tvcomorbidity_label);
        tvComorbiditiesLbl.setText(getResText("vaccine.screen.question_comorbidities",tvComorbiditiesLbl));

        tvWantVaccine = findViewById(R.id.tvWantVaccine);
        tvWantVaccine.setText(getResText("vaccine.screen.question_want",tvWantVaccine));

        tvWhereLbl = findViewById(R.id.tvDestinationLbl);
        tvWhereLbl.setText(getResText("vaccine.screen.question_where",tvWhereLbl));

        tvWhenLbl = findViewById(R.id.tvwhen_label);
        tvWhenLbl.setText(getResText("vaccine.screen.question_when",tvWhenLbl));

        spWantVaccine = findViewById(R.id.sp_want_vaccine);
        // Selection changes decide which form sections show, through handleWantVaccineSelection;
        // the listener also fires when the adapter is attached and when populatePreviousAnswer
        // sets a selection.
        spWantVaccine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                handleWantVaccineSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spVaccineLocation = findViewById(R.id.sp_destinations);

        spWhen = findViewById(R.id.sp_when);

        spComorbidities = findViewById(R.id.sp_comorbidities);

        tglMedicalPatient = findViewById(R.id.medical_toggle);
        // All three switches share onCheckedChanged, which tells them apart by id.
        tglMedicalPatient.setOnCheckedChangeListener(this);

        tglFamilyAgreed = findViewById(R.id.family_toggle);
        tglFamilyAgreed.setOnCheckedChangeListener(this);

        tglStandby = findViewById(R.id.tglStandby);
        tglStandby.setOnCheckedChangeListener(this);

        spHadVaccine = findViewById(R.id.sp_had_vaccine);
        // This selection rule overlaps the want-vaccine rule on the detail, destination and
        // standby views.
        spHadVaccine.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                handleHadVaccineSelection(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        tvDateOfBirth = findViewById(R.id.tv_dob);
        tvDateOfBirth.setOnClickListener(this);
        etPhone = findViewById(R.id.tv_phone);
        // Phone and email are first filled from the stored digital profile, then replaced by the
        // main person's values once populatePersonalDetails runs.
        etPhone.setText(settingService.getSettings().getDigitalProfile().getPhoneNumber());

        etEmail = findViewById(R.id.tv_email);
        etEmail.setText(settingService.getSettings().getDigitalProfile().getEmail());

        tvPrivacyStatementLink = findViewById(R.id.tv_privacy_statement);
        // The two link views get their text and click listener only in populatePersonalDetails, so
        // until the first load finishes a tap on them does nothing.
        tvCoMorbiditiesListLink = findViewById(R.id.tv_comorbidity_list);

        comorbidityView = findViewById(R.id.comorbidity_row);
        detailView = findViewById(R.id.detail_layout);
        standbyView = findViewById(R.id.standby_row);
        destView = findViewById(R.id.vaccine_destination_row);
        familyView = findViewById(R.id.family_question_layout);
        wantVaccineView = findViewById(R.id.want_vaccine_row);
    }
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

        if(compoundButton.getId() == tglFamilyAgreed.getId()){
            isFamilyAgreed = isChecked;
        }

        if(compoundButton.getId() == tglMedicalPatient.getId()){
            isMedicalPatient = isChecked;

            if(isChecked){
                comorbidityView.setVisibility(View.GONE);
                tvCoMorbiditiesListLink.setVisibility(View.GONE);
            }else {
                comorbidityView.setVisibility(View.VISIBLE);
                tvCoMorbiditiesListLink.setVisibility(View.VISIBLE);
            }
        }
        if(compoundButton.getId() == tglStandby.getId()){
            isOnStandby = isChecked;
        }


    }


    private void loadPersonalInfo(){
        // Shows the loading bar before the background work starts; the UI-thread block at the end
        // dismisses it.
        progressBar = getProgressBarHelper().show(this,getString(R.string.prescreen_loading),true,AtlasProgressBar.ProgressType.VACCINE);
        // Six requests run one after another on the background thread. Each failure is logged and
        // an error is posted, and the rest still run, so the form can open with some lists empty.
        threadPostBackground.post(()->{


            InterestTypeResponse interestTypeResponse = api.getVaccineApi().getPrescreenInterestTypes();
            if(interestTypeResponse.getStatus()==ApiResponseStatus.SUCCESS){
                interestTypes = interestTypeResponse.getInterestTypes();
            }else{
                Log.e(TAG,"Unable to get interest type: "+interestTypeResponse.getHttpCode()+" "+ interestTypeResponse.getErrorMessage());
                threadPostUI.post(() -> showError(interestTypeResponse.getErrorMessage(), interestTypeResponse.getErrorDetail()));
            }
            // The adapter wraps the current list, so a later reassignment of interestTypes leaves
            // it pointing at the old list until the next load builds a new adapter.
            wantVaccineAdapter = new ArrayAdapter<>(this, R.layout.dropdown_list_textview_prescreening, interestTypes);
            wantVaccineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            AvailabilityTypeResponse availabilityTypeResponse = api.getVaccineApi().getPrescreenAvailabilityTypes();
            if(availabilityTypeResponse.getStatus()==ApiResponseStatus.SUCCESS){
                availabilityTypes = availabilityTypeResponse.getAvailabilityTypes();
            }else{
                Log.e(TAG,"Unable to get availability type: "+availabilityTypeResponse.getHttpCode()+" "+ availabilityTypeResponse.getErrorMessage());
                threadPostUI.post(() -> showError(availabilityTypeResponse.getErrorMessage(), availabilityTypeResponse.getErrorDetail()));
            }
            whenAdapter = new ArrayAdapter<>(this, R.layout.dropdown_list_textview_prescreening, availabilityTypes);
            whenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            LocationTypeReponse locationTypeReponse = api.getVaccineApi().getPrescreenLocationTypes();
            if(locationTypeReponse.getStatus()==ApiResponseStatus.SUCCESS){
                locationTypes = locationTypeReponse.getLocationTypes();
            }else{
                Log.e(TAG,"Unable to get location type: "+locationTypeReponse.getHttpCode()+" "+ locationTypeReponse.getErrorMessage());
                threadPostUI.post(() -> showError(locationTypeReponse.getErrorMessage(), locationTypeReponse.getErrorDetail()));
            }
            vaccineLocationAdapter = new ArrayAdapter<>(this, R.layout.dropdown_list_textview_prescreening, locationTypes);
            vaccineLocationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            ComorbidityResponse comorbidityResponse = api.getVaccineApi().getComorbidityOptions();
            if(comorbidityResponse.getStatus()==ApiResponseStatus.SUCCESS){
                comorbidityTypes = comorbidityResponse.getComorbidityTypes();
            }else{
                Log.e(TAG,"Unable to get comorbidity type: "+comorbidityResponse.getHttpCode()+" "+ comorbidityResponse.getErrorMessage());
                threadPostUI.post(() -> showError(comorbidityResponse.getErrorMessage(), comorbidityResponse.getErrorDetail()));
            }
            comorbidityAdapter = new ArrayAdapter<>(this, R.layout.dropdown_list_textview_prescreening, comorbidityTypes);
            comorbidityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            ReceivedTypeResponse receivedTypeResponse = api.getVaccineApi().getPrescreenReceivedTypes();
            if(receivedTypeResponse.getStatus()==ApiResponseStatus.SUCCESS){
                receivedTypes = receivedTypeResponse.getReceivedTypes();
            }else{
                Log.e(TAG,"Unable to get received type: "+receivedTypeResponse.getHttpCode()+" "+ receivedTypeResponse.getErrorMessage());
                threadPostUI.post(() -> showError(receivedTypeResponse.getErrorMessage(), receivedTypeResponse.getErrorDetail()));
            }
           hadVaccineAdapter = new ArrayAdapter<>(this, R.layout.dropdown_list_textview_prescreening, receivedTypes);

            hadVaccineAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            // The main person is the first entry whose isMainPerson is true.
            PersonResponse personResponse = api.getApiCovid19().getFamilyMembers();
            if(personResponse.getStatus()==ApiResponseStatus.SUCCESS){
                try{
                    // An empty or all-secondary list makes get(0) throw; the catch logs it and
                    // personalDetails keeps its previous value, which is null on first load.
                    List<Person> mainPeople = personResponse.getPersonList().stream().filter(m -> m.isMainPerson()).collect(Collectors.toList());
                    personalDetails = mainPeople.get(0);
                }catch (Exception ex){
                    Log.e(TAG,"Unable to get main person",ex);
                }

            }else{
                Log.e(TAG,"Unable to get person details: "+personResponse.getHttpCode()+" "+ personResponse.getErrorMessage());
                threadPostUI.post(() -> showError(personResponse.getErrorMessage(), personResponse.getErrorDetail()));
            }


            // Cleared before the fetch so a failed request does not reapply answers from an
            // earlier load.
            previousAnswer = null;
            PrescreeningResponse prescreeningResponse = api.getVaccineApi().getPrescreeningPreviousAnswer();
            if(prescreeningResponse.getStatus()==ApiResponseStatus.SUCCESS){
                previousAnswer = prescreeningResponse.getPrescreening();
            }else{
                Log.e(TAG,"Unable to get previous answers: "+prescreeningResponse.getHttpCode()+" "+ prescreeningResponse.getErrorMessage());
                threadPostUI.post(() -> showError(prescreeningResponse.getErrorMessage(), prescreeningResponse.getErrorDetail()));
            }
            // Adapters are attached before the populate calls, because populatePreviousAnswer
            // relies on them for getPosition and the find*ById lookups.
            threadPostUI.post(()->{
                spWantVaccine.setAdapter(wantVaccineAdapter);
                spWhen.setAdapter(whenAdapter);
                spVaccineLocation.setAdapter(vaccineLocationAdapter);
                spComorbidities.setAdapter(comorbidityAdapter);
                spHadVaccine.setAdapter(hadVaccineAdapter);
                populatePreviousAnswer(previousAnswer);
                populatePersonalDetails(personalDetails);
                progressBar.dismiss();
            });

        });
    }

    private void populatePreviousAnswer(Prescreening previousAnswer){
        // With no previous answer (none saved or the fetch failed), the spinners stay at their
        // default first item and the switches keep their current state.
        if(previousAnswer!=null) {
            spWantVaccine.setSelection(wantVaccineAdapter.getPosition(findInterestTypeById(previousAnswer.getVaccineInterest())));
            spWhen.setSelection(whenAdapter.getPosition(findAvailabilityTypeById(previousAnswer.getVaccineAvailability())));
            spVaccineLocation.setSelection(vaccineLocationAdapter.getPosition(findLocationTypeById(previousAnswer.getVaccineLocationId())));
            spComorbidities.setSelection(comorbidityAdapter.getPosition(findComorbidityTypeById(previousAnswer.getNrOfComorbidities())));
            // setChecked notifies onCheckedChanged only when the state actually changes, so each
            // flag is also assigned directly to stay correct when the switch already matched.
            tglMedicalPatient.setChecked(previousAnswer.isMitMedicalPatient());
            isMedicalPatient = previousAnswer.isMitMedicalPatient();
            tglFamilyAgreed.setChecked(previousAnswer.isHasFamilyMembers());
            isFamilyAgreed = previousAnswer.isHasFamilyMembers();
            tglStandby.setChecked(previousAnswer.isStandby());
            isOnStandby = previousAnswer.isStandby();

            // The had-vaccine handler is called directly so its visibility rule applies right away
            // instead of waiting for the spinner's own callback.
            int pos = hadVaccineAdapter.getPosition(findHadVaccineTypeById(previousAnswer.getReceived()));
            spHadVaccine.setSelection(pos);
            handleHadVaccineSelection(pos);
        }
    }
    private void populatePersonalDetails(Person person){
        // A null person leaves the date, phone and email as they were, but the two links below are
        // still set up.
        if(person!=null) {

            try{
             // A date that fails to parse leaves dob null, which shows the update prompt and
             // leaves the person's stored date unchanged on save.
             dob = DateHelper.getStandardDateFromString(person.getDateOfBirth());
            }catch (ParseException ex){
                Log.e(TAG,"Unable to parse DB: "+person.getDateOfBirth());
                dob = null;
            }

            // The prompt text shows when no date of birth could be read.
            if(dob!=null) {
                tvDateOfBirth.setText(DateHelper.getShortDTStringFromDate(dob));
            }else{
                tvDateOfBirth.setText("Not Available, Update Now");
            }
            etPhone.setText(person.getBestPhone());
            etEmail.setText(person.getEmailAddress());
        }
        // The link labels come from the text map, with the given defaults when a key is missing.
        tvCoMorbiditiesListLink.setText(buildLink(getResText("vaccine.screen.sources1.text","CDC co-morbidities list")));
        tvCoMorbiditiesListLink.setOnClickListener(this);

        tvPrivacyStatementLink.setText(buildLink(getResText("vaccine.screen.sources3.text","Privacy Statement")));
        tvPrivacyStatementLink.setOnClickListener(this);
    }

    /**
     * Linear search by type id that returns the first match. When no item matches, a new empty
     * instance is returned instead of null; the other four finders work the same way.
     */
    private InterestType findInterestTypeById(int id){
        for(int i =0; i < wantVaccineAdapter.getCount(); i++){
            if(id==wantVaccineAdapter.getItem(i).getTypeId()){
                return wantVaccineAdapter.getItem(i);
            }
        }
        return new InterestType();
    }

    private AvailabilityType findAvailabilityTypeById(int id){
        for(int i =0; i < whenAdapter.getCount(); i++){
            if(id==whenAdapter.getItem(i).getTypeId()){
                return whenAdapter.getItem(i);
            }
        }
        return new AvailabilityType();
    }

    private LocationType findLocationTypeById(int id){
        for(int i =0; i < vaccineLocationAdapter.getCount(); i++){
            if(id==vaccineLocationAdapter.getItem(i).getTypeId()){
                return vaccineLocationAdapter.getItem(i);
            }
        }
        return new LocationType();
    }

    private ComorbidityType findComorbidityTypeById(int id){
        for(int i =0; i < comorbidityAdapter.getCount(); i++){
            if(id==comorbidityAdapter.getItem(i).getTypeId()){
                return comorbidityAdapter.getItem(i);
            }
        }
        return new ComorbidityType();
    }

    private ReceivedType findHadVaccineTypeById(int id){
        for(int i =0; i < hadVaccineAdapter.getCount(); i++){
            if(id==hadVaccineAdapter.getItem(i).getTypeId()){
                return hadVaccineAdapter.getItem(i);
            }
        }
        return new ReceivedType();
    }

    private void handleDateOfBirth(){
        // The picker opens on the known date of birth, or on today when none is set.
        Calendar calendar = Calendar.getInstance();
        if(this.dob==null){
            calendar.setTime(new Date());
        }else{
            calendar.setTime(this.dob);
        }

        DatePickerDialog d = new DatePickerDialog(this, android.R.style.Theme_Holo_Light_Dialog_MinWidth, (view, year, month, dayOfMonth) -> {
            // Calendar months are zero-based, hence month+1; for example, year 1990, month 0, day
            // 5 gives "1990-01-05", which STANDARD_DATE then parses.
            String datestr = String.format(Locale.getDefault(),"%04d-%02d-%02d",year,month+1,dayOfMonth);
            datestr = String.format(datestr);
            try {
                // The new date is kept only in memory and shown in short form; it reaches the
                // server only when Next is pressed and personalDetails is loaded.
                this.dob = DateHelper.STANDARD_DATE.parse(datestr);
                tvDateOfBirth.setText(DateHelper.getShortDTStringFromDate(this.dob));
            } catch (ParseException e) {
                Log.e(TAG, "unable to parse date", e);
            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));
        d.show();
    }
    private void handleWantVaccineSelection(int pos){
        // A position of -1 means no selection, and nothing changes. Type id 2 hides the detail,
        // destination and standby sections; every other id shows them.
        if(pos>-1){
            if(interestTypes.get(pos).getTypeId() == 2){
                detailView.setVisibility(View.GONE);
                destView.setVisibility(View.GONE);
                standbyView.setVisibility(View.GONE);
                tvStandbyMessage.setVisibility(View.GONE);
            }else{
                detailView.setVisibility(View.VISIBLE);
                destView.setVisibility(View.VISIBLE);
                standbyView.setVisibility(View.VISIBLE);
                tvStandbyMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void handleHadVaccineSelection(int pos){
        if(pos>-1){
            // Matching is on the type's name, compared to "No" without regard to case. A match
            // shows the detail, destination, standby and want-vaccine rows plus the standby
            // message, and any other name hides all five, overriding what the want-vaccine rule
            // last set.
            if(receivedTypes.get(pos).getName().equalsIgnoreCase("No")) {
                detailView.setVisibility(View.VISIBLE);
                destView.setVisibility(View.VISIBLE);
                standbyView.setVisibility(View.VISIBLE);
                wantVaccineView.setVisibility(View.VISIBLE);
                tvStandbyMessage.setVisibility(View.VISIBLE);
            }else{
                detailView.setVisibility(View.GONE);
                destView.setVisibility(View.GONE);
                standbyView.setVisibility(View.GONE);
                wantVaccineView.setVisibility(View.GONE);
                tvStandbyMessage.setVisibility(View.GONE);
            }
        }
    }
}
