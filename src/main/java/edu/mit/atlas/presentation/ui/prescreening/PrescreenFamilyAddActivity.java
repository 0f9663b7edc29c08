/*
 * Provides a form for adding, editing or deleting one family member and their prescreening answers
 * in the vaccine flow. Each resume reads the person GUID from the intent and runs loadInfo.
 * loadInfo fetches four lookup lists, and for an existing person the earlier answers, on a
 * background thread, then on the UI thread binds the spinner adapters and calls buildScreen to
 * fill the fields from the intent's JSON. Saving runs validate first, then getPerson and
 * getAnswers collect the view values for a createPerson call followed by a prescreening-answers
 * post. Without a FAMILY_DETAILS extra the form starts blank with the remove button hidden.
 */
package edu.mit.atlas.presentation.ui.prescreening;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityType;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityTypeResponse;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityResponse;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityType;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRole;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRoleResponse;
import edu.mit.atlas.domain.covid19.prescreen.Person;
import edu.mit.atlas.domain.covid19.prescreen.PersonResponse;
import edu.mit.atlas.domain.covid19.prescreen.Prescreening;
import edu.mit.atlas.domain.covid19.prescreen.PrescreeningResponse;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipType;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipTypeResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.covid19.prescreen.PersonDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.PrescreeningMapper;
import edu.mit.atlas.presentation.ui.vaccine.VaccineBase;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PrescreenFamilyAddActivity extends VaccineBase
        implements MenuItem.OnMenuItemClickListener,
        View.OnClickListener, CompoundButton.OnCheckedChangeListener, View.OnFocusChangeListener {
    private static final String TAG = PrescreenFamilyAddActivity.class.getCanonicalName();

    private MenuItem itemNext;
    /**
     * Birth date sent by getPerson. buildScreen sets it, to today when there is none or it cannot
     * be parsed, and the date picker both opens at it and replaces it.
     */
    private Date dob;
    /**
     * Taken from the MAIN_PERSON_MIT_ID extra in buildScreen and copied onto every Person that
     * getPerson builds.
     */
    private String mainPersonMitId;

    /**
     * Read from the PERSON_GUID extra on each resume. When null, the save button creates a new
     * person; otherwise it updates this one, and loadInfo fetches this person's earlier answers.
     */
    private String personGuid;
    /**
     * Earlier answers fetched by loadInfo for an existing person. It stays null for a new person
     * or a failed fetch, and buildScreen then leaves the medical toggle and the availability and
     * comorbidity spinners at their defaults.
     */
    private Prescreening familyPreviousAnswers;
    /**
     * The lookup lists start empty and are replaced only when the matching fetch in loadInfo
     * succeeds. A failed fetch therefore leaves its spinner with the list held before, which is
     * empty on first load.
     */
    List<RelationshipType> relationshipTypes = new ArrayList<>();
    List<AvailabilityType> availabilityTypes = new ArrayList<>();
    List<ComorbidityType> comorbidityTypes = new ArrayList<>();
    List<JobTypeRole> jobRoleTypes = new ArrayList<>();

    private Spinner spComorbidities;
    private Spinner spJobRole;
    private Spinner spRelationship;
    private Spinner spWhen;
    private ArrayAdapter<RelationshipType> relationshipAdapter;
    private ArrayAdapter<AvailabilityType> whenAdapter;
    private ArrayAdapter<ComorbidityType> comorbidityAdapter;
    private ArrayAdapter<JobTypeRole> jobRoleAdapter;
    private Button btnRemove;
    private ConstraintLayout layoutMitIdRow;
    private EditText etMitId;
    private EditText etFirstName;
    private EditText etLastName;
    private TextView etDateOfBirth;
    private EditText etPhone;
    private EditText etEmail;
    private View rowFirstName;
    private SwitchCompat tglKnowMitId;
    private TextView tvKnowMitIdLbl;

    private SwitchCompat tglMitMedical;
    private TextView tvMedicalLbl;
    private TextView tvComorbiditiesLbl;
    private View comorbidityView;
    private ConstraintLayout jobTypeRow;
    private ConstraintLayout layoutQuestionRow;
    private TextView tvFamilyHeaderLbl;
    private TextView tvFirstNameLbl;
    private TextView tvLastNameLbl;
    private TextView tvDobLbl;
    private TextView tvPhoneLbl;
    private TextView tvEmailLbl;
    private TextView tvRelationshipLbl;
    private TextView tvWhenLbl;
    private TextView tvCoMorbiditiesListLink;
    private TextView tvFooterLink;
    private TextView tvMitIdLbl;
    private TextView tvJobFamLink;
    private TextView tvJobRoleLbl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set as the default handler for all threads, so it also covers exceptions thrown in the
        // work this screen posts to background threads.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));

        // The layout is inflated before bindControls so that its findViewById calls find the
        // views.
        setContentView(R.layout.activity_prescreen_family_add);
        init();
        getSupportActionBar().setTitle(getResText("vaccine.member.header", getString(R.string.prescreen_family_add_header)));
        bindControls();

    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Intent intent = getIntent();
        // This is read on every resume rather than in onCreate, and loadInfo follows. Returning to
        // the screen therefore refetches the lookup lists and refills the fields from the intent.
        personGuid = intent.getStringExtra("PERSON_GUID");
        Log.d(TAG, "onPostResume: The person guid: " + personGuid);
        loadInfo();
    }

    /**
     * Looks up the views and sets their label texts through getResText, passing the view itself as
     * the second argument. Registers this activity as the listener for the remove button, the
     * birth-date field and both toggles. The two link views get their text and click listeners
     * later, in buildScreen. The MIT ID row starts hidden until its toggle is checked.
     */
    private void bindControls() {


        jobTypeRow = findViewById(R.id.jobRole_row);
        tvFamilyHeaderLbl = findViewById(R.id.add_family_header_lbl);
        tvFamilyHeaderLbl.setText(getResText("vaccine.member.title", tvFamilyHeaderLbl));
        tvMedicalLbl = findViewById(R.id.tvmedical_label);
        tvMedicalLbl.setText(getResText("vaccine.screen.fam.question_patient", tvMedicalLbl));
        tvKnowMitIdLbl = findViewById(R.id.tvKnowMitid_lbl);
        tvKnowMitIdLbl.setText(getResText("vaccine.member.fam.mit_question", tvKnowMitIdLbl));
        tvComorbiditiesLbl = findViewById(R.id.tvcomorbidity_label);
        tvComorbiditiesLbl.setText(getResText("vaccine.screen.fam.question_comorbidities", tvComorbiditiesLbl));

        tvFirstNameLbl = findViewById(R.id.tvFirstNameLbl);
        tvFirstNameLbl.setText(getResText("vaccine.screen.fam.info_firstname", tvFirstNameLbl));
        tvLastNameLbl = findViewById(R.id.tvLastNameLbl);
        tvLastNameLbl.setText(getResText("vaccine.screen.fam.info_lastname", tvLastNameLbl));
        tvDobLbl = findViewById(R.id.tvdob_label);
        tvDobLbl.setText(getResText("vaccine.screen.fam.info_dob", tvDobLbl));
        tvPhoneLbl = findViewById(R.id.tvphone_label);
        tvPhoneLbl.setText(getResText("vaccine.screen.fam.info_phone", tvPhoneLbl));
        tvEmailLbl = findViewById(R.id.tvemail_label);
        tvEmailLbl.setText(getResText("vaccine.screen.fam.info_email", tvEmailLbl));
        tvRelationshipLbl = findViewById(R.id.tvRelationship_label);
        tvRelationshipLbl.setText(getResText("vaccine.screen.fam.info_relationship", tvRelationshipLbl));
        tvJobRoleLbl = findViewById(R.id.tvJobRole_label);
        tvJobRoleLbl.setText(getResText("vaccine.screen.fam.job_role", tvJobRoleLbl));

        tvMitIdLbl = findViewById(R.id.tvMitIdLbl);
        tvMitIdLbl.setText(getResText("vaccine.screen.info_mitid", tvMitIdLbl));
        tvWhenLbl = findViewById(R.id.tvwhen_label);
        tvWhenLbl.setText(getResText("vaccine.screen.fam.question_when", tvWhenLbl));


        btnRemove = findViewById(R.id.remove_family_button);
        btnRemove.setText(getResText("vaccine.member_section.action", btnRemove));
        btnRemove.setOnClickListener(this);
        tglKnowMitId = findViewById(R.id.know_mitid_toggle);
        tglKnowMitId.setOnCheckedChangeListener(this);
        etMitId = findViewById(R.id.etMitId);
        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etDateOfBirth = findViewById(R.id.et_dob);
        etDateOfBirth.setOnClickListener(this);
        etPhone = findViewById(R.id.et_phone);
        etEmail = findViewById(R.id.et_email);
        spRelationship = findViewById(R.id.sp_relationship);
        // The selection listener does nothing; the chosen relationship is read only when getPerson
        // builds the Person.
        spRelationship.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spJobRole = findViewById(R.id.sp_jobRole);
        spWhen = findViewById(R.id.sp_when);
        spComorbidities = findViewById(R.id.sp_comorbidities);
        layoutMitIdRow = findViewById(R.id.mit_id_row);
        layoutMitIdRow.setVisibility(View.GONE);
        layoutQuestionRow = findViewById(R.id.mitid_question_row);

        tglMitMedical = findViewById(R.id.medical_toggle);
        tglMitMedical.setOnCheckedChangeListener(this);
        tvCoMorbiditiesListLink = findViewById(R.id.tv_comorbidity_list);
        tvJobFamLink = findViewById(R.id.tvJobFamLink);
        tvFooterLink = findViewById(R.id.add_family_footer_lbl);
        comorbidityView = findViewById(R.id.comorbidity_row);
        rowFirstName = findViewById(R.id.first_name_row);


    }

    /**
     * Runs on the UI thread after loadInfo has attached the adapters, because the find*ById
     * lookups and setSelection calls read those adapters. With a FAMILY_DETAILS extra it fills the
     * form from that JSON. Without one it sets up a blank form with every required field marked.
     */
    private void buildScreen() {
        tvCoMorbiditiesListLink.setText(buildLink(getResText("vaccine.screen.sources1.text", "CDC Co-morbids list")));
        tvCoMorbiditiesListLink.setOnClickListener(this);
        tvJobFamLink.setText(buildLink(getResText("vaccine.screen.sources.roles.text", tvJobFamLink).toString()));
        tvJobFamLink.setOnClickListener(this);
        tvFooterLink.setText(getResText("vaccine.member.footer", ""));

        Intent intent = getIntent();
        mainPersonMitId = intent.getStringExtra("MAIN_PERSON_MIT_ID");
        Log.d(TAG, "Main person MIT ID is " + mainPersonMitId);

        String familyJSON = intent.getStringExtra("FAMILY_DETAILS");
        if (familyJSON != null) {
            PersonDto personDto = null;
            Person person = null;
            try {
                ObjectMapper oMap = new ObjectMapper();
                personDto = oMap.readValue(familyJSON, PersonDto.class);
                person = PrescreeningMapper.mapFromDto(personDto);
            } catch (Exception e) {
                Log.e(TAG, "Unable to create Person from json", e);
                showError("Error with family member");
                return;
            }
            String mitID = person.getMitId() == null ? "" : person.getMitId();
            // Checking the toggle fires onCheckedChanged, which shows the row and enables etMitId.
            // The setEnabled(false) below must come after it so that a stored MIT ID stays
            // read-only.
            tglKnowMitId.setChecked(!mitID.isEmpty());
            if (mitID == null || mitID.length() == 0) {
                layoutMitIdRow.setVisibility(View.GONE);
                tglKnowMitId.setChecked(false);
            } else {
                layoutMitIdRow.setVisibility(View.VISIBLE);
            }
            etMitId.setText(mitID);
            etMitId.setEnabled(false);
            etFirstName.setText(person.getFirstName());
            etLastName.setText(person.getLastName());
            try {
                // If the stored birth date cannot be parsed, the picker starts at today but the
                // field stays empty, so validation asks for a date.
                dob = DateHelper.getStandardDateFromString(person.getDateOfBirth());
                etDateOfBirth.setText(DateHelper.getShortDTStringFromDate(dob));
            } catch (ParseException e) {
                Log.e(TAG, "Unable to parse DB: " + person.getDateOfBirth());
                dob = new Date();
                etDateOfBirth.setText("");
            }
            etPhone.setText(person.getBestPhone());
            etEmail.setText(person.getEmailAddress());
            // findRelationshipById returns a new empty RelationshipType when no item matches the
            // stored id. Unless that object equals an adapter item, getPosition then returns -1.
            // The job role lookup below works the same way.
            spRelationship.setSelection(relationshipAdapter.getPosition(findRelationshipById(person.getRelationshipTypeId())));
            spJobRole.setSelection(jobRoleAdapter.getPosition(findJobTypeById(person.getJobRoleTypeId())));


            // Earlier answers exist only for an existing person whose fetch succeeded. validate
            // then marks any field still empty, such as a birth date that could not be parsed.
            if (familyPreviousAnswers != null) {
                tglMitMedical.setChecked(familyPreviousAnswers.isMitMedicalPatient());
                spWhen.setSelection(whenAdapter.getPosition(findAvailabilityTypeById(familyPreviousAnswers.getVaccineAvailability())));
                spComorbidities.setSelection(comorbidityAdapter.getPosition(findComorbidityById(familyPreviousAnswers.getNrOfComorbidities())));
                validate();
            }
        } else {
            // For a new member the picker opens at today but the field stays empty. showRequired
            // marks all five inputs, and the remove button is made invisible, which keeps its
            // space in the layout.
            dob = new Date();
            etDateOfBirth.setText("");
            showRequired();
            btnRemove.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Linearly scans the adapter for the relationship with this id and returns the first match.
     * The three lookups below work the same way on their own adapters and id getters.
     */
    private RelationshipType findRelationshipById(int relationshipTypeId) {
        for (int i = 0; i < relationshipAdapter.getCount(); i++) {
            if (relationshipTypeId == relationshipAdapter.getItem(i).getPersonRelationshipTypeId()) {
                return relationshipAdapter.getItem(i);
            }
        }
        return new RelationshipType();
    }

    private AvailabilityType findAvailabilityTypeById(int typeId) {
        for (int i = 0; i < whenAdapter.getCount(); i++) {
            if (typeId == whenAdapter.getItem(i).getTypeId()) {
                return whenAdapter.getItem(i);
            }
        }
        return new AvailabilityType();
    }

    private ComorbidityType findComorbidityById(int typeId) {
        for (int i = 0; i < comorbidityAdapter.getCount(); i++) {
            if (typeId == comorbidityAdapter.getItem(i).getTypeId()) {
                return comorbidityAdapter.getItem(i);
            }
        }
        return new ComorbidityType();
    }

    private JobTypeRole findJobTypeById(int typeId) {
        for (int i = 0; i < jobRoleAdapter.getCount(); i++) {
            if (typeId == jobRoleAdapter.getItem(i).getTypeId()) {
                return jobRoleAdapter.getItem(i);
            }
        }
        return new JobTypeRole();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.support_menu_save, menu);
        itemNext = menu.findItem(R.id.action_save);
        if (itemNext != null) {
            itemNext.setOnMenuItemClickListener(this);
        }
        return true;
    }

    /**
     * The save action picks create or update by personGuid alone. Both paths validate first and do
     * nothing further if any field fails.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Log.d(TAG, "Save clicked");

        if (personGuid == null) {
            saveNewPerson();
        } else {
            updateExistingPerson();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        // The up arrow opens the family list; other items go to the superclass.
        if (id == android.R.id.home) {
            navToClass(PrescreenFamilyListActivity.class, true);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onClick(View view) {
        // Views are matched by id. Each of the two links opens its URL from mapTexts when the key
        // is present, and a built-in default otherwise.
        if (view.getId() == btnRemove.getId()) {
            handleDelete();
        } else if (view.getId() == etDateOfBirth.getId()) {
            handleDateOfBirth();
        } else if (view.getId() == tvCoMorbiditiesListLink.getId()) {
            String url = "http://google.com";
            if (mapTexts.containsKey("vaccine.screen.sources1.url")) {
                url = mapTexts.get("vaccine.screen.sources1.url");
            }
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        } else if (view.getId() == tvJobFamLink.getId()) {
            String url = "https://vaccine-info.example/vaccine-information#job-families";
            if (mapTexts.containsKey("vaccine.screen.sources.roles.url")) {
                url = mapTexts.get("vaccine.screen.sources.roles.url");
            }
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url)));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // progressBar is shared by loading, saving and updating. Cancelling it here covers a
        // dialog still showing when the activity is destroyed, as after a successful save, which
        // navigates away without dismissing it.
        if (progressBar != null)
            progressBar.cancel();
    }

    /**
     * Validation runs on the UI thread. The network calls, and getPerson and getAnswers, which
     * read the views, run on threadPostBackground. createPerson receives true here and false in
     * saveNewPerson, and the answers are posted under the existing personGuid.
     */
    private void updateExistingPerson() {
        Log.d(TAG, "Update existing person");
        if (validate()) {
            progressBar = getProgressBarHelper().show(this, "Saving...", false, AtlasProgressBar.ProgressType.VACCINE);
            threadPostBackground.post(() -> {
                PersonResponse personResult = api.getApiCovid19().createPerson(getPerson(), true);
                // A failed createPerson shows an error and keeps the screen open. A failed answers
                // post is only logged, and the screen returns to the family list.
                if (personResult.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Error calling createPerson:" + personResult.getErrorMessage());
                    threadPostUI.post(() -> {
                        progressBar.dismiss();
                        showError("Unable to update person");
                    });
                    return;
                }

                ApiResponseBase result = api.getVaccineApi().postFamilyPrescreeningAnswers(getAnswers(personGuid));
                if (result.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Error calling postFamilyPrescreeningAnswers:" + result.getErrorMessage());
                }
                // Navigation is called from the background thread while the progress bar is still
                // showing.
                navToClass(PrescreenFamilyListActivity.class, true);
            });

        }
    }

    /**
     * Follows the same flow as updateExistingPerson, except that the answers are posted under the
     * GUID of the first entry in the createPerson result. A successful response must therefore
     * carry at least one person. A failed answers post shows an error, but the screen still
     * returns to the family list.
     */
    private void saveNewPerson() {
        Log.d(TAG, "Save new person");
        if (validate()) {
            progressBar = getProgressBarHelper().show(this, "Saving Family Member", false, AtlasProgressBar.ProgressType.VACCINE);
            threadPostBackground.post(() -> {
                PersonResponse personResult = api.getApiCovid19().createPerson(getPerson(), false);
                if (personResult.getStatus() != ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> {
                        progressBar.dismiss();
                        showError("Unable to save new person");
                    });
                    return;
                }
                Log.d(TAG, "New person GUID: " + personResult.getPersonList().get(0).getPersonGuid());
                ApiResponseBase result = api.getVaccineApi().postFamilyPrescreeningAnswers(getAnswers(personResult.getPersonList().get(0).getPersonGuid()));
                if (result.getStatus() != ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> showError("Unable to save new person"));
                }

                navToClass(PrescreenFamilyListActivity.class, true);
            });
        }
    }

    /**
     * Marks every required input with the red icon and an empty message, so only the icon appears
     * before the user has typed anything. Each field also gets the focus listener, which clears
     * its mark on its next focus change, whether it gains or loses focus.
     */
    private void showRequired() {
        // setting the error message
        Drawable iconErr = getDrawable(R.drawable.ic_circle_red);
        iconErr.setBounds(0, 0, iconErr.getIntrinsicWidth(), iconErr.getIntrinsicHeight());
        etFirstName.setError("", iconErr);
        etLastName.setError("", iconErr);
        etPhone.setError("", iconErr);
        etEmail.setError("", iconErr);
        etDateOfBirth.setError("", iconErr);
        etFirstName.setOnFocusChangeListener(this);
        etLastName.setOnFocusChangeListener(this);
        etPhone.setOnFocusChangeListener(this);
        etEmail.setOnFocusChangeListener(this);
        etDateOfBirth.setOnFocusChangeListener(this);
    }

    /**
     * Every check runs, so all failing fields are marked in one pass, and the result is true only
     * if none failed. Values are trimmed, so whitespace alone counts as empty. Each failing field
     * gets an error message and has its hint replaced.
     */
    private boolean validate() {
        boolean rc = true;
        Drawable iconErr = getDrawable(R.drawable.ic_circle_red);
        iconErr.setBounds(0, 0, iconErr.getIntrinsicWidth(), iconErr.getIntrinsicHeight());
        if (etFirstName.getText().toString().trim().isEmpty()) {
            etFirstName.setError("First Name is required!", iconErr);
            etFirstName.setHint("Please enter a first name");
            rc = false;
        }

        if (etLastName.getText().toString().trim().isEmpty()) {
            etLastName.setError("Last Name is required!", iconErr);
            etLastName.setHint("Please enter a last name");
            rc = false;
        }

        // The phone number needs at least 9 characters after trimming, with no check that they are
        // digits. For example, "555-1234" (8 characters) fails and "555 12345" (9 characters)
        // passes.
        if (etPhone.getText().toString().trim().length() < 9) {
            etPhone.setError("Phone Number is required!", iconErr);
            etPhone.setHint("Please enter a valid phone number");
            rc = false;
        }

        // Checks the shown text rather than dob, because dob is set to today even when no date has
        // been chosen.
        if (etDateOfBirth.getText().toString().trim().isEmpty()) {
            etDateOfBirth.setError("Date of birth is required!", iconErr);
            etDateOfBirth.setHint("Please enter a date of birth");
            rc = false;
        }

        if (etEmail.getText().toString().trim().isEmpty()) {
            etEmail.setError("Email is required!", iconErr);
            etEmail.setHint("Please enter a valid email address");
            rc = false;
        }


        return rc;
    }

    /**
     * Builds the answers from the medical toggle and two spinners. Location, interest and received
     * are fixed at 1, 1 and 0. The casts expect each spinner's selected item to be of its lookup
     * type.
     */
    private Prescreening getAnswers(String personGuid) {
        Prescreening pa = new Prescreening();
        pa.setPersonGuid(personGuid);
        pa.setMitMedicalPatient(tglMitMedical.isChecked());
        pa.setNrOfComorbidities(((ComorbidityType) spComorbidities.getSelectedItem()).getTypeId());
        pa.setVaccineAvailability(((AvailabilityType) spWhen.getSelectedItem()).getTypeId());
        pa.setVaccineLocationId(1);
        pa.setVaccineInterest(1);
        pa.setReceived(0);
        return pa;

    }

    /**
     * Copies every form value into a new Person. The etMitId text is sent even when the MIT ID row
     * is hidden, and personGuid is null for a new member. sanitise runs last so it sees every
     * field set above.
     */
    private Person getPerson() {
        Person person = new Person();
        person.setMitId(etMitId.getText().toString());
        person.setFirstName(etFirstName.getText().toString());
        person.setLastName(etLastName.getText().toString());
        person.setDateOfBirth(DateHelper.getStandardStringFromDate(dob));
        person.setBestPhone(etPhone.getText().toString());
        person.setEmailAddress(etEmail.getText().toString());
        person.setRelationshipTypeId(((RelationshipType) spRelationship.getSelectedItem()).getPersonRelationshipTypeId());
        person.setRelationshipTypeName(((RelationshipType) spRelationship.getSelectedItem()).getName());
        person.setJobRoleTypeId(((JobTypeRole) spJobRole.getSelectedItem()).getTypeId());
        person.setJobRoleTypeName(((JobTypeRole) spJobRole.getSelectedItem()).getName());
        person.setMainPersonMitId(mainPersonMitId);
        person.setPersonGuid(personGuid);
        person.sanitise();
        return person;
    }


    /**
     * Deletes using a Person built from the current form values, including any unsaved edits, with
     * no confirmation and no progress bar. Success returns to the family list on the UI thread;
     * failure is logged and an error is shown.
     */
    private void handleDelete() {
        threadPostBackground.post(() -> {
            ApiResponseBase result = api.getApiCovid19().deletePerson(getPerson());
            if (result.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG, result.getErrorMessage());
                threadPostUI.post(() -> showError("Unable to delete person"));
                return;
            }
            threadPostUI.post(() -> navToClass(PrescreenFamilyListActivity.class, true));
        });
    }

    /**
     * Opens the picker at the date held in dob, using the Holo light dialog theme.
     */
    private void handleDateOfBirth() {
        final Calendar c = Calendar.getInstance();
        c.setTime(dob);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                (view1, year, monthOfYear, dayOfMonth) -> {
                    // The picker's month is 0-based. Picking 5 March 1990 gives 1990, 2, 5, which
                    // is formatted as "1990-03-05" and parsed with DateHelper.STANDARD_DATE. The
                    // outer String.format has no arguments, and the text holds no % signs, so it
                    // returns the text unchanged.
                    String dobString = String.format(
                            String.format(Locale.getDefault(), "%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
                    try {
                        dob = DateHelper.STANDARD_DATE.parse(dobString);
                        // The error is cleared here because the field is clicked rather than typed
                        // into, so picking a date is what removes the mark set by showRequired or
                        // validate.
                        etDateOfBirth.setError(null);
                        etDateOfBirth.setText(DateHelper.getShortDTStringFromDate(dob));
                    } catch (ParseException e) {
                        Log.e(TAG, "unable to parse date", e);
                    }
                }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    /**
     * The four lookup fetches run one after another on the background thread. A failed fetch is
     * logged and shown but does not stop the rest, and its adapter wraps the list held before. The
     * adapters are built here but attached to the spinners only in the final UI post. buildScreen
     * runs after that, so it can select items in them.
     */
    private void loadInfo() {
        progressBar = getProgressBarHelper().show(this,
                getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.VACCINE);
        threadPostBackground.post(() -> {
            RelationshipTypeResponse relationshipResult = api.getApiCovid19().getRelationshipTypes();
            if (relationshipResult.getStatus() == ApiResponseStatus.SUCCESS) {
                this.relationshipTypes = relationshipResult.getRelationshipTypes();
            } else {
                Log.e(TAG, "Unable to get relationship types: " + relationshipResult.getHttpCode() + " " + relationshipResult.getErrorMessage());
                threadPostUI.post(() -> showError(relationshipResult.getErrorMessage(), relationshipResult.getErrorDetail()));
            }
            relationshipAdapter = new ArrayAdapter<RelationshipType>(this, R.layout.dropdown_list_textview_prescreening, relationshipTypes);
            relationshipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            JobTypeRoleResponse jobTypeRoleResponse = api.getApiCovid19().getJobTypeRoles();
            if (jobTypeRoleResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                this.jobRoleTypes = jobTypeRoleResponse.getJobTypeRoles();
            } else {
                Log.e(TAG, "Unable to get jobroles types: " + jobTypeRoleResponse.getHttpCode() + " " + jobTypeRoleResponse.getErrorMessage());
                threadPostUI.post(() -> showError(jobTypeRoleResponse.getErrorMessage(), jobTypeRoleResponse.getErrorDetail()));
            }
            jobRoleAdapter = new ArrayAdapter<JobTypeRole>(this, R.layout.dropdown_list_textview_prescreening, jobRoleTypes);
            jobRoleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            AvailabilityTypeResponse availabilityResult = api.getVaccineApi().getPrescreenAvailabilityTypes();
            if (availabilityResult.getStatus() == ApiResponseStatus.SUCCESS) {
                this.availabilityTypes = availabilityResult.getAvailabilityTypes();
            } else {
                Log.e(TAG, "Unable to get availability types: " + availabilityResult.getHttpCode() + " " + availabilityResult.getErrorMessage());
                threadPostUI.post(() -> showError(availabilityResult.getErrorMessage(), availabilityResult.getErrorDetail()));
            }
            whenAdapter = new ArrayAdapter<AvailabilityType>(this, R.layout.dropdown_list_textview_prescreening, availabilityTypes);
            whenAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ComorbidityResponse comorbidityResult = api.getVaccineApi().getComorbidityOptions();
            if (comorbidityResult.getStatus() == ApiResponseStatus.SUCCESS) {
                this.comorbidityTypes = comorbidityResult.getComorbidityTypes();
            } else {
                Log.e(TAG, "Unable to get comorbidity types: " + comorbidityResult.getHttpCode() + " " + comorbidityResult.getErrorMessage());
                threadPostUI.post(() -> showError(comorbidityResult.getErrorMessage(), comorbidityResult.getErrorDetail()));
            }
            comorbidityAdapter = new ArrayAdapter<ComorbidityType>(this, R.layout.dropdown_list_textview_prescreening, comorbidityTypes);
            comorbidityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            if (personGuid != null) {
                Log.d(TAG, "Getting previous answers...");
                // Earlier answers are fetched only for an existing person, by its GUID, and before
                // the UI post so buildScreen can use them.
                PrescreeningResponse famResponse = api.getVaccineApi().getFamilyPrescreeningAnswers(personGuid);
                if (famResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    this.familyPreviousAnswers = famResponse.getPrescreening();
                } else {
                    Log.e(TAG, "Unable to get previous answers: " + famResponse.getHttpCode() + " " + famResponse.getErrorMessage());
                    threadPostUI.post(() -> showError(famResponse.getErrorMessage(), famResponse.getErrorDetail()));
                }
            }
            threadPostUI.post(() -> {
                spRelationship.setAdapter(relationshipAdapter);
                spJobRole.setAdapter(jobRoleAdapter);
                spWhen.setAdapter(whenAdapter);
                spComorbidities.setAdapter(comorbidityAdapter);
                // Defaults the relationship spinner to its second entry. buildScreen then
                // overrides this when the intent carries a family member.
                spRelationship.setSelection(1);
                buildScreen();
                progressBar.dismiss();
            });
        });
    }

    /**
     * Checking the medical toggle hides the comorbidity row and its link. getAnswers still reads
     * the comorbidity spinner either way.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == tglMitMedical.getId()) {
            if (isChecked) {
                comorbidityView.setVisibility(View.GONE);
                tvCoMorbiditiesListLink.setVisibility(View.GONE);
            } else {
                comorbidityView.setVisibility(View.VISIBLE);
                tvCoMorbiditiesListLink.setVisibility(View.VISIBLE);
            }
        } else if (compoundButton.getId() == tglKnowMitId.getId()) {
            if (isChecked) {
                layoutMitIdRow.setVisibility(View.VISIBLE);
                etMitId.setEnabled(true);
            } else {
                layoutMitIdRow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the error on the view whether it gained or lost focus. EditText extends TextView, so
     * both branches make the same call; the checks only limit it to text views.
     */
    @Override
    public void onFocusChange(View view, boolean b) {
        if (view instanceof EditText) {
            ((EditText) view).setError(null);
        } else if (view instanceof TextView) {
            ((TextView) view).setError(null);
        }
    }

}
