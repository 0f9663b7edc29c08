/*
 * Lets the user add, update or delete one visa record made of an issue date, an expiry date, a
 * country and a cropped photo. Intent extras set the record id and whether the screen is in update
 * mode. Loading runs network calls on a background thread and posts each UI step back through
 * threadPostUI. A photo is picked through a chooser, cropped, and its bytes kept on the working
 * visaDetails object. validateSave decides whether the save menu item appears. Saving posts the
 * details, uploads the image bytes to the URL returned by the save, and then returns to
 * TravelDocumentsActivity.
 */
package edu.mit.atlas.presentation.ui.travel.documents;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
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
import edu.mit.atlas.domain.travel.TravelVisaDetails;
import edu.mit.atlas.domain.travel.TravelVisaDetailsResponse;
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
import java.util.Date;
import java.util.List;

/**
 * The activity handles its own focus, click and dropdown-dismiss events: gaining focus on a date
 * field opens a date picker, the photo area opens the image chooser, and closing the country popup
 * revalidates the form.
 */
public class TravelVISAActivity extends BaseActivity implements View.OnFocusChangeListener, View.OnClickListener, AutoCompleteTextView.OnDismissListener {

    private static final String TAG = TravelVISAActivity.class.getName();
    private static final int PICK_IMAGE = 100;

    /**
     * Keys for the intent extras read in init; a non-null VISA_GUID makes the save an update
     * (isNew false), and VISA_UPDATE shows the delete button.
     */
    public final static String VISA_GUID = "VISA_GUID";
    public final static String PROFILE_GUID = "PROFILE_GUID";
    public final static String MIT_ID = "MIT_ID";
    public final static String VISA_UPDATE = "VISA_UPDATE";

    private ApiService api;

    /**
     * Filled from the intent in init; visaGuid is also set after a save that succeeds but whose
     * image upload fails.
     */
    private String visaGuid;
    private String mitId;
    private String profileId;
    private boolean isVisaUpdate;

    private TextInputLayout layoutIssueDate;
    private TextInputEditText tiIssueDate;
    private TextInputLayout layoutExpiryDate;
    private TextInputEditText tiExpiryDate;
    private AutoCompleteTextView spnCountry;
    private TextInputLayout layoutCountry;
    private TextView tvPhotoPlaceholder;
    private ImageView ivSelectedPhoto;
    private ConstraintLayout layChoosePhoto;
    private Button btnVISADelete;

    /**
     * Read by onCreateOptionsMenu to decide whether the save item is inflated; written by
     * validateSave and set directly by bindControls in update mode.
     */
    private boolean canSaveValidate = false;

    /**
     * Single working record: replaced by the server copy in populateFields, given image bytes
     * after cropping, filled from the fields by buildDetailsToSave, and its id is used for
     * deletion.
     */
    private TravelVisaDetails visaDetails;
    /**
     * Assigned only when populateCountryDropdown gets a non-empty list; both country lookups walk
     * its items.
     */
    private ArrayAdapter<TravelCountry> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_travel_visa);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before loadData, which reads visaGuid to decide whether to fetch an existing
        // record.
        init();

        api = new ApiService(this);

        // Starts as a blank record so a new visa can take image bytes and field values before
        // anything is loaded.
        visaDetails = new TravelVisaDetails();

        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Called again after each invalidateOptionsMenu, so the save item comes and goes with
        // canSaveValidate; when false the menu stays empty.
        if (canSaveValidate) {
            getMenuInflater().inflate(R.menu.travel_save, menu);

            MenuItem mnuSave = menu.findItem(R.id.action_travel_add);
            // The same menu item is relabelled to match update or create mode.
            if (isVisaUpdate) {
                mnuSave.setTitle("Update");
            } else {
                mnuSave.setTitle("Add");
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        if (id == android.R.id.home) {
            navToClass(TravelDocumentsActivity.class);
        } else {
            //let's assume save option is being selected
            //owing to activity design
            handleSaveAndNavigate();
        }
        return true;
    }

    @Override
    protected void init() {
        super.init();

        // Missing string extras come back null, and a missing VISA_UPDATE defaults to false, which
        // means create mode.
        mitId =  getIntent().getStringExtra(MIT_ID);
        profileId =  getIntent().getStringExtra(PROFILE_GUID);
        visaGuid =  getIntent().getStringExtra(VISA_GUID);
        isVisaUpdate = getIntent().getBooleanExtra(VISA_UPDATE, false);
    }

    /**
     * Runs on the UI thread and is posted only after the text fetch has finished, so the labels
     * are looked up once mapTexts has been set.
     */
    private void bindControls() {
        getSupportActionBar().setTitle(getResText("travel.visa.heading.action.documents", "Travel Docs"));

        layoutIssueDate = (TextInputLayout) findViewById(R.id.layout_issue_date);
        layoutIssueDate.setHint(getResText("travel.visa.details.issue_date", "Issue Date"));
        tiIssueDate = (TextInputEditText) findViewById(R.id.visa_issue_date);
        tiIssueDate.setOnFocusChangeListener(this);
        layoutExpiryDate = (TextInputLayout) findViewById(R.id.layout_expiry_date);
        layoutExpiryDate.setHint(getResText("travel.visa.details.expiration_date", "Expiration Date"));
        tiExpiryDate = (TextInputEditText) findViewById(R.id.visa_expiry_date);
        tiExpiryDate.setOnFocusChangeListener(this);
        layoutCountry = (TextInputLayout) findViewById(R.id.layout_country);
        layoutCountry.setHint(getResText("travel.visa.details.country", "Country"));
        spnCountry = (AutoCompleteTextView) findViewById(R.id.country_spinner);
        spnCountry.setOnFocusChangeListener(this);
        spnCountry.setOnDismissListener(this);

        tvPhotoPlaceholder = findViewById(R.id.visa_placeholder);
        tvPhotoPlaceholder.setText(getResText("travel.visa.details.action", tvPhotoPlaceholder));

        ivSelectedPhoto = findViewById(R.id.selected_visa_photo);
        layChoosePhoto = (ConstraintLayout) findViewById(R.id.visa_choose_photo);
        layChoosePhoto.setOnClickListener(this);

        btnVISADelete = findViewById(R.id.btnVISADelete);
        btnVISADelete.setOnClickListener(view -> handleDelete());

        // In update mode the save item is enabled at once, before any validation; the validateSave
        // call in populateFields can later turn it off.
        if (isVisaUpdate) {
            btnVISADelete.setVisibility(View.VISIBLE);
            canSaveValidate = true;
            invalidateOptionsMenu();
        } else {
            btnVISADelete.setVisibility(View.GONE);
        }
    }

    private void loadData() {

        // Shown before the background work starts and dismissed by the last UI post in the chain
        // below.
        progressBar = getProgressBarHelper()
                .show(TravelVISAActivity.this,
                        getString(R.string.prescreen_loading),
                        true,
                        AtlasProgressBar.ProgressType.WHITE);

        // The network calls run on the background thread. The UI steps are posted in this order:
        // bind controls, fill the dropdown, fill the fields, dismiss the progress bar.
        // populateFields relies on the views and the adapter set up by the first two steps.
        threadPostBackground.post(() -> {
            TextsResponse texts = api.getTextApi().getTexts("travel", "en", false);
            if (texts.getStatus() == ApiResponseStatus.SUCCESS) {
                // If the text fetch fails, mapTexts keeps whatever value it already had.
                mapTexts = texts.getTextsAsHashMap();
            }

            threadPostUI.post(() -> {
                bindControls();
            });

            threadPostUI.post(() -> {
                populateCountryDropdown(TravelUtil.getCountries());
            });

            // Load the visa record if we have an id
            if (visaGuid != null){
                // If getVisa fails, no fields are filled, but the progress bar is still dismissed
                // below.
                TravelVisaDetailsResponse response = api.getTravelApi().getVisa(visaGuid);
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> {
                        populateFields(response.getVisaDetails());
                    });
                }
            }

            threadPostUI.post(() -> {
                progressBar.dismiss();
            });
        });
    }

    private void populateCountryDropdown(List<TravelCountry> countries) {
        // A null or empty list leaves the dropdown with no adapter.
        if (countries != null && countries.size() > 0) {
            adapter = new ArrayAdapter<>(this, R.layout.dropdown_menu_popup_item, countries);
            spnCountry.setAdapter(adapter);

            //set validator
            spnCountry.setValidator(TravelUtil.getCountryValidator());
        }
    }

    private void populateFields(TravelVisaDetails details) {
        if (details != null) {
            // Keeping the server copy means the later save carries its id and any other fields the
            // form does not edit.
            visaDetails = details;

            try {
                Date issueDate = DateHelper.STANDARD_DATE.parse(details.getIssueDate());
                tiIssueDate.setText(TravelUtil.INPUT_DATE.format(issueDate));
            } catch (Exception e) {
                //if parsing fails, present today's date as a default
                Log.e(TAG, "Cannot parse issue date", e);
                tiIssueDate.setText(TravelUtil.INPUT_DATE.format(new Date()));
            }

            try {
                Date expiryDate = DateHelper.STANDARD_DATE.parse(details.getExpiryDate());
                tiExpiryDate.setText(TravelUtil.INPUT_DATE.format(expiryDate));
            } catch (Exception e) {
                //if parsing fails, present today's date as a default
                Log.e(TAG, "Cannot parse expiry date", e);
                tiExpiryDate.setText(TravelUtil.INPUT_DATE.format(new Date()));
            }

            // The stored country code is mapped back to the display name through the adapter; the
            // false argument sets the text without filtering.
            spnCountry.setText(findTravelCountryByCode(details.getCountryCode()).getName(), false);

            // The photo is shown from a local file named after the visa id, not downloaded from
            // the server.
            loadVisaFromFile(details.getId());

            // The photo is visible only if that local file existed, so an update with no cached
            // image loses the save item here.
            validateSave();
        }
    }

    /**
     * Occurs when a focus changes on the textInput and spinner objects
     */
    @Override
    public void onFocusChange(View view, boolean focused) {
        // Validation runs on every focus change, whether focus is gained or lost.
        spnCountry.performValidation();

        // The picker opens only when a date field gains focus, and the form is revalidated once a
        // date is picked.
        if (view.getId() == tiExpiryDate.getId() && focused) {
            AtlasDatePicker.handlePickDate(tiExpiryDate, this, TravelUtil.INPUT_DATE, new IOnDatePickedListener() {
                @Override
                public void onDatePicked() {
                    validateSave();
                }
            });
        } else if (view.getId() == tiIssueDate.getId() && focused) {
            AtlasDatePicker.handlePickDate(tiIssueDate, this, TravelUtil.INPUT_DATE, new IOnDatePickedListener() {
                @Override
                public void onDatePicked() {
                    validateSave();
                }
            });
        }

        // Also revalidates straight away, so the required markers update as the user moves between
        // fields.
        validateSave();
    }

    @Override
    public void onClick(View view) {
        // Only the photo area is registered with this listener in bindControls.
        if (view.getId() == layChoosePhoto.getId()) {
            handleGetImage();
        }
    }

    @Override
    public void onDismiss() {
        // Closing the country popup revalidates the typed text and then refreshes the save state.
        spnCountry.performValidation();
        validateSave();
    }


    /**
     * Asks for confirmation first; "No" just closes the dialog. "Yes" deletes the visa on the
     * server by the working record's id and, on success, removes the local image file and leaves
     * the screen. On failure it logs the error, shows a message and stays on the screen.
     */
    private void handleDelete() {
        new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle("Are you sure?")
                .setMessage("Do you want to delete this visa?")
                .setNegativeButton("No", null)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        TravelVISAActivity activity = TravelVISAActivity.this;

                        progressBar = getProgressBarHelper()
                                .show(activity,
                                        getString(R.string.prescreen_loading),
                                        true,
                                        AtlasProgressBar.ProgressType.WHITE);

                        threadPostBackground.post(() -> {
                            ApiResponseBase deleteVisaResponse = api.getTravelApi().deleteVisa(visaDetails.getId());

                            if (deleteVisaResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                                // The cached image is removed only after the server delete
                                // succeeds, and this runs on the background thread.
                                deleteVisaFile(visaDetails.getId());
                                threadPostUI.post(() -> {
                                    progressBar.dismiss();
                                    navToClass(TravelDocumentsActivity.class);
                                });

                            } else {
                                Log.e(TAG,
                                        "Unable to delete visa: " + deleteVisaResponse.getHttpCode()
                                                + " " + deleteVisaResponse.getErrorMessage());
                                threadPostUI.post(() -> {
                                    progressBar.dismiss();
                                    showError("Unable to delete visa");
                                });
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * The chosen image comes back in onActivityResult under PICK_IMAGE_CHOOSER_REQUEST_CODE, which
     * then starts the crop step.
     */
    private void handleGetImage() {
        startActivityForResult(CropImage.INSTANCE.getPickImageChooserIntent(TravelVISAActivity.this,
                "Select source", false, true), CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
    }

    /**
     * The crop screen returns its result under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void launchImageCrop(Uri uri) {
        CropImage.activity(uri)

        .setGuidelines(CropImageView.Guidelines.ON)
        .setCropShape(CropImageView.CropShape.RECTANGLE)
        .start(TravelVISAActivity.this);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chooser result is used only on RESULT_OK, so a cancelled pick leaves the form
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // image picked from the chooser
                case CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE:

                    Uri imageUri = CropImage
                            .INSTANCE
                            .getPickImageResultUriContent(this, data);

                    launchImageCrop(imageUri);
                    break;
            }
        }

        // The crop branch does not check resultCode; it goes on only when getActivityResult
        // returns a result and that result has a content URI.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);
            if (result != null) {
                Uri resultUri = result.getUriContent();
                try {
                    if (resultUri != null) {

                        byte[] imageCropped;
                        // The whole cropped image is read into memory, and try-with-resources
                        // closes the stream.
                        try (InputStream is = getContentResolver().openInputStream(resultUri)) {
                            imageCropped = getBytes(is);
                        }

                        Log.d(TAG, "Image size (bytes) = " + imageCropped.length);
                        // The bytes are only stored here; they are uploaded later, during save.
                        visaDetails.setVisaImageRaw(imageCropped);

                        Log.d(TAG, "Setting pic...");
                        // The preview is decoded from the same bytes, and making the image visible
                        // is what lets validateSave enable saving.
                        ivSelectedPhoto.setImageBitmap(BitmapFactory.decodeByteArray(imageCropped, 0, imageCropped.length));
                        tvPhotoPlaceholder.setVisibility(View.GONE);
                        ivSelectedPhoto.setVisibility(View.VISIBLE);
                        validateSave();
                    }
                } catch (Exception ex) {
                    // Any read or decode failure keeps the earlier image and shows the exception
                    // message.
                    Log.e(TAG, "Unable to load selected image", ex);
                    showError("Unable to load selected image: " + ex.getMessage());
                }
            }
        }
    }

    /**
     * Runs when any menu item other than Home is selected. It builds the record on the UI thread,
     * saves it in the background, uploads the image if there are bytes, and leaves the screen only
     * if every step succeeds.
     */
    private void handleSaveAndNavigate() {

        // Built before the background post because it reads the views, which belong to the UI
        // thread.
        TravelVisaDetails detailsToSave = buildDetailsToSave();

        progressBar = getProgressBarHelper()
                .show(TravelVISAActivity.this,
                        getString(R.string.prescreen_loading),
                        true,
                        AtlasProgressBar.ProgressType.WHITE);


        threadPostBackground.post(() -> {
            // Decided by visaGuid: null for a new visa, or the saved id after an earlier upload
            // failure.
            boolean isNew = visaGuid == null;

            TravelVisaDetailsResponse saveResponse = api.getTravelApi().saveVisa(detailsToSave, isNew);

            // On failure the progress bar is dismissed and the screen stays open with the entered
            // values.
            if (saveResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                Log.e(TAG,
                        "Unable to save visa details: " + saveResponse.getHttpCode()
                    + " " + saveResponse.getErrorMessage());
                threadPostUI.post(() -> {
                    progressBar.dismiss();
                    showError("Unable to save visa details.");
                });
                return;
            }

            // The upload goes to the image URL returned by the save. If the upload fails, an error
            // is shown and the screen stays open.
            if (detailsToSave.getVisaImageRaw() != null && detailsToSave.getVisaImageRaw().length > 0) {

                // The upload target comes from the record returned by the save, not from the
                // record that was sent.
                ApiResponseBase imageSaveResponse =
                        api.getTravelApi()
                                .uploadImage(saveResponse.getVisaDetails().getImageUrl(),
                                        detailsToSave.getVisaImageRaw());

                if (imageSaveResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG,
                            "Unable to upload image: " + imageSaveResponse.getHttpCode()
                                    + " " + imageSaveResponse.getErrorMessage());
                    threadPostUI.post(() -> {
                        progressBar.dismiss();
                        showError("Unable to upload image.");
                    });
                    // The visa is saved, so a retry updates it instead of creating another.
                    visaGuid = saveResponse.getVisaDetails().getId();
                    return;
                }
            }
            // Reached when the save succeeded and either no image bytes were attached or the
            // upload succeeded; for example, an update without a new photo skips the upload.
            threadPostUI.post(() -> {
                progressBar.dismiss();
                navToClass(TravelDocumentsActivity.class);
            });
        });
    }

    /**
     * Writes the form values into visaDetails and returns that same object, not a copy. A country
     * name with no match gives the code of a freshly built TravelCountry. A date that fails to
     * parse shows an error but does not stop the build; the field keeps its previous value on the
     * record. The id is set from visaGuid, so it is null for a new visa.
     */
    private TravelVisaDetails buildDetailsToSave() {
        if (mitId != null) {
            visaDetails.setMitId(mitId);
        }
        TravelCountry tc = findTravelCountryByValue(spnCountry.getText().toString());
        visaDetails.setCountryCode(tc.getCode());
        visaDetails.setActive(true);

        try {
            // The reverse of populateFields: the displayed INPUT_DATE text becomes the
            // STANDARD_DATE string sent to the server.
            Date issueDate = TravelUtil.INPUT_DATE.parse(tiIssueDate.getText().toString());
            visaDetails.setIssueDate(DateHelper.STANDARD_DATE.format(issueDate));
        } catch (Exception e) {
            Log.e(TAG, "Error converting issue date", e);
            showError("Error converting issue date");
        }

        try {
            Date expiryDate = TravelUtil.INPUT_DATE.parse(tiExpiryDate.getText().toString());
            visaDetails.setExpiryDate(DateHelper.STANDARD_DATE.format(expiryDate));
        } catch (Exception e) {
            Log.e(TAG, "Error converting expiry date", e);
            showError("Error converting expiry date");
        }

        visaDetails.setProfileId(profileId);
        visaDetails.setId(visaGuid);

        Log.d(TAG, visaDetails.toString());

        return visaDetails;
    }

    /**
     * Copies the stream in chunks of up to 1024 bytes until read returns -1; for example, a
     * 2500-byte image takes reads of 1024, 1024 and 452. The caller closes the stream.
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
     * Linear scan that matches the displayed name, ignoring case; the first match wins, and a null
     * value or no match returns a freshly built TravelCountry.
     */
    private TravelCountry findTravelCountryByValue(String value) {
        if (value != null) {
            for (int ndx = 0; ndx < adapter.getCount(); ++ndx) {
                if (value.equalsIgnoreCase(adapter.getItem(ndx).getName())) {
                    return adapter.getItem(ndx);
                }
            }
        }

        return new TravelCountry();
    }

    /**
     * Same scan as findTravelCountryByValue, but matching the country code, ignoring case.
     */
    private TravelCountry findTravelCountryByCode(String code) {
        if (code != null) {
            for (int ndx = 0; ndx < adapter.getCount(); ++ndx) {

                if (code.equalsIgnoreCase(adapter.getItem(ndx).getCode())) {
                    return adapter.getItem(ndx);
                }
            }
        }

        return new TravelCountry();
    }

    /**
     * Looks in the app's files directory for <visaId>.jpg; if there is no file, the placeholder
     * stays, and read errors are only logged.
     */
    private void loadVisaFromFile(String visaId) {

        String path = getFilesDir() + "/" + visaId + ".jpg" ;
        File imageFile = new File(path);

        try {
            if(imageFile.exists()){
                try (InputStream in = new FileInputStream(imageFile)) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    ivSelectedPhoto.setImageBitmap(bitmap);
                    tvPhotoPlaceholder.setVisibility(View.GONE);
                    ivSelectedPhoto.setVisibility(View.VISIBLE);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "load visa image", e);
        }
    }

    private void deleteVisaFile(String visaId) {

        // Uses the same path rule as loadVisaFromFile, so it removes the image cached for this
        // visa id.
        String path = getFilesDir() + "/" + visaId + ".jpg" ;
        File imageFile = new File(path);
        if(imageFile.exists()) {
            imageFile.delete();
        }
    }

    /**
     * Marks an empty field with "*Required" under its layout and clears the mark once the field
     * has text.
     */
    private void setHelperText(EditText control, TextInputLayout controlLayout){
        if (control.getText().toString().length() > 0) {
            controlLayout.setHelperText(null);
        } else {
            controlLayout.setHelperText("*Required");
        }
    }

    /**
     * Starts from false and sets the flag only when both dates and the country are non-empty and a
     * photo is showing. For example, with the issue date and country filled but the expiry empty,
     * the expiry field shows "*Required" and the save item disappears. invalidateOptionsMenu makes
     * onCreateOptionsMenu rebuild the menu from the new flag.
     */
    private void validateSave() {
        canSaveValidate = false;
        setHelperText(tiExpiryDate, layoutExpiryDate);
        setHelperText(tiIssueDate, layoutIssueDate);
        setHelperText(spnCountry, layoutCountry);

        if (tiExpiryDate.getText().toString().length() > 0
                && tiIssueDate.getText().toString().length() > 0
                && spnCountry.getText().toString().length() > 0) {

            if (ivSelectedPhoto.getVisibility() == View.VISIBLE) {
                canSaveValidate = true;
            }

        }
        invalidateOptionsMenu();
    }
}
