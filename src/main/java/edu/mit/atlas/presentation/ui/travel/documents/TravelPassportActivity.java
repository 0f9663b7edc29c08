/*
 * Runs a screen for adding or editing one travel passport: number, nationality, issue and expiry
 * dates, and a cropped photo. onCreate reads the intent extras in init. loadData then fetches
 * texts on a background thread and posts the control binding, the country dropdown fill and, when
 * a passport GUID was passed, the field population back to the UI thread. Every field listener
 * funnels into validateSave, which recomputes canSaveValidate and invalidates the menu, so the Add
 * or Update action appears only when all fields are filled, a photo is visible and the nationality
 * is not a duplicate. Saving maps the views into the shared passportDetails model, posts it,
 * uploads any picked image bytes and returns to the documents list; deleting confirms first, calls
 * the API and removes the local image file.
 */
package edu.mit.atlas.presentation.ui.travel.documents;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelPassportDetails;
import edu.mit.atlas.domain.travel.TravelPassportDetailsResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.component.IOnDatePickedListener;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TravelPassportActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener, AutoCompleteTextView.OnDismissListener, View.OnTouchListener, View.OnKeyListener {

    /**
     * Intent extra keys read in init. PASSPORT_UPDATE carries a boolean, PASSPORTS_EXISTING_LIST a
     * list of nationality names compared against the dropdown text, and the rest carry strings.
     */
    public static final String MIT_ID = "MIT_ID";
    public static final String PROFILE_GUID = "PROFILE_GUID";
    public static final String PASSPORT_GUID = "PASSPORT_GUID";
    public static final String PASSPORT_UPDATE = "PASSPORT_UPDATE";
    public static final String PASSPORTS_EXISTING_LIST = "PASSPORTS_EXISTING_LIST";

    private static final String TAG = TravelPassportActivity.class.getName();
    private static final int PICK_IMAGE = 100;

    private String mitId;
    private String profileId;
    private String passportGuid;
    private TextInputEditText tiIssueDate;
    private TextInputEditText tiExpiryDate;
    private TextInputLayout layoutIssueDate;
    private TextInputLayout layoutExpirationDate;
    private AutoCompleteTextView spnNationality;
    private TextInputLayout layoutNationality;
    private ConstraintLayout layChoosePhoto;
    private ImageView ivSelectedPhoto;
    private TextInputEditText tiPassportNumber;
    private TextInputLayout layoutPassportNumber;
    private Button btnPassportDelete;
    private boolean isPassportUpdate = false;  //indicates whether update (true) or add (false) passport

    /**
     * Model shared by loading, image picking and saving: created empty in onCreate, replaced by
     * the fetched details in populateFields, then given raw image bytes and the field values
     * before it is sent.
     */
    private TravelPassportDetails passportDetails;
    /**
     * Set only when a non-empty country list arrives; both country lookups scan it, so they rely
     * on it being filled before they run.
     */
    private ArrayAdapter<TravelCountry> adapter;

    private ApiService api;
    private TextView tvHeading;
    private TextView tvPhotoPlaceholder;
    /**
     * Recomputed by every validateSave call and read only when the options menu is rebuilt.
     */
    private boolean canSaveValidate = false;
    /**
     * Nationality names that already have a passport; when the extra is absent this is null and
     * the duplicate check does nothing.
     */
    private ArrayList<String> listExistingPassports;
    /**
     * Kept so that repeated validation calls, which fire on every touch, key and focus change, do
     * not stack a second duplicate warning while one is still showing.
     */
    private android.app.AlertDialog duplicateDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_travel_passport);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Extras must be read before loadData and bindControls, which branch on passportGuid and
        // isPassportUpdate.
        init();

        api = new ApiService(this);

        // Gives a crop result or a new passport a model to write into even when no existing
        // passport is loaded.
        passportDetails = new TravelPassportDetails();

        loadData();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The menu is rebuilt each time validateSave calls invalidateOptionsMenu; while
        // canSaveValidate is false nothing is inflated, so no save action exists at all.
        if (canSaveValidate) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.travel_save, menu);
            MenuItem actionMenuItem = menu.findItem(R.id.action_travel_add);

            if (isPassportUpdate) {
                actionMenuItem.setTitle("Update");
            } else {
                actionMenuItem.setTitle("Add");
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up goes straight to the documents list through navToClass, discarding any unsaved edits.
        if (item.getItemId() == android.R.id.home) {
            navToClass(TravelDocumentsActivity.class);
        }

        else if (item.getItemId() == R.id.action_travel_add) {
            handleSaveAndNavigate();
        }
        // Every item is reported as handled, including ones matching neither branch.
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == layChoosePhoto.getId()) {
            handleGetImage();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {

        // Runs the country validator set in populateNationalityDropdown on every focus change of
        // any registered field, so free text that is not a country is corrected before the
        // required-field check.
        spnNationality.performValidation();

        // Focusing a date field opens the picker. The callback revalidates because the
        // validateSave call below runs at once, before any date has been chosen.
        if (v.getId() == tiExpiryDate.getId() && hasFocus) {

            AtlasDatePicker.handlePickDate(tiExpiryDate, this, TravelUtil.INPUT_DATE, new IOnDatePickedListener() {
                @Override
                public void onDatePicked() {
                    validateSave();
                }
            });
        }

        else if (v.getId() == tiIssueDate.getId() && hasFocus) {
            AtlasDatePicker.handlePickDate(tiIssueDate, this, TravelUtil.INPUT_DATE, new IOnDatePickedListener() {
                @Override
                public void onDatePicked() {
                    validateSave();
                }
            });
        }

        // validate and determine if save menu item is displayed
        validateSave();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning false lets the field still process the touch normally; the listener only
        // piggybacks validation.
        validateSave();
        return false;
    }
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Same as onTouch: validation on each key event, with false so the key still reaches the
        // field.
        validateSave();
        return false;
    }
    @Override
    public void onDismiss() {
        // Closing the dropdown, whether or not an item was chosen, corrects the text and then
        // refreshes the save state.
        spnNationality.performValidation();
        validateSave();
    }

    /**
     * Initialize relevant properties
     */
    @Override
    protected void init() {
        super.init();

        // Missing string extras come back null. A null passportGuid means a new passport: loadData
        // skips the fetch and the save is sent as new.
        this.mitId = getIntent().getStringExtra(MIT_ID);
        this.profileId = getIntent().getStringExtra(PROFILE_GUID);
        this.passportGuid = getIntent().getStringExtra(PASSPORT_GUID);
        this.isPassportUpdate =  getIntent().getBooleanExtra(PASSPORT_UPDATE, false);
        this.listExistingPassports = getIntent().getStringArrayListExtra(PASSPORTS_EXISTING_LIST);
    }

    /**
     * Bind controls
     */
    private void bindControls() {
        // Runs on the UI thread after loadData has attempted the text fetch, so labels are
        // resolved once that fetch has finished, with the second argument as fallback.
        getSupportActionBar().setTitle(getResText("travel.passport.heading.action.documents", "Travel Docs"));

        tvHeading = findViewById(R.id.travel_passport_heading);
        tvHeading.setText(getResText("travel.passport.heading", tvHeading));

        layoutPassportNumber = findViewById(R.id.layout_passport_number);
        layoutPassportNumber.setHint(getResText("travel.passport.details.number", "Passport Number"));

        tiPassportNumber = findViewById(R.id.tiPassportNumber);
        // The passport number is the only field wired for touch and key events, so typing in it
        // revalidates immediately.
        tiPassportNumber.setOnFocusChangeListener(this);
        tiPassportNumber.setOnTouchListener(this);
        tiPassportNumber.setOnKeyListener(this);

        layoutNationality = findViewById(R.id.layout_nationality);
        layoutNationality.setHint(getResText("travel.passport.details.nationality", "Nationality"));

        spnNationality = findViewById(R.id.nationality_spinner);
        // Nationality revalidates on focus changes and dropdown dismissal, not on keystrokes.
        spnNationality.setOnFocusChangeListener(this);
        spnNationality.setOnDismissListener(this);

        tvPhotoPlaceholder = findViewById(R.id.photo_placeholder);
        tvPhotoPlaceholder.setText(getResText("travel.passport.details.action", tvPhotoPlaceholder));

        ivSelectedPhoto = findViewById(R.id.selected_photo);

        layChoosePhoto = findViewById(R.id.passportPhoto);
        layChoosePhoto.setOnClickListener(this);

        layoutExpirationDate = findViewById(R.id.layout_expiry_date);
        layoutExpirationDate.setHint(getResText("travel.passport.details.expiration_date", "Expiration Date"));

        tiExpiryDate = findViewById(R.id.tv_expiry_date);
        // Date fields get only a focus listener; their text is written by the picker, whose
        // callback revalidates.
        tiExpiryDate.setOnFocusChangeListener(this);

        layoutIssueDate = findViewById(R.id.layout_issue_date);
        layoutIssueDate.setHint(getResText("travel.passport.details.issue_date", "Issue Date"));

        tiIssueDate = findViewById(R.id.tv_issue_date);
        tiIssueDate.setOnFocusChangeListener(this);

        // delete passport button
        btnPassportDelete = findViewById(R.id.btnPassportDelete);
        // The delete button exists in both modes but is shown only when editing an existing
        // passport.
        btnPassportDelete.setOnClickListener(view -> handleDelete());
        if (isPassportUpdate)
            btnPassportDelete.setVisibility(View.VISIBLE);
        else
            btnPassportDelete.setVisibility(View.GONE);

    }

    /**
     * Query the api for relevant texts and store them in memory
     */
    private void loadData() {

        // Each path through the background work below ends by posting a dismiss for this progress
        // bar.
        progressBar = getProgressBarHelper().show(this,
                getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);

        // Load texts, countries, and passport data in the background
        threadPostBackground.post(() -> {
            // Texts for the travel area in English; on failure mapTexts is left as it was and
            // labels use their fallbacks.
            TextsResponse response = api.getTextApi().getTexts("travel", "en", false);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                mapTexts = response.getTextsAsHashMap();
            }

            // Binding is posted whatever the text result. The later posts touch views bound here,
            // so they depend on UI posts running in posting order.
            threadPostUI.post(() -> bindControls());

            threadPostUI.post(() -> populateNationalityDropdown(TravelUtil.getCountries()));


            // Only an existing passport is fetched; a failed fetch leaves the fields empty with no
            // error shown.
            if (passportGuid != null) {

                TravelPassportDetailsResponse resp = api.getTravelApi().getPassport(passportGuid);
                if (resp.getStatus() == ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> populateFields(resp.getPassportDetails()));
                }
            }

            // Dismiss progress bar
            threadPostUI.post(() -> progressBar.dismiss());
        });
    }

    /**
     * Populates nationality dropdown with values.
     * @param countries list of countries.
     */
    private void populateNationalityDropdown(List<TravelCountry> countries) {
        // A null or empty list leaves the adapter unset and installs no validator.
        if (countries != null && countries.size() > 0) {
            adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, countries);
            spnNationality.setAdapter(adapter);
            // This validator is what performValidation uses to replace non-country text.
            spnNationality.setValidator(TravelUtil.getCountryValidator());
        }
    }

    /**
     * Populates fields with values from passportDetails object and sets the image as well if stored in file.
     * @param details travel passport details (activity scope).
     */
    private void populateFields(TravelPassportDetails details) {

        // Null details leave the empty model from onCreate in place.
        if (details != null) {

            Log.d(TAG, "Setting details to " + details.toString());
            this.passportDetails = details;

            // Format dates across domains
            try {
                // Dates are stored in STANDARD_DATE form and shown in INPUT_DATE form. A missing
                // or unparseable value, null included, throws and falls back to today's date so
                // the field is never blank.
                Date issueDate = DateHelper.STANDARD_DATE.parse(details.getIssueDate());
                tiIssueDate.setText(TravelUtil.INPUT_DATE.format(issueDate));
            } catch (Exception e) {
                Log.e(TAG, "Cannot parse issue date", e);
                tiIssueDate.setText(TravelUtil.INPUT_DATE.format(new Date()));
            }
            try {
                Date expiryDate = DateHelper.STANDARD_DATE.parse(details.getExpiryDate());
                tiExpiryDate.setText(TravelUtil.INPUT_DATE.format(expiryDate));
            } catch (Exception e) {
                Log.e(TAG, "Cannot parse expiry date", e);
                tiExpiryDate.setText(TravelUtil.INPUT_DATE.format(new Date()));
            }

            tiPassportNumber.setText(details.getPassportNumber());
            // The stored country code is turned into its display name through the adapter; passing
            // false sets the text without running the dropdown filter.
            spnNationality.setText(findTravelCountryByCode(details.getNationality()).getName(), false);

            // The photo is taken only from the local file named after the passport id, not from
            // the server.
            loadPassportFromFile(passportDetails.getId());
            // Fields set in code fire none of the listeners, so the save state has to be
            // recomputed here.
            validateSave();
        }
    }

    /**
     * Delete passport
     */
    private void handleDelete() {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.CustomDialogTheme);
        // The No button has no listener and just closes the dialog.
        builder.setTitle("Are you sure?")
                .setMessage("Do you want to delete this passport?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {

                        progressBar = getProgressBarHelper().show(TravelPassportActivity.this,
                                getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);

                        threadPostBackground.post(() -> {
                            // Uses the id of the loaded model, which only exists in update mode,
                            // the only mode where the delete button is visible.
                            ApiResponseBase responseBase = api.getTravelApi().deletePassport(passportDetails.getId());

                            if (responseBase.getStatus() == ApiResponseStatus.SUCCESS) {
                                // The local image file is removed only after the server confirms
                                // the delete, and on the background thread.
                                deletePassportFile(passportDetails.getId());
                                threadPostUI.post(() -> {
                                    // Dismiss progress bar
                                    progressBar.dismiss();

                                    // nav to travel documents page
                                    navToClass(TravelDocumentsActivity.class);
                                });
                            }
                            else {
                                Log.e(TAG, "Unable to delete visa: " + responseBase.getHttpCode() + " " + responseBase.getErrorMessage());
                                threadPostUI.post(() -> {
                                    // Dismiss progress bar
                                    progressBar.dismiss();
                                    showError("Unable to delete visa");
                                });

                            }
                        });


                    }
                }).show();

    }

    /**
     * Handles capturing a source image to use for the user's passport.
     */
    private void handleGetImage() {

        // The chosen image comes back to onActivityResult under PICK_IMAGE_CHOOSER_REQUEST_CODE.
        Intent getIntent = CropImage.INSTANCE.getPickImageChooserIntent(this, "Select source", false, true);

        startActivityForResult(getIntent, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    private void launchImageCrop(Uri uri) {
        // A rectangular crop with guidelines; its result returns to onActivityResult under
        // CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setCropShape(CropImageView.CropShape.RECTANGLE)
                .start(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Stage one: the chooser result leads straight into the crop screen. The photo view is
        // made visible only once the crop result has been loaded.
        if (resultCode == RESULT_OK && requestCode == CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE) {

            Uri uri = CropImage.INSTANCE.getPickImageResultUriContent(this, data);
            launchImageCrop(uri);
        }

        // This branch does not check resultCode; it relies on getActivityResult yielding null or a
        // null URI when there is nothing to load.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);
            if (result != null) {
                try {
                    Uri resultUri = result.getUriContent();
                    if (resultUri != null) {
                        byte[] bytes;
                        // try-with-resources closes the stream even when reading fails.
                        try (InputStream in = getContentResolver().openInputStream(resultUri)) {
                            bytes = getBytes(in);
                        }

                        Log.d(TAG, "Image size (bytes) = " + bytes.length);

                        // Raw bytes are kept in the model and sent only at save time, in a
                        // separate upload after the details are posted.
                        passportDetails.setPassportImageRaw(bytes);
                        Log.d(TAG, "Setting pic...");
                        Bitmap bm = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        ivSelectedPhoto.setImageBitmap(bm);
                        tvPhotoPlaceholder.setVisibility(View.GONE);
                        // A visible photo view is one of the conditions validateSave requires
                        // before it offers saving.
                        ivSelectedPhoto.setVisibility(View.VISIBLE);
                        validateSave();
                    }
                }
                catch (Exception ex) {
                    // On any failure the previous photo and model bytes stay as they were and the
                    // user sees the exception message.
                    Log.e(TAG, "Unable to load selected image", ex);
                    showError("Unable to load selected image: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1. A 2,500-byte image
     * takes at least three reads, for example 1024, 1024 and 452. The caller closes the stream.
     */
    private byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];

        int len = 0;
        while ((len = inputStream.read(buffer)) != -1) {
            byteBuffer.write(buffer, 0, len);
        }
        return byteBuffer.toByteArray();
    }


    /**
     * Handle adding new passport and then go back to show all passports.
     */
    private void handleSaveAndNavigate() {

        // Build passport object first.
        TravelPassportDetails details = buildDetailsToSave();


        progressBar = getProgressBarHelper().show(this,
                getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);

        threadPostBackground.post(() -> {
            // * Send a POST to save the passport info _first_.
            // * Then send a second request to upload passport image.

            boolean isNew = (passportGuid == null);

            // New versus existing is decided from passportGuid, not from isPassportUpdate.
            TravelPassportDetailsResponse response = api.getTravelApi().savePassport(details, isNew);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                // The image is uploaded only when raw bytes are present, that is, after a crop in
                // this session, and goes to the image URL returned by the save response.
                if (details.getPassportImageRaw() != null && details.getPassportImageRaw().length > 0) {
                    ApiResponseBase imageResponse = api.getTravelApi().uploadImage(
                            response.getPassportDetails().getImageUrl(), details.getPassportImageRaw());
                    // An upload failure shows an error, but the navigation posted below still runs
                    // because the details were already saved.
                    if (imageResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                        Log.e(TAG, "Unable to upload image: " + imageResponse.getHttpCode() + " " + imageResponse.getErrorMessage());
                        threadPostUI.post(() -> {
                            // Dismiss progress bar
                            progressBar.dismiss();
                            showError("Unable to upload image");
                        });
                    }
                }

                // Always refresh the page after, success or fail
                threadPostUI.post(() -> {
                    // Dismiss progress bar
                    progressBar.dismiss();
                    // Sets a flag in TravelUtil on the successful save path only.
                    TravelUtil.setPassportCreated(true);
                    // nav to travel documents page
                    navToClass(TravelDocumentsActivity.class);
                });
            } else {
                // On a failed save the screen stays open with the user's entries intact.
                Log.e(TAG, "Unable to save passport details: " + response.getHttpCode() + " " + response.getErrorMessage());
                threadPostUI.post(() -> {
                    // Dismiss progress bar
                    progressBar.dismiss();
                    showError("Unable to save passport details.");
                });
            }
        });
    }

    /**
     * Mapping the view values back into the model for serialization.
     */
    private TravelPassportDetails buildDetailsToSave() {
        // Map the field values back into the passport details
        if (mitId != null) {
            // The MIT id extra is parsed as a long; a non-numeric value throws
            // NumberFormatException here, on the UI thread.
            passportDetails.setMitId(Long.parseLong(mitId));
        }

        passportDetails.setActive(true);

        passportDetails.setPassportNumber(tiPassportNumber.getText().toString());
        // An empty number is replaced by a fixed placeholder, though the save action is offered
        // only when the field is non-empty.
        if (passportDetails.getPassportNumber().length() < 1) { passportDetails.setPassportNumber("XXX-XXX-XXX"); }
        // The displayed name is mapped back to a code; text matching no country yields a new empty
        // TravelCountry.
        TravelCountry selCountry = findTravelCountryByValue(spnNationality.getText().toString());
        passportDetails.setNationality(selCountry.getCode());

        try {
            // This reverses the conversion in populateFields. On a parse failure the model keeps
            // its previous date, the loaded value when editing.
            Date issueDate = TravelUtil.INPUT_DATE.parse(tiIssueDate.getText().toString());
            passportDetails.setIssueDate(DateHelper.STANDARD_DATE.format(issueDate));
        }
        catch (Exception ex) {
            Log.e(TAG, "Error converting issue date", ex);
            showError("Error converting issue date");
        }

        try {
            Date expiryDate = TravelUtil.INPUT_DATE.parse(tiExpiryDate.getText().toString());
            passportDetails.setExpiryDate(DateHelper.STANDARD_DATE.format(expiryDate));
        }
        catch (Exception ex) {
            Log.e(TAG, "Error converting expiry date", ex);
            showError("Error converting expiry date");
        }

        // passport id
        passportDetails.setProfileId(profileId);
        // The id comes from the intent, so it is null for a new passport.
        passportDetails.setId(passportGuid);

        Log.d(TAG, passportDetails.toString());

        return passportDetails;
    }

    /**
     * Because the nationality field is an auto-complete/text view, we cannot simply
     * retrieve the position of the item.  Convert the text value to a country value.
     * @param txt nationality country name.
     * @return selected country object.
     */
    private TravelCountry findTravelCountryByValue(String txt) {

        if (txt != null) {
            // A case-insensitive linear scan over the adapter; a null name or no match returns a
            // new TravelCountry rather than null.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (txt.equalsIgnoreCase(adapter.getItem(i).getName()))
                    return adapter.getItem(i);
            }
        }
        return new TravelCountry();
    }

    /**
     * Because the nationality field is an auto-complete/text view, we cannot simply
     * retrieve the position of the item.  Convert the country code to a country value.
     * @param txt country code to filter on.
     * @return selected country object.
     */
    private TravelCountry findTravelCountryByCode(String txt) {

        if (txt != null) {
            // The same scan matched on the country code; for example, a stored code that equals an
            // item's code regardless of case returns that item.
            for (int i = 0; i < adapter.getCount(); i++) {
                if (txt.equalsIgnoreCase(adapter.getItem(i).getCode()))
                    return adapter.getItem(i);
            }
        }
        return new TravelCountry();
    }
    /**
     * When loading a specific passport, read the image file from storage.
     * @param passportId primary key of passport to load.
     */
    private void loadPassportFromFile(String passportId) {

        // The image path is the app files directory plus the passport id and ".jpg".
        File localImage = new File(getFilesDir()+"/" + passportId + ".jpg");
        try {
            // With no file the views are left as they are, so the save action stays hidden until a
            // new photo is cropped.
            if (localImage.exists()) {
                try (InputStream in = new FileInputStream(localImage)) {
                    Bitmap bmp = BitmapFactory.decodeStream(in);
                    ivSelectedPhoto.setImageBitmap(bmp);
                    tvPhotoPlaceholder.setVisibility(View.GONE);
                    ivSelectedPhoto.setVisibility(View.VISIBLE);
                }
            }
        } catch (IOException ex) {
            // Read failures are only logged; the screen keeps whatever photo state it had.
            Log.e(TAG, "load passport image", ex);
        }
    }

    /**
     * When the passport is removed, remove image file.
     * @param passportId primary key of passport to delete.
     */
    private void deletePassportFile(String passportId) {

        File localImage = new File(getFilesDir()+"/" + passportId + ".jpg");
        // The result of delete is not checked.
        if (localImage.exists()) {
            localImage.delete();
        }
    }

    /**
     * Sets the Helper Text when the field is empty
     * @param editText edit control to check
     * @param inputLayout corresponding input layout
     */
    private void setHelperText(EditText editText, TextInputLayout inputLayout) {
        int length = editText.getText().toString().length();
        // An empty field shows "*Required" under its layout, and a non-empty one clears it; only
        // the text length is checked.
        if(length>0) {
            inputLayout.setHelperText(null);
        } else {
            inputLayout.setHelperText("*Required");
        }
    }

    /**
     * This validation routine controls the display of the save button for the passport
     */
    private void validateSave(){

        // Starts false so that any failed condition below, or the duplicate check after it, leaves
        // saving disabled.
        canSaveValidate = false;

        setHelperText(tiPassportNumber,layoutPassportNumber);
        setHelperText(tiIssueDate, layoutIssueDate);
        setHelperText(tiExpiryDate,layoutExpirationDate);

        // Nationality is a drop down, its text is checked the same way
        setHelperText(spnNationality,layoutNationality);

        // Run some validations
        if (tiPassportNumber.getText().toString().length() > 0
                && tiExpiryDate.getText().toString().length() > 0
                && tiIssueDate.getText().toString().length() > 0
                && !spnNationality.getText().toString().isEmpty()
                && ivSelectedPhoto.getVisibility() == View.VISIBLE
        )
        {
            canSaveValidate = true;
        }

        // Must run after the checks above because it can turn canSaveValidate back to false.
        checkAddPassportForCountryDoesNotAlreadyExist();
        // Triggers onCreateOptionsMenu so the save action appears or disappears to match
        // canSaveValidate.
        invalidateOptionsMenu();
    }

    /**
     * Check for duplicate selected passport (nationality) or updating passport to be a duplicate (nationality) (validate on save)
     */
    private void checkAddPassportForCountryDoesNotAlreadyExist() {

        // Names are compared case-insensitively with the dropdown text, and the first match
        // decides the outcome.
        if(passportDetails!=null && listExistingPassports!=null) {

            for (int i = 0; i < listExistingPassports.size(); i++) {

                // passport (nationality) already exists
                if (listExistingPassports.get(i).equalsIgnoreCase(spnNationality.getText().toString())) {

                    if(!isPassportUpdate) { //if adding a passport
                        canSaveValidate = false;
                        // While a warning is already showing, saving stays disabled but no second
                        // dialog is built.
                        if (duplicateDialog != null && duplicateDialog.isShowing()) break;

                        // construct the message box to let them know that the passport (nationality) already exists
                        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

                        // set title
                        alertDialogBuilder.setTitle("A " + spnNationality.getText().toString() + " passport already exists.");

                        // set dialog message
                        alertDialogBuilder
                                .setMessage("Can't add an additional passport for " + spnNationality.getText().toString() + ". Only one passport per country is allowed.")
                                .setPositiveButton(android.R.string.yes, (dialog, which) -> {

                                    // select another Nationality
                                    spnNationality.setText("");
                                });
                        // The OK button clears the nationality so the user must choose again.
                        duplicateDialog = alertDialogBuilder.show();
                        break;
                    } else {    //if updating a passport
                        // In update mode the passport's own current nationality is allowed. For
                        // example, if the list holds France and Spain and the loaded code maps to
                        // France, keeping France passes while choosing Spain blocks saving.
                        if(!TravelUtil.getCountryObjFromCode(passportDetails.getNationality()).getName()
                                .equalsIgnoreCase(spnNationality.getText().toString())) {

                            //allow selection of the same nationality (for update), but not for a different  nationality for which another
                            // passport exists

                            canSaveValidate = false;
                            if (duplicateDialog != null && duplicateDialog.isShowing()) break;

                            // construct the message box to let them know that the passport (nationality) already exists
                            android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(this);

                            // set title
                            alertDialogBuilder.setTitle("A " + spnNationality.getText().toString() + " passport already exists.");

                            // set dialog message
                            alertDialogBuilder
                                    .setMessage("Update would create an additional passport for " + spnNationality.getText().toString() + ". Only one passport per country is allowed.")
                                    .setPositiveButton(android.R.string.yes, (dialog, which) -> {
                                        // restore the existing passport nationality in the dropdown field
                                        spnNationality.setText(TravelUtil.getCountryObjFromCode(passportDetails.getNationality()).getName());
                                    });
                            // This time OK restores the passport's original nationality name,
                            // looked up through TravelUtil rather than the adapter.
                            duplicateDialog = alertDialogBuilder.show();
                            break;
                        }
                    }
                }
            }
        }

    }


}
