/*
 * Lets the user enter COVID-19 vaccine shots by hand: a vaccine company with a first and an
 * optional second shot date, plus an optional booster company and date. onCreate calls
 * loadCompany, which fetches the company list on a background thread. On success it binds the
 * controls on the UI thread, starts loadShots and sets the texts. loadShots fetches existing
 * vaccinations, and populateFields then fills and locks the form from them. Switch listeners, text
 * watchers and hideSwitchOrAutoOn keep switches and sections in step with the chosen company and
 * record statuses, and enableSubmit re-checks required fields after each change. handleSubmitShots
 * turns the form into VaccinationPost entries for the document upload screen.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.vaccine.Vaccination;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationPost;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationResponse;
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

/**
 * UI to manually input shots information
 */
public class VaccineManualUploadActivity extends VaccineBase implements View.OnClickListener, TextWatcher {


    //UI
    private TextView btnSubmit;
    private TextView btnBack;

    /**
     * Sections shown or hidden by the switch listeners and the company text watcher; their
     * visibility feeds the checks in enableSubmit and onClick.
     */
    private LinearLayout layoutBooster;
    private LinearLayout layoutVaccineManualShot1;
    private LinearLayout layoutVaccineManualShot2;

    /**
     * Visibility of these two switches is part of the form logic, not just looks: enableSubmit and
     * hideSwitchOrAutoOn act on a switch only while it is VISIBLE.
     */
    private Switch switchHadBooster;
    private Switch switchVaccineHasShot2;
    /**
     * Date fields hold text in DateHelper.SHORT_MONTH_SHORT_DAY_YEAR form, which getValidDate and
     * handleSubmitShots parse back; text that does not match raises ParseException there.
     */
    private TextInputEditText etManualBoosterDate;
    private TextInputEditText etManualVaccineDate1;
    private TextInputEditText etManualVaccineDate2;

    /**
     * Dropdowns whose typed or picked text is matched to a company by getCompanyName in
     * getCompany; text that matches no name counts as no company.
     */
    private AutoCompleteTextView spnVaccineCompany;
    private AutoCompleteTextView spnBoosterCompany;

    private TextView tvManualVaccineManufacturerShot2;

    /**
     * Both adapters are built on the same productList, so they offer the same companies for the
     * vaccine and the booster.
     */
    private ArrayAdapter<VaccineCompany> boosterCompanyAdapter;
    private ArrayAdapter<VaccineCompany> vaccineCompanyAdapter;

    //Data
    private Vaccination mShot1Vaccine = null;
    private Vaccination mShot2Vaccine = null;
    private Vaccination mShotBooster = null;

    private Date mDate1 = new Date();
    private Date mDate2 = new Date();
    /**
     * Filled once in loadCompany before bindControls runs, and used as the backing list for both
     * adapters and by getCompany and getCompanyFromId.
     */
    private List<VaccineCompany> productList = new ArrayList<>();

    /**
     * Set by populateFields from the record statuses, with "A" setting the approved flag and "P"
     * the pending flag, and read later by hideSwitchOrAutoOn on the UI thread.
     */
    private boolean bApprovedShot1 = false;
    private boolean bApprovedShot2 = false;
    private boolean bApprovedBooster = false;
    private boolean bPendingShot1 = false;
    private boolean bPendingShot2 = false;
    private boolean bPendingBooster = false;

    //Resources
    private String disableColor = "#4D000000";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vaccine_manual_uploading);
        getSupportActionBar().hide();
        init();
        // loadCompany is the only place that calls bindControls, loadShots and setTextRes, so the
        // form is wired only after the company list has loaded.
        loadCompany();
    }

    private void bindControls() {
        this.btnSubmit = findViewById(R.id.tvVaccineShotSubmitBtn);
        // The button starts disabled and only enableSubmit turns it on once the required fields
        // are filled.
        this.btnSubmit.setEnabled(false);
        this.btnSubmit.setTextColor(Color.parseColor(disableColor));
        this.btnSubmit.setOnClickListener(v -> {
            // Clicks are acted on only while the button is enabled, so an incomplete form never
            // reaches handleSubmitShots.
            if(this.btnSubmit.isEnabled()) {
                handleSubmitShots();
            }
        });

        this.btnBack = findViewById(R.id.tvVaccineManualUploadBackBtn);
        this.btnBack.setOnClickListener(v -> {
            navTo(VaccineCovidDetailsActivity.class);
        });

        this.layoutBooster = findViewById(R.id.layoutBooster);
        this.layoutVaccineManualShot1 = findViewById(R.id.layoutVaccineManualShot1);
        this.layoutVaccineManualShot2 = findViewById(R.id.layoutVaccineManualShot2);

        this.switchHadBooster = findViewById(R.id.switchHadBooster);

        this.switchVaccineHasShot2 = findViewById(R.id.switchVaccineHasShot2);
        // Hiding first and then showing on check keeps the booster section in step with the
        // switch. Any toggle then re-runs enableSubmit, because a checked booster switch adds
        // booster fields to the required set.
        this.switchHadBooster.setOnCheckedChangeListener((buttonView, isChecked) -> {
            this.layoutBooster.setVisibility(View.GONE);
            if(isChecked) {
                this.layoutBooster.setVisibility(View.VISIBLE);
            }
            enableSubmit();
        });

        // Any toggle of the second-shot switch clears and hides the booster switch and both
        // dependent sections, and then rebuilds them. On check, the booster switch returns, and
        // the shot 2 section returns only when the current vaccine company needs more than one
        // shot. So turning shot 2 off always drops a checked booster.
        this.switchVaccineHasShot2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            switchHadBooster.setChecked(false);
            switchHadBooster.setVisibility(View.GONE);
            layoutBooster.setVisibility(View.GONE);
            layoutVaccineManualShot2.setVisibility(View.GONE);

            if(isChecked) {
                switchHadBooster.setVisibility(View.VISIBLE);
                VaccineCompany company = getCompany(spnVaccineCompany.getText().toString());
                if(company != null && company.getNumberOfShots() > 1) {
                    layoutVaccineManualShot2.setVisibility(View.VISIBLE);
                }
            }
            enableSubmit();
        });


        this.spnBoosterCompany = findViewById(R.id.spnManualBoosterCompany);
        // The list already holds every company at this point, because bindControls is called only
        // after loadCompany has filled productList.
        this.boosterCompanyAdapter = new ArrayAdapter<VaccineCompany>(this, R.layout.spinner_vaccination_standard, productList);
        this.boosterCompanyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnBoosterCompany.setAdapter(boosterCompanyAdapter);

        this.spnVaccineCompany = findViewById(R.id.spnManualVaccineCompany);
        this.vaccineCompanyAdapter = new ArrayAdapter<VaccineCompany>(this, R.layout.spinner_vaccination_standard, productList);
        this.vaccineCompanyAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spnVaccineCompany.setAdapter(vaccineCompanyAdapter);

        this.etManualBoosterDate = findViewById(R.id.etManualBoosterDate);
        this.etManualVaccineDate1 = findViewById(R.id.etManualVaccineDate1);
        this.etManualVaccineDate2 = findViewById(R.id.etManualVaccineDate2);
        // All three date fields share this activity's TextWatcher, whose onTextChanged re-runs
        // enableSubmit. They also share onClick, which opens the bounded date picker.
        etManualBoosterDate.addTextChangedListener(this);
        etManualVaccineDate2.addTextChangedListener(this);
        etManualVaccineDate1.addTextChangedListener(this);

        this.etManualBoosterDate.setOnClickListener(this);
        this.etManualVaccineDate1.setOnClickListener(this);
        this.etManualVaccineDate2.setOnClickListener(this);

        // Picking or typing a booster company can complete or break the booster requirement, so
        // each edit re-checks the submit button.
        this.spnBoosterCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        this.tvManualVaccineManufacturerShot2 = findViewById(R.id.tvManualVaccineManufacturerShot2);
        // Runs on every edit of the vaccine company text, including the setText calls in
        // populateFields. That is how loading records also sets switch and section visibility.
        this.spnVaccineCompany.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Matching starts only once the adapter holds companies. Text that matches no
                // company name skips the loop body, so visibility stays as it was.
                if( vaccineCompanyAdapter != null && vaccineCompanyAdapter.getCount() > 0) {
                    for (int i = 0; i < productList.size(); i++) {
                        if (productList.get(i).getCompanyName().equals(spnVaccineCompany.getText().toString()) ) {

                            // A matched company always resets the booster switch to off and hidden
                            // first, then decides what to show from its number of shots.
                            switchHadBooster.setChecked(false);
                            switchHadBooster.setVisibility(View.GONE);
                            // For a multi-dose company the second-shot switch appears, and the
                            // shot 2 label copies the company text. The booster switch and shot 2
                            // section come back only if shot 2 was already switched on. For a
                            // single-dose company the booster switch shows directly and all shot 2
                            // controls are hidden.
                            if(productList.get(i).getNumberOfShots() > 1) {
                                switchVaccineHasShot2.setVisibility(View.VISIBLE);
                                tvManualVaccineManufacturerShot2.setText(s);

                                if(switchVaccineHasShot2.isChecked())
                                {
                                    switchHadBooster.setVisibility(View.VISIBLE);
                                    layoutVaccineManualShot2.setVisibility(View.VISIBLE);
                                }
                            } else {
                                switchHadBooster.setVisibility(View.VISIBLE);
                                switchVaccineHasShot2.setVisibility(View.GONE);
                                layoutVaccineManualShot2.setVisibility(View.GONE);
                            }
                        }
                    }
                    // Runs after the visibility reset above so record flags can re-check, or check
                    // and hide, the switches the reset just cleared.
                    hideSwitchOrAutoOn(getCompany(spnVaccineCompany.getText().toString()));
                }

                enableSubmit();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * mapTexts comes from the base class; getOrDefault falls back to the English strings when a
     * key is missing. This must run after bindControls because it writes to the switch fields.
     */
    private void setTextRes() {
        String tvVaccineManualUploadInfoText = this.mapTexts.getOrDefault("covid.vaccine.manual.upload.inform.shots", "Please upload your shots");

        String switchHadBoosterText = this.mapTexts.getOrDefault("covid.vaccine.manual.upload.booster", "I've had my booster");
        String switchVaccineHasShot2Text = this.mapTexts.getOrDefault("covid.vaccine.manual.upload.second", "I've had my second shot");

        TextView tvVaccineManualUploadInfo = findViewById(R.id.tvVaccineManualUploadInfoShots);
        tvVaccineManualUploadInfo.setText(tvVaccineManualUploadInfoText);

        switchHadBooster.setText(switchHadBoosterText);
        switchVaccineHasShot2.setText(switchVaccineHasShot2Text);
    }

    private void loadCompany() {
        // The progress bar stays up across both requests and is dismissed by loadShots, or here if
        // the company request fails.
        this.progressBar = getProgressBarHelper().show(this, "Loading...", false, AtlasProgressBar.ProgressType.WHITE);
        this.threadPostBackground.post(() -> {
            VaccineCompanyResponse response = this.api.getVaccineV2Api().getCompanies();
            // On failure, or when the company list is null, bindControls is never reached, so the
            // form is left unwired. Only the failed-status branch dismisses the progress bar.
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                if(response.getVaccineCompanyList() != null) {
                    // The list goes both to VaccineUtil, for other screens, and into the local
                    // productList behind the adapters.
                    VaccineUtil.setProductList(response.getVaccineCompanyList());
                    for(VaccineCompany product: response.getVaccineCompanyList()) {
                        productList.add(product);
                    }
                    if(productList != null) {
                        // Control binding runs on the UI thread before loadShots, so the views
                        // exist by the time loadShots posts populateFields.
                        this.threadPostUI.post(() -> {
                            bindControls();
                            loadShots();
                            setTextRes();
                        });
                    }
                }
            } else {
                this.threadPostUI.post(() -> {
                    this.progressBar.dismiss();
                });
            }
        });
    }

    private void loadShots(){
        this.threadPostBackground.post(() -> {
            // Runs on the background thread; only the UI posts below touch views.
            VaccinationResponse response = this.api.getVaccineV2Api().getVaccinations();
            if(response.getStatus() == ApiResponseStatus.SUCCESS) {
                List<Vaccination> vaccinationList = response.getVaccinations();

                if (vaccinationList != null && vaccinationList.size() > 0) {
                    // Type id 1 entries are regular shots, stored by shot number 1 or 2, and type
                    // id 2 is the booster. If several entries share a slot, the last one in the
                    // list wins, and shot numbers other than 1 or 2 are ignored.
                    for (int i = 0; i < vaccinationList.size(); i++) {
                        //shot
                        if (vaccinationList.get(i).getType().getTypeId() == 1) {
                            //1st shot
                            if (vaccinationList.get(i).getShotNumber() == 1) {
                                this.mShot1Vaccine = vaccinationList.get(i);
                            //2nd shot
                            } else if (vaccinationList.get(i).getShotNumber() == 2) {
                                this.mShot2Vaccine = vaccinationList.get(i);
                            }
                        //booster shot
                        } else if (vaccinationList.get(i).getType().getTypeId() == 2) {
                            this.mShotBooster = vaccinationList.get(i);
                        }
                    }
                }
                // The progress bar is dismissed and the form filled even when the list is empty;
                // populateFields then leaves every field editable and blank.
                this.threadPostUI.post(() -> {
                    this.progressBar.dismiss();
                    populateFields();
                });
            } else {
                this.threadPostUI.post(() -> {
                    this.progressBar.dismiss();
                });
            }
        });
    }

    /**
     * Fills the form from the loaded records and sets the approved and pending flags. Status "A"
     * fills the fields and locks them grey; status "P" fills them but leaves them editable; any
     * other status fills nothing. The flags are reset first so a re-run does not keep stale
     * values.
     */
    private void populateFields() {
        //reset indicators
        bApprovedShot1 = false;
        bApprovedShot2 = false;
        bApprovedBooster = false;
        bPendingShot1 = false;
        bPendingShot2 = false;
        bPendingBooster = false;

        //if first shot exists, fill its fields and then those of the 2nd shot
        VaccineCompany company = null;
        if (mShot1Vaccine != null && mShot1Vaccine.getStatus() != null ) {
            Date dateVacc = new Date();
            try {
                // The server date is in DateHelper.STANDARD_DATE form. If parsing fails the stack
                // trace is printed and the current date is shown instead.
                dateVacc = DateHelper.STANDARD_DATE.parse(mShot1Vaccine.getAdministeredOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if(mShot1Vaccine.getStatus().equalsIgnoreCase("A")) {
                bApprovedShot1 = true;
                // setText with filtering off avoids opening the dropdown, but the text watcher
                // still fires, so switch visibility is set for this company right away.
                this.spnVaccineCompany.setText(mShot1Vaccine.getCompany().getCompanyName(), false);
                this.etManualVaccineDate1.setText(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(dateVacc));
                this.etManualVaccineDate1.setEnabled(false);
                this.spnVaccineCompany.setEnabled(false);
                ((TextInputLayout) this.findViewById(R.id.layoutManualVaccineCompany)).setEndIconDrawable(null);
                ((TextInputLayout) this.findViewById(R.id.layoutManualVaccineCompany)).setEnabled(false);
                this.etManualVaccineDate1.setTextColor(Color.GRAY);
                this.spnVaccineCompany.setTextColor(Color.GRAY);

            } else if(mShot1Vaccine.getStatus().equalsIgnoreCase("P")) {
                bPendingShot1 = true;
                this.spnVaccineCompany.setText(mShot1Vaccine.getCompany().getCompanyName(), false);
                this.etManualVaccineDate1.setText(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(dateVacc));
                this.etManualVaccineDate1.setEnabled(true);
                this.spnVaccineCompany.setEnabled(true);
                ((TextInputLayout) this.findViewById(R.id.layoutManualVaccineCompany)).setEnabled(true);
            } else {
                this.etManualVaccineDate1.setEnabled(true);
            }
            //get company
            company = getCompany(spnVaccineCompany.getText().toString());
            // Falls back to shot 2's company when shot 1 did not give one, so a filled or pending
            // second shot still sets the vaccine company and the shot 2 logic below.
            if(company == null) {
                if (mShot2Vaccine != null && mShot2Vaccine.getStatus() != null && (mShot2Vaccine.getStatus().equalsIgnoreCase("A") || mShot2Vaccine.getStatus().equalsIgnoreCase("P"))) {
                    this.spnVaccineCompany.setText(mShot2Vaccine.getCompany().getCompanyName(), false);
                    company = getCompany(spnVaccineCompany.getText().toString());
                }
            }
            if (company != null) {
                // Shot 2 dates are filled only for multi-dose companies. An approved shot 2 also
                // locks the vaccine company, since it is shared by both shots.
                if (company.getNumberOfShots() > 1) {
                    if (mShot2Vaccine != null && mShot2Vaccine.getStatus() != null) {
                        Date dateVacc2 = new Date();
                        try {
                            dateVacc2 = DateHelper.STANDARD_DATE.parse(this.mShot2Vaccine.getAdministeredOn());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        if (mShot2Vaccine.getStatus().equalsIgnoreCase("A")) {
                            bApprovedShot2 = true;
                            this.etManualVaccineDate2.setText(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(dateVacc2));
                            this.etManualVaccineDate2.setEnabled(false);
                            this.spnVaccineCompany.setEnabled(false);
                            this.etManualVaccineDate2.setTextColor(Color.GRAY);
                        } else if (mShot2Vaccine.getStatus().equalsIgnoreCase("P")) {
                            bPendingShot2 = true;
                            this.etManualVaccineDate2.setText(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(dateVacc2));
                            this.etManualVaccineDate2.setEnabled(true);
                            this.spnVaccineCompany.setEnabled(true);
                        } else {
                            this.etManualVaccineDate2.setEnabled(true);
                            this.spnVaccineCompany.setEnabled(true);
                        }
                    }
                } else {
                    // A single-dose company has no separate second shot, so shot 2 counts as
                    // approved exactly when shot 1 is.
                    bApprovedShot2 = bApprovedShot1;
                }
            }
        }

        //booster
        if(mShotBooster != null) {
            Date dateBooster = new Date();
            try {
                // The booster date is parsed before the status check, so a record with a null
                // status gets no fields filled and locks nothing.
                dateBooster = DateHelper.STANDARD_DATE.parse(mShotBooster.getAdministeredOn());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if(mShotBooster.getStatus() != null) {
                if (mShotBooster.getStatus().equalsIgnoreCase("A")) {
                    bApprovedBooster = true;
                    // Mirrors the shot 1 handling: "A" fills and locks the booster fields with the
                    // dropdown icon removed, "P" fills them but leaves them editable.
                    this.spnBoosterCompany.setText(mShotBooster.getCompany().getCompanyName(), false);
                    this.etManualBoosterDate.setText(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(dateBooster));
                    this.etManualBoosterDate.setEnabled(false);
                    this.spnBoosterCompany.setEnabled(false);

                    ((TextInputLayout) this.findViewById(R.id.layoutManualBoosterCompany)).setEndIconDrawable(null);
                    ((TextInputLayout) this.findViewById(R.id.layoutManualBoosterCompany)).setEnabled(false);
                    this.etManualBoosterDate.setTextColor(Color.GRAY);
                    this.spnBoosterCompany.setTextColor(Color.GRAY);
                } else if (mShotBooster.getStatus().equalsIgnoreCase("P")) {
                    bPendingBooster = true;
                    this.spnBoosterCompany.setText(mShotBooster.getCompany().getCompanyName(), false);
                    this.etManualBoosterDate.setText(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(dateBooster));
                    this.etManualBoosterDate.setEnabled(true);
                    this.spnBoosterCompany.setEnabled(true);
                } else {
                    this.spnBoosterCompany.setEnabled(true);
                    this.etManualBoosterDate.setEnabled(true);
                }
            }
        }


        // Runs after the flags are final; enableSubmit then checks the button against the freshly
        // filled fields.
        hideSwitchOrAutoOn(company);
        enableSubmit();
    }

    /**
     * Applies the record flags to the switches. An approved record checks the switch and hides it
     * so it cannot be turned off; a pending record only checks it. It is posted to the UI queue,
     * so it runs after the current caller has finished, including that caller's enableSubmit call.
     */
    private void hideSwitchOrAutoOn(VaccineCompany company) {

        this.threadPostUI.post(() -> {
            //Switch value
            if (this.switchVaccineHasShot2.getVisibility() == View.VISIBLE && company != null && company.getNumberOfShots() > 1) {
                if (bApprovedShot2) {
                    this.switchVaccineHasShot2.setChecked(true);
                    this.switchVaccineHasShot2.setVisibility(View.GONE);
                } else if (bPendingShot2) {
                    this.switchVaccineHasShot2.setChecked(true);
                }
            }

            if (this.switchHadBooster.getVisibility() == View.VISIBLE) {
                // Only an approved booster record locks the booster switch on.
                if (bApprovedBooster) {
                    this.switchHadBooster.setChecked(true);
                    this.switchHadBooster.setVisibility(View.GONE);
                } else if (bPendingBooster) {
                    this.switchHadBooster.setChecked(true);
                }
            }
        });
    }

    /**
     * Linear search by exact, case-sensitive name; returns the first match or null for an empty or
     * unknown name. Most form logic relies on this null to mean no valid company.
     */
    private VaccineCompany getCompany(String companyName) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getCompanyName().equals(companyName) ) {
                return productList.get(i);
            }
        }
        return null;
    }

    /**
     * Same search keyed on the company GUID; returns null when none matches.
     */
    private VaccineCompany getCompanyFromId(String companyId) {
        for (int i = 0; i < productList.size(); i++) {
            if (productList.get(i).getMedicalVaccineCompanyGuid().equals(companyId) ) {
                return productList.get(i);
            }
        }
        return null;
    }

    /**
     * On click for the shot and booster date fields, opens the date picker
     * @param view clicked date field
     */
    @Override
    public void onClick(View view) {
        // The current moment, used as today when deciding whether an earliest allowed date is
        // still in the future.
        Date minDate = new Date();
        // Calendar months start at zero, so this is 1 February 2020. It stays the earliest date
        // whenever no shot date can be parsed.
        Date dateVacc = new GregorianCalendar(2020, 1, 1).getTime();

        if(view.getId() == this.etManualBoosterDate.getId()) {

            VaccineCompany company = getCompany(spnVaccineCompany.getText().toString());
            // The booster's earliest date counts from shot 2 when its section is visible and the
            // shot 2 record is missing or "A"/"P"; otherwise it counts from shot 1. Example: shot
            // 2 on Jan 10, 2021 with 180 booster days gives Jul 9, 2021.
            if(this.layoutVaccineManualShot2.getVisibility() == View.VISIBLE &&
                    (this.mShot2Vaccine == null ||
                        (mShot2Vaccine != null && mShot2Vaccine.getStatus() != null &&
                                (mShot2Vaccine.getStatus().equalsIgnoreCase("A") ||
                                mShot2Vaccine.getStatus().equalsIgnoreCase("P"))))
            )  {
                try {
                    Date date2 = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualVaccineDate2.getText().toString());

                    if(company != null) {
                        dateVacc = getValidDate(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(date2), company.getBoosterValidDays());
                    } else {
                        // 180 days is used only when the vaccine company text matches no company.
                        dateVacc = getValidDate(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(date2), 180);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if(this.mShot1Vaccine == null ||
                    (mShot1Vaccine != null && mShot1Vaccine.getStatus() != null &&
                        (mShot1Vaccine.getStatus().equalsIgnoreCase("A") ||
                                mShot1Vaccine.getStatus().equalsIgnoreCase("P"))
                    )
            ) {
                try {
                    Date date1 = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualVaccineDate1.getText().toString());

                    if(company != null) {
                        dateVacc = getValidDate(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(date1), company.getBoosterValidDays());
                    } else {
                        dateVacc = getValidDate(DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.format(date1), 180);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // A booster earliest date still in the future shows a warning instead of the picker,
            // so no booster date can be picked before then.
            if (dateVacc.after(minDate)) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle(" Booster shot too early to have");
                alertDialogBuilder.setMessage("Earliest you can have a booster shot is on " + DateHelper.LONG_MONTH_SHORT_DAY_YEAR.format(dateVacc));
                alertDialogBuilder.setNegativeButton("Close", (dialog, id) -> {
                    dialog.cancel();
                });
                alertDialogBuilder.show();
            } else {
                AtlasDatePicker.handlePickDate(this.etManualBoosterDate, this, DateHelper.SHORT_MONTH_DAY_YEAR, minDate, dateVacc, minDate, null);
            }

            enableSubmit();

        } else if(view.getId() == this.etManualVaccineDate1.getId()) {
            // Shot 1 gets a second bound that keeps it a full shot interval before the next known
            // date. That date is shot 2 for a multi-dose company with a visible, filled shot 2
            // field; otherwise it is the booster date. Example: shot 2 on Mar 1, 2021 with a
            // 21-day interval gives Feb 8, 2021. With no company or no later date the bound stays
            // today.
            VaccineCompany company = getCompany(spnVaccineCompany.getText().toString());
            Date dateValid = minDate;
            if(company != null ) {
                if (company.getNumberOfShots() > 1 && this.layoutVaccineManualShot2.getVisibility() == View.VISIBLE && this.etManualVaccineDate2.getText().toString().trim().length() > 0) {
                    try {
                        dateValid = getValidDate(this.etManualVaccineDate2.getText().toString(), - company.getShotDaysInterval() );
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    if(this.etManualBoosterDate.getText().toString().trim().length() > 0) {
                        //date before booster by invalid days
                        try {
                            dateValid = getValidDate(this.etManualBoosterDate.getText().toString(), -company.getShotDaysInterval());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // Shot 1 always opens the picker: its earliest date is the fixed 2020 default and is
            // never in the future.
            AtlasDatePicker.handlePickDate(this.etManualVaccineDate1, this, DateHelper.SHORT_MONTH_DAY_YEAR, minDate, dateVacc, dateValid, null);
            this.enableSubmit();

        } else if(view.getId() == this.etManualVaccineDate2.getId()) {
            // Shot 2's earliest date is shot 1 plus the shot interval. Example: Jan 1, 2021 plus
            // 28 days gives Jan 29, 2021. Its other bound is the booster date minus the booster
            // days. A ParseException stops the try block, so a bad shot 1 date also skips the
            // booster bound.
            VaccineCompany company = getCompany(spnVaccineCompany.getText().toString());
            Date dateValid = minDate;
            if(company != null) {
                try {
                    if(this.etManualVaccineDate1.getText().toString().trim().length() > 0) {
                        dateVacc = getValidDate(this.etManualVaccineDate1.getText().toString(), company.getShotDaysInterval());
                    }
                    if(this.etManualBoosterDate.getText().toString().trim().length() > 0) {
                        //date before booster by invalid days
                        dateValid = getValidDate(this.etManualBoosterDate.getText().toString(), -company.getBoosterValidDays());
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // An earliest date still in the future clears any shot 2 date already entered, which
            // re-runs enableSubmit through the text watcher, and then shows the warning instead of
            // the picker.
            if(dateVacc.after(minDate)) {
                this.etManualVaccineDate2.setText("");
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                alertDialogBuilder.setTitle("Second shot too early to have");
                alertDialogBuilder.setMessage("The earliest you can have your second shot is on " + DateHelper.LONG_MONTH_SHORT_DAY_YEAR.format(dateVacc));
                alertDialogBuilder.setNegativeButton("Close", (dialog, id) -> {
                    dialog.cancel();
                });
                alertDialogBuilder.show();
            } else {
                AtlasDatePicker.handlePickDate(this.etManualVaccineDate2, this, DateHelper.SHORT_MONTH_DAY_YEAR, minDate, dateVacc, dateValid, null);
            }
            this.enableSubmit();
        }
    }

    /**
     * add/subtract days from date
     * @param date string input date
     * @param days int number of days
     * @return new date that is adjusted by number of days
     * @throws ParseException date parse errors
     */
    private Date getValidDate(String date, int days) throws ParseException {
        // The input must be in the date fields' display form,
        // DateHelper.SHORT_MONTH_SHORT_DAY_YEAR. Otherwise parse throws the ParseException that
        // callers catch.
        Date parsedDate = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsedDate);
        // Calendar.add rolls over month and year ends and takes negative counts, which onClick
        // uses to step back from a later shot.
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Handle submit controls, if switch on then data must exist
     */
    private void enableSubmit() {

        // Builds up the result in steps. A matched vaccine company plus a shot 1 date is enough.
        // Turning on a visible second-shot switch also requires shot 2. A visible, checked booster
        // switch replaces the result with its own full check. With no matched company the button
        // stays off.
        boolean bComplete = false;
        //first shot only
        VaccineCompany company = this.getCompany(spnVaccineCompany.getText().toString());
        if(company != null) {
            bComplete = this.etManualVaccineDate1.getText().toString().length() > 0;

            //2nd shot
            if(this.switchVaccineHasShot2.getVisibility() == View.VISIBLE && this.switchVaccineHasShot2.isChecked()) {
                bComplete = this.etManualVaccineDate1.getText().toString().length() > 0 &&
                        this.etManualVaccineDate2.getText().toString().length() > 0;
            }
        }

        //booster
        if(this.switchHadBooster.getVisibility() == View.VISIBLE && this.switchHadBooster.isChecked()) {
            // A checked, visible booster switch requires a matching vaccine company, a matching
            // booster company, the shot 1 date, the shot 2 date while the shot 2 section is
            // showing, and the booster date.
            bComplete = (company != null && this.getCompany(this.spnBoosterCompany.getText().toString()) != null && this.etManualVaccineDate1.getText().toString().length() > 0 &&
                    (this.layoutVaccineManualShot2.getVisibility() != View.VISIBLE || this.etManualVaccineDate2.getText().toString().length() > 0) &&
                    this.etManualBoosterDate.getText().toString().length() > 0);
        }

        // Color follows the enabled state so a disabled button reads as inactive.
        this.btnSubmit.setEnabled(bComplete);
        if (bComplete) {
            this.btnSubmit.setTextColor(getColor(R.color.colorWhite));
        } else {
            this.btnSubmit.setTextColor(Color.parseColor(disableColor));
        }
    }

    /**
     * Collects only the records that still need sending: a slot with no record yet, or one whose
     * status is not null and not "A". Approved records and records with a null status are skipped.
     * Booster entries use type id 2 and shot number 1, and regular shots use type id 1 with shot
     * number 1 or 2. Nothing is sent to the server here.
     */
    private void handleSubmitShots() {
        this.progressBar = getProgressBarHelper().show(this, "Loading...", false, AtlasProgressBar.ProgressType.WHITE);
        this.threadPostBackground.post(() -> {
            List<VaccinationPost> vaccinationPostList = new ArrayList<>();
            //booster, add if not approved
            if(this.switchHadBooster.isChecked()) {
                if(this.mShotBooster ==  null) {
                    Date dateBooster = new Date();
                    try {
                        // Display dates are parsed and re-formatted as DateHelper.STANDARD_DATE,
                        // the form the server records use. A parse failure sends the current date
                        // instead.
                        dateBooster = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualBoosterDate.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    String boosterCompanyName = this.spnBoosterCompany.getText().toString();
                    VaccinationPost vaccinationPost = new VaccinationPost();
                    // The company is looked up by the dropdown text, and its GUID is what the post
                    // carries.
                    vaccinationPost.setCompanyGuid(this.getCompany(boosterCompanyName).getMedicalVaccineCompanyGuid());
                    vaccinationPost.setAdministeredOn(DateHelper.STANDARD_DATE.format(dateBooster));
                    vaccinationPost.setTypeId(2);
                    vaccinationPost.setShotNumber(1);

                    vaccinationPostList.add(vaccinationPost);
                } else {
                    String status = mShotBooster.getStatus();
                    if(status != null && !status.equalsIgnoreCase("A")) {
                        Date dateBooster = new Date();
                        try {
                            dateBooster = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualBoosterDate.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        String boosterCompanyName = this.spnBoosterCompany.getText().toString();
                        VaccinationPost vaccinationPost = new VaccinationPost();
                        vaccinationPost.setCompanyGuid(this.getCompany(boosterCompanyName).getMedicalVaccineCompanyGuid());
                        vaccinationPost.setAdministeredOn(DateHelper.STANDARD_DATE.format(dateBooster));
                        vaccinationPost.setTypeId(2);
                        vaccinationPost.setShotNumber(1);

                        vaccinationPostList.add(vaccinationPost);
                    }
                }
            }

            // Both shots take their company from the single vaccine company field, so shot 1 and
            // shot 2 always post the same company.
            String vaccineCompanyName = this.spnVaccineCompany.getText().toString();
            //shot 1, add if not approved
            if(this.mShot1Vaccine == null) {
                Date dateShot1 = new Date();
                try {
                    dateShot1 = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualVaccineDate1.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                VaccinationPost vaccinationPost = new VaccinationPost();
                vaccinationPost.setCompanyGuid(this.getCompany(vaccineCompanyName).getMedicalVaccineCompanyGuid());
                vaccinationPost.setAdministeredOn(DateHelper.STANDARD_DATE.format(dateShot1));
                vaccinationPost.setTypeId(1);
                vaccinationPost.setShotNumber(1);

                vaccinationPostList.add(vaccinationPost);
            }else if(mShot1Vaccine.getStatus() != null && !mShot1Vaccine.getStatus().equalsIgnoreCase("A")) {
                Date dateShot1 = new Date();
                try {
                    dateShot1 = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualVaccineDate1.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                VaccinationPost vaccinationPost = new VaccinationPost();
                vaccinationPost.setCompanyGuid(this.getCompany(vaccineCompanyName).getMedicalVaccineCompanyGuid());
                vaccinationPost.setAdministeredOn(DateHelper.STANDARD_DATE.format(dateShot1));
                vaccinationPost.setTypeId(1);
                vaccinationPost.setShotNumber(1);

                vaccinationPostList.add(vaccinationPost);
            }

            //shot 2, if 2nd shot is on, and the existing shot is not approved
            if(this.switchVaccineHasShot2.isChecked()) {
                if(this.mShot2Vaccine == null) {
                    Date dateShot2 = new Date();
                    try {
                        dateShot2 = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualVaccineDate2.getText().toString());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    VaccinationPost vaccinationPost = new VaccinationPost();
                    vaccinationPost.setCompanyGuid(this.getCompany(vaccineCompanyName).getMedicalVaccineCompanyGuid());
                    vaccinationPost.setAdministeredOn(DateHelper.STANDARD_DATE.format(dateShot2));
                    vaccinationPost.setTypeId(1);
                    vaccinationPost.setShotNumber(2);

                    vaccinationPostList.add(vaccinationPost);
                } else {
                    String status = mShot2Vaccine.getStatus();
                    if(status != null && !status.equalsIgnoreCase("A")) {
                        Date dateShot2 = new Date();
                        try {
                            dateShot2 = DateHelper.SHORT_MONTH_SHORT_DAY_YEAR.parse(this.etManualVaccineDate2.getText().toString());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        VaccinationPost vaccinationPost = new VaccinationPost();
                        vaccinationPost.setCompanyGuid(this.getCompany(vaccineCompanyName).getMedicalVaccineCompanyGuid());
                        vaccinationPost.setAdministeredOn(DateHelper.STANDARD_DATE.format(dateShot2));
                        vaccinationPost.setTypeId(1);
                        vaccinationPost.setShotNumber(2);

                        vaccinationPostList.add(vaccinationPost);
                    }
                }
            }

            // The list, possibly empty when every record is approved, is handed to VaccineUtil for
            // the next screen. The activity then moves on to document upload on the UI thread.
            VaccineUtil.setManualShots(vaccinationPostList);
            this.threadPostUI.post(() -> {
                this.progressBar.dismiss();
                navToClass(VaccineManualUploadDocumentsActivity.class, false);
            });
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Shared watcher for the three date fields. Every edit, including the clearing in onClick and
     * the fills in populateFields, re-checks the submit button.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.enableSubmit();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
