/*
 * A screen for adding a contact to a contact-tracing case, or for viewing an existing contact
 * read-only. onCreate reads intent extras, loads text overrides from settings, builds the contact
 * model, binds the views, then fills them; the fill steps need both the views and the contact to
 * exist first. Save validates the input, copies it into the model and sends it to the medical API
 * on a background handler, then shows a confirmation dialog or an error on the UI handler. A menu
 * item deletes the contact through the same background-then-UI handoff.
 */
package edu.mit.atlas.presentation.ui.contactTracing;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.Covid19SettingsService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContact;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.covid19.contactTracing.ContactTracingContactDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.ContactTracingDtoMapper;
import edu.mit.atlas.presentation.ui.BaseActivity;

import java.text.ParseException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Handles clicks on both the date field and the Save button, telling them apart by view id, and
 * acts as the listener for the delete menu item.
 */
public class ContactTracingContactMaintainActivity extends BaseActivity implements View.OnClickListener, MenuItem.OnMenuItemClickListener {
    private static final String TAG = ContactTracingContactMaintainActivity.class.getName();


    private ApiService apiService;
    private Covid19SettingsService covid19SettingsService;
    /**
     * Label overrides looked up by key. When this is null or a key is missing, getResText falls
     * back to the layout text or a given default.
     */
    private HashMap<String, String> texts;
    private AtlasProgressBar atlasProgressBarHelper;

    private ContactTracingContact contact;
    private String caseGuid;
    /**
     * True when an existing contact was passed in to view. In that case every field is read-only
     * and Save is hidden.
     */
    private boolean amend;
    private TextView tvContactDate;
    private EditText edtFullName, edtEmail, edtPhone, edtMitid;
    private TextView lblContactDate, lblFullName, lblEmail, lblPhone, lblMitid;

    private Button btnSave;

    private MenuItem itemDelete;

    /**
     * One dialog builder reused for the save confirmation; it is configured again on each
     * successful save.
     */
    AlertDialog.Builder builder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the process-wide handler for uncaught exceptions on every thread, not only this
        // activity's thread.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        getSupportActionBar().setTitle(getString(R.string.covid19_contact_tracing_action_bar_title));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The case id is attached only when creating a new contact (see saveContact).
            this.caseGuid = extras.getString("CONTACT_TRACING_CASE_NUMBER");
        }

        covid19SettingsService = new Covid19SettingsService(this);
        setContentView(R.layout.activity_contact_tracing_contact_maintain);


        this.apiService = new ApiService(this);
        this.atlasProgressBarHelper = new AtlasProgressBar();

        builder = new AlertDialog.Builder(this, R.style.CustomDialogTheme);

        init();
        loadTexts();
        // The contact must be built before updateUi reads it, and bindViews must run before both
        // updateUi and updateUITexts touch the views.
        loadContactTracingContactObject();
        bindViews();
        updateUi();

        updateUITexts();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == tvContactDate.getId()) {

            // Opens the picker at the contact's current date.
            final Calendar c = Calendar.getInstance();
            c.setTime(contact.getContactDate());

            DatePickerDialog datePickerDialog = new DatePickerDialog(
                    ContactTracingContactMaintainActivity.this,
                    R.style.AppTheme_Calendar,
                    (view1, year, month, dayOfMonth) -> {
                        // The picker's month is zero-based, so 1 is added. The fields are
                        // zero-padded to four, two and two digits and joined by hyphens before
                        // being parsed back into a Date.
                        String displayDate = String.format(String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, dayOfMonth));
                        try {
                            contact.setContactDate(DateHelper.STANDARD_DATE.parse(displayDate));
                            tvContactDate.setText(contact.getDisplayDate());
                        }
                        catch(ParseException pe) {
                            // On a parse failure the contact date and its label stay unchanged;
                            // only the error is logged.
                            Log.e(TAG, "unable to parse date", pe);
                        }
                    },
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
        }
        else if (view.getId() == btnSave.getId()) {
            saveContact();
        }
    }

    private void bindViews() {
        this.lblFullName = (TextView)findViewById(R.id.tv_lbl_fullname);
        this.lblEmail = (TextView)findViewById(R.id.tv_lbl_email);
        this.lblPhone = (TextView)findViewById(R.id.tv_lbl_phone);
        this.lblContactDate = (TextView) findViewById(R.id.tv_lbl_contact_date);
        this.lblMitid = (TextView)findViewById(R.id.tv_lbl_mitid);

        this.edtFullName = (EditText)findViewById(R.id.edt_fullname);
        this.edtEmail = (EditText)findViewById(R.id.edt_email);
        this.edtPhone = (EditText)findViewById(R.id.edt_phone);
        this.edtMitid = (EditText)findViewById(R.id.edt_mitid);
        this.tvContactDate = (TextView)findViewById(R.id.tv_contact_date);
        this.tvContactDate.setOnClickListener(this);

        this.btnSave = (Button)findViewById(R.id.btn_contact_save);
        this.btnSave.setOnClickListener(this);
    }

    public void updateUi() {
        tvContactDate.setText(contact.getDisplayDate());

        edtFullName.setText(contact.getDisplayName());

        edtEmail.setText(contact.getEmailAddress());

        edtPhone.setText(contact.getContactNumber());

        // A null or empty mitId shows the literal "External". This field is disabled in both
        // modes.
        if (contact.getMitId() != null && !contact.getMitId().isEmpty())
            edtMitid.setText(contact.getMitId());
        else
            edtMitid.setText("External");
        edtMitid.setEnabled(false);
        edtMitid.setClickable(false);


        // Amend mode disables every input, hides Save with INVISIBLE so its layout space is kept,
        // and tints the underlines white. New contacts get black text instead.
        if (amend) {
            edtFullName.setEnabled(false);
            edtFullName.setClickable(false);
            edtEmail.setEnabled(false);
            edtEmail.setClickable(false);
            edtPhone.setEnabled(false);
            edtPhone.setClickable(false);
            tvContactDate.setEnabled(false);
            btnSave.setVisibility(View.INVISIBLE);

            edtFullName.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorWhite));
            edtEmail.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorWhite));
            edtPhone.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorWhite));
            edtMitid.setBackgroundTintList(ContextCompat.getColorStateList(this, R.color.colorWhite));


        }
        else {
            edtFullName.setTextColor(getColor(R.color.colorBlack));
            edtEmail.setTextColor(getColor(R.color.colorBlack));
            edtPhone.setTextColor(getColor(R.color.colorBlack));
            tvContactDate.setTextColor(getColor(R.color.colorBlack));
            edtMitid.setTextColor(getColor(R.color.colorBlack));
        }

    }

    private void updateUITexts() {
        lblFullName.setText(getResText("covid19.contactt.fullname", lblFullName));
        lblEmail.setText(getResText("covid19.contactt.email", lblEmail));
        lblPhone.setText(getResText("covid19.contactt.phone", lblPhone));
        lblContactDate.setText(getResText("covid19.contactt.date", lblContactDate));
        lblMitid.setText(getResText("covid19.contactt.mitId", lblMitid));
        btnSave.setText(getResText("covid19.contactt.updateaction", btnSave.getText().toString()));

    }

    @Override
    public CharSequence getResText(String key, TextView textView) {
        // Prefers the override for the key and otherwise keeps the view's current text, which
        // comes from the layout.
        if (texts != null && texts.containsKey(key)) {
            return texts.get(key);
        }
        return textView.getText();
    }

    @Override
    public String getResText(String key, String text) {
        if (texts != null && texts.containsKey(key)) {
            return texts.get(key);
        }
        return text;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // Every menu item routed here deletes the contact, because the item is not checked.
        deleteContact();
        return true;
    }

    private void deleteContact() {
        progressBar = atlasProgressBarHelper.show(this, "Delete contact tracing contact", false, false);
        // The API call runs on the background handler, and only the posted lambdas touch views or
        // finish the activity.
        threadPostBackground.post(() -> {
            ApiResponseBase resp = apiService.getMedicalApi().deleteContactTracingCaseContact(contact);
            Log.e(TAG, resp.toString());
            if (resp.getStatus() == ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    progressBar.dismiss();
                    finish();
                });
            } else {

                threadPostUI.post(() -> showError(resp.getErrorMessage()));
            }
        });
    }

    private void loadTexts() {
        covid19SettingsService = new Covid19SettingsService(this);
        texts = covid19SettingsService.getSettings().getTextsHM();
    }

    private void loadContactTracingContactObject() {
        amend = getIntent().getBooleanExtra("CONTACT_TRACING_CONTACT_AMEND", false);
        // If the JSON extra is missing or fails to parse, contact is left unassigned and only the
        // error is logged. Without the amend extra, a new empty contact is created.
        if (amend) {
            String caseJson = getIntent().getStringExtra("CONTACT_TRACING_CONTACT_OBJECT");
            if (caseJson != null) {
                ObjectMapper objectMapper = new ObjectMapper();
                try {
                    ContactTracingContactDto dto = objectMapper.readValue(caseJson, ContactTracingContactDto.class);
                    contact = ContactTracingDtoMapper.map(dto);
                } catch (JsonProcessingException e) {
                    Log.e(TAG, "unable to map contact tracing contact object", e);
                }
            }
        }
        else {
            contact = new ContactTracingContact();
        }
    }


    private void saveContact() {
        // The progress bar and the network call start only after updateModel has accepted the
        // input and copied it into the contact.
        boolean validationResult = updateModel();
        if (validationResult) {
            progressBar = atlasProgressBarHelper.show(this, "Saving contact tracing contact", false, false);

            // New contacts get the case id from the intent. Amended contacts keep whatever case id
            // the mapped object carries.
            if (!amend) {
                contact.setCaseGuid(caseGuid);
            }

            threadPostBackground.post(() -> {
                // Passes the amend flag along with the contact, so one call covers both new and
                // amended contacts.
                ApiResponseBase resp = apiService.getMedicalApi().saveContactTracingCaseContact(contact, amend);
                Log.e(TAG, resp.toString());
                if (resp.getStatus() == ApiResponseStatus.SUCCESS) {

                    threadPostUI.post(() -> {
                        // The dialog title and message use overrides when present, else string
                        // resources. The dialog cannot be cancelled, so the activity closes only
                        // through Close, which also dismisses the progress bar.
                        builder.setMessage(getResText("covid19.contactt.alerttext", getString(R.string.contactt_dialog_message))).setTitle(getResText("covid19.contactt.alerttitle", getString(R.string.contactt_dialog_title))).setCancelable(false).setPositiveButton("Close", (dialog, id) -> {
                            progressBar.dismiss();
                            finish();
                        });
                        AlertDialog alert = builder.create();
                        alert.show();
                    });
                } else {

                    threadPostUI.post(() -> showError(resp.getErrorMessage()));
                }
            });
        }
    }

    /**
     * Checks run in order: name, phone and email must be non-empty, then the email must match
     * Patterns.EMAIL_ADDRESS. The first failure shows a toast, focuses that field and returns
     * false without changing the model.
     */
    private boolean updateModel() {
        if (edtFullName.getText().toString().isEmpty()) {
            showToast("Full name is required, please check input");
            edtFullName.requestFocus();
            return false;
        }
        if (edtPhone.getText().toString().isEmpty()) {
            showToast("Phone Number is required, please check input");
            edtPhone.requestFocus();
            return false;
        }

        if (edtEmail.getText().toString().isEmpty()) {
            showToast("Email Address is required, please check input");
            edtEmail.requestFocus();
            return false;
        }
        if(!Patterns.EMAIL_ADDRESS.matcher(edtEmail.getText().toString()).matches()) {
            showToast("Email Address should valid, please check input");
            edtEmail.requestFocus();
            return false;
        }

        // Only these three fields are copied. The contact date is set earlier by the picker, and
        // mitId is never edited here.
        contact.setDisplayName(edtFullName.getText().toString());
        contact.setEmailAddress(edtEmail.getText().toString());
        contact.setContactNumber(edtPhone.getText().toString());



        return true;
    }
}
