/*
 * Collects the date and vaccine maker of a booster shot and stores it as a pending manual shot,
 * then moves on to the document-upload screen. onCreate shows a progress bar, and loadCompany
 * fetches the companies on a background thread. Views are bound on the UI thread only when that
 * fetch succeeds with a non-null list; otherwise the progress bar is just dismissed and the
 * controls stay unbound. Text watchers on both inputs call enableSubmit, which gates the submit
 * button. handleSubmitShots builds the post off the UI thread, hands it to VaccineUtil and
 * navigates.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.Vaccination;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationPost;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompanyResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class VaccineManualBoosterUploadActivity extends VaccineBase implements View.OnClickListener, TextWatcher {

    private TextInputEditText etManualBoosterDate;
    private AutoCompleteTextView spnBoosterCompany;
    private ArrayAdapter<VaccineCompany> boosterCompanyAdapter;
    private TextView btnBack, btnSubmit;
    private LinearLayout layoutBooster;
    /**
     * Not assigned anywhere in this class; while it is null, handleSubmitShots always builds the
     * booster post.
     */
    private Vaccination mShotBooster = null;
    /**
     * Filled on the background thread in loadCompany and read on the UI thread; the adapter wraps
     * this same list, so bindControls is only run after it has been filled.
     */
    private List<VaccineCompany> productList = new ArrayList<>();
    /**
     * An ARGB string for Color.parseColor: black with alpha 0x4D (77 of 255, about 30% opacity),
     * used for the dimmed disabled label.
     */
    private String disableColor = "#4D000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_vaccine_manual_booster);

        getSupportActionBar().hide();
        init();

        // Must follow setContentView, because the bindControls call it posts relies on
        // findViewById.
        loadCompany();
    }

    private void bindControls(){
        btnSubmit = findViewById(R.id.tvVaccineShotSubmitBtn);
        // Starts disabled and dimmed until enableSubmit finds both inputs valid.
        btnSubmit.setEnabled(false);
        btnSubmit.setTextColor(Color.parseColor(disableColor));
        btnSubmit.setOnClickListener(view -> {
            // Checked again at click time so that a disabled button does nothing.
            if( btnSubmit.isEnabled() ){
                handleSubmitShots();
            }
        });

        btnBack = findViewById(R.id.tvVaccineManualUploadBackBtn);

        btnBack.setOnClickListener(view -> {
            navTo(VaccineCovidDetailsActivity.class);
        });

        layoutBooster = findViewById(R.id.layoutBooster);

        spnBoosterCompany = findViewById(R.id.spnManualBoosterCompany);

        // ArrayAdapter displays each VaccineCompany through its toString().
        boosterCompanyAdapter = new ArrayAdapter<>(this, R.layout.spinner_vaccination_standard, productList);
        boosterCompanyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnBoosterCompany.setAdapter(boosterCompanyAdapter);

        etManualBoosterDate = findViewById(R.id.etManualBoosterDate);
        etManualBoosterDate.addTextChangedListener(this);
        etManualBoosterDate.setOnClickListener(this);

        // Re-validates on every keystroke or dropdown pick in the company field.
        spnBoosterCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSubmit();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Sets the initial button state from whatever the fields already hold.
        enableSubmit();
    }

    private void loadCompany(){

        progressBar = getProgressBarHelper().show(this, "Loading...", false, AtlasProgressBar.ProgressType.WHITE);

        threadPostBackground.post(()->{
            // A blocking network call, which is why it runs on the background handler.
            VaccineCompanyResponse response = api.getVaccineV2Api().getCompanies();

            if( response.getStatus() == ApiResponseStatus.SUCCESS ){
                if( response.getVaccineCompanyList() != null ) {
                    // The fetched list is stored in VaccineUtil as well as copied into the local
                    // list below.
                    VaccineUtil.setProductList(response.getVaccineCompanyList());

                    for (VaccineCompany data : response.getVaccineCompanyList()) {
                        productList.add(data);
                    }

                    if (productList != null) {
                        // Views may only be touched on the UI thread, so binding and dismissal are
                        // posted there.
                        threadPostUI.post(()-> {
                            bindControls();
                            progressBar.dismiss();
                        });
                    }
                }else{
                    // With no list, the controls are never bound, so nothing can be submitted.
                    threadPostUI.post(()-> progressBar.dismiss());
                }
            }else{
                threadPostUI.post(()-> progressBar.dismiss());
            }
        });
    }

    /**
     * Linear search for an exact, case-sensitive name match; the first match wins. For example,
     * "abc" will not match a company named "ABC", and the method returns null.
     */
    private VaccineCompany getCompany(String key){

        for (int i = 0; i< productList.size(); i++){
            if (productList.get(i).getCompanyName().equals(key)) {
                return productList.get(i);
            }
        }

        return null;
    }

    /**
     * Same linear search as getCompany, but matched on the company GUID.
     */
    private VaccineCompany getCompanyFromId(String key){

        for (int i = 0; i< productList.size(); i++){
            if (productList.get(i).getMedicalVaccineCompanyGuid().equals(key)) {
                return productList.get(i);
            }
        }

        return null;
    }

    @Override
    public void onClick(View view) {

        // Calendar months are zero-based, so month 1 here means 1 February 2020.
        Date earliestDate = new GregorianCalendar(2020, 1, 1).getTime();
        Date latestDate = new Date();

        if ( view.getId() == etManualBoosterDate.getId()) {
            // The current date is used as the upper bound, so future dates are excluded.
            AtlasDatePicker.handlePickDate(etManualBoosterDate,
                    this,
                    DateHelper.SHORT_MONTH_DAY_YEAR,
                    latestDate,
                    earliestDate,
                    latestDate, null);

            // Runs right away; the text watcher runs it again when the picked date fills the
            // field.
            enableSubmit();
        }
    }

    /**
     * Parses the date and adds the given number of days, rolling over months. For example, 10
     * March plus 21 days gives 31 March; a negative count moves the date back.
     */
    private Date getValidDate(String dateString, int numOfDaysWait) throws ParseException {

        Date firstShotDate = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(dateString);
        Calendar c = Calendar.getInstance();
        c.setTime(firstShotDate);
        c.add(Calendar.DATE, numOfDaysWait);

        return c.getTime();
    }

    private void enableSubmit(){

        // Returns early when there is no text; otherwise the button keeps its last state.
        if( spnBoosterCompany.getText() == null ) return;

        VaccineCompany company = getCompany(spnBoosterCompany.getText().toString());

        // A company matches only when the typed name equals a loaded company name exactly. A date
        // counts as present whenever the field is non-empty.
        boolean isValid = ( company != null &&
                spnBoosterCompany.getText().toString().trim().length() > 0 &&
                etManualBoosterDate.getText().toString().length() > 0);

        btnSubmit.setEnabled(isValid);

        if( isValid ){
            btnSubmit.setTextColor(getColor(R.color.colorWhite));
        }else{
            btnSubmit.setTextColor(Color.parseColor(disableColor));
        }
    }

    private void handleSubmitShots(){

        progressBar = getProgressBarHelper().show(this, "Loading...", false, AtlasProgressBar.ProgressType.WHITE);

        threadPostBackground.post(() -> {
           // Holds the shots to hand over; it stays empty when the booster branch is skipped.
           List<VaccinationPost> postShots = new ArrayList<>();

            // Builds the booster post when there is no existing shot, or when its status is set
            // and is not "A" (compared case-insensitively).
            if( mShotBooster == null || (mShotBooster.getStatus() != null && !mShotBooster.getStatus().equalsIgnoreCase("A"))) {
                //booster
                Date boosterDate = new Date();

                try {
                    boosterDate = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(etManualBoosterDate.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String boosterCompanyName = spnBoosterCompany.getText().toString();

                VaccinationPost boosterPost = new VaccinationPost();
                // Relies on enableSubmit having enabled submit only for a name that getCompany
                // resolves.
                boosterPost.setCompanyGuid(getCompany(boosterCompanyName).getMedicalVaccineCompanyGuid());
                // The displayed date is re-formatted into STANDARD_DATE for the post.
                boosterPost.setAdministeredOn(DateHelper.STANDARD_DATE.format(boosterDate));
                boosterPost.setTypeId(2);//booster
                boosterPost.setShotNumber(1);

                postShots.add(boosterPost);

            }


            // Stored even when the list is empty, replacing any earlier pending shots.
            VaccineUtil.setManualShots(postShots);


            threadPostUI.post(()-> {
                progressBar.dismiss();
                navToClass(VaccineManualUploadDocumentsActivity.class, false);
            });
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Changes to the date field re-run validation, including changes made by the date picker.
        enableSubmit();
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }
}
