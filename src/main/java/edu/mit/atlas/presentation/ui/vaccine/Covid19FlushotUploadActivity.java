/*
 * Lets the user record a flu shot with a name, provider, location, date received and a photo,
 * taken with the camera or picked from the gallery, then uploads the photo and creates the proof
 * record through the vaccine API. On each resume, loadData fetches vaccine companies off the UI
 * thread. Then loadSavedProof reads any proof passed in the intent and, if it has an image URL,
 * downloads that image, stores it under a name built from the proof id and shows it. Network and
 * file work runs on threadPostBackground, and results are handed back to the UI thread through
 * threadPostUI. The imageData field is the shared state: the camera, gallery and download paths
 * fill it, validate requires it, and the upload sends it.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;

import edu.mit.atlas.R;
import edu.mit.atlas.application.PhotoUtilities;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.common.ImageResponse;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.vaccine.CreateFlushotProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.FlushotProof;
import edu.mit.atlas.domain.covid19.vaccine.UpdateFlushotProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.component.AtlasDatePicker;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Covid19FlushotUploadActivity extends Covid19BaseActivity implements View.OnClickListener {

    private static final String TAG = Covid19FlushotUploadActivity.class.getName();
    /**
     * Intent extra key under which a serialized FlushotProof may be passed in; loadSavedProof
     * reads it and gets null when it is absent, which means a new proof.
     */
    public static final String PROOF = "PROOF";
    public static final String VACCINE_UPLOAD_DATA = "FlushotUploadData";
    /**
     * Request codes matched in onActivityResult; PICK_IMAGE is also reused as the code of the
     * camera permission request.
     */
    private static final int PICK_IMAGE = 100;
    private static final int TAKE_PHOTO = 101;
    private Button btnSubmit;
    private Button btnDelete;
    private ConstraintLayout libraryBtn;
    private ConstraintLayout cameraBtn;
    private ConstraintLayout imageDisplayLayout;
    private ImageView shotImageView;
    /**
     * Bytes of the photo to upload, filled by the camera, gallery or download path; it stays null
     * until one of them succeeds, and validate rejects null or empty.
     */
    private byte[] imageData = null;
    private Uri imageUri;
    private IconTextView imageBtnSmall, cameraBtnSmall;
    private FlushotProof flushotProof;
    private Covid19Settings covid19Settings;

    private TextView tvDateReceived;
    /**
     * Set by the date picker callback once the user picks a date; the field already shows today's
     * date before that.
     */
    boolean dateSelected = false;
    private TextInputEditText txtName;
    private TextInputEditText txtLocation;
    private TextInputEditText txtProvider;

    private TextView tvUploadLbl;
    private TextView uploadPhotoCaptionTv;
    private LinearLayout uploadPhotoButtonLayout;
    private LottieAnimationView lottieImageLoader;

    /**
     * Vaccine companies fetched in loadData, with a "Select an option" placeholder inserted at
     * index 0.
     */
    List<VaccineCompany> productList;
    private ArrayAdapter<VaccineCompany> vaccineProductAdapter;

    /**
     * Absolute path of the file the camera writes into; createImageFile sets it before the camera
     * starts, and handlePhotoResult reads it back.
     */
    String currentPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(getResText("vaccine.pov.detail.header", "Proof of Flu shot"));
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));

        this.covid19Settings = new Covid19SettingsImpl(getApplicationContext());

        setContentView(R.layout.activity_covid19_flushot_upload);
        init();
        bindControls();
        getCameraPermission();
    }

    /**
     * Runs on every resume, including the first one after onCreate, so the company list and the
     * saved proof are loaded again each time the screen comes back into view.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        loadData();
    }

    private void loadSavedProof() {
        Log.d(TAG, "loadSavedProof");
        // Null when the screen was opened without a proof, in which case populateFields does
        // nothing.
        flushotProof = (FlushotProof) getIntent().getSerializableExtra(PROOF);
        populateFields();
        // Dismissed here even when loadImage has just started a download; the Lottie loader shows
        // that download's progress instead.
        this.progressBar.dismiss();
    }

    private void loadData() {
        progressBar = getProgressBarHelper().show(this, "Loading...", false, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(() -> {
            // Fetched off the UI thread; the returned list gets the placeholder inserted directly,
            // so it must be mutable.
            this.productList = covid19Settings.getVaccineCompanies();

            VaccineCompany defaultChoice = new VaccineCompany();
            // An empty GUID marks the placeholder, and isEnabled below uses it to make that row
            // unselectable in the dropdown.
            defaultChoice.setMedicalVaccineCompanyGuid("");
            defaultChoice.setCompanyName("Select an option");
            this.productList.add(0, defaultChoice);

            vaccineProductAdapter = new ArrayAdapter<VaccineCompany>(this, R.layout.spinner_vaccination_standard, productList) {
                @Override
                public boolean isEnabled(int position) {
                    // Disables only rows whose GUID equals the empty string, which is the
                    // placeholder at index 0; every company is expected to have a non-null GUID.
                    return !(productList.get(position).getMedicalVaccineCompanyGuid()).equals("");
                }
            };
            vaccineProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            // The saved proof is read only after the company list is ready, and on the UI thread
            // because populateFields touches views.
            threadPostUI.post(() -> {
                loadSavedProof();
            });
        });
    }

    private void bindControls() {
        btnSubmit = findViewById(R.id.submit_btn);
        btnSubmit.setOnClickListener(this);

        libraryBtn = findViewById(R.id.covid_vaccine_upload_image_library_btn);
        libraryBtn.setOnClickListener(this);

        cameraBtn = findViewById(R.id.covid_vaccine_upload_image_camera_btn);
        cameraBtn.setOnClickListener(this);

        tvUploadLbl = findViewById(R.id.upload_photo_caption_lbl);
        tvUploadLbl.setText(getResText("flu.pov.detail.photo.caption", tvUploadLbl));

        imageDisplayLayout = findViewById(R.id.covid_vaccine_image_display_layout);

        // Uses the same view id as tvUploadLbl, so both fields refer to one caption view.
        uploadPhotoCaptionTv = findViewById(R.id.upload_photo_caption_lbl);
        uploadPhotoButtonLayout = findViewById(R.id.upload_photo_button_layout);
        shotImageView = findViewById(R.id.covid_vaccine_image);

        imageBtnSmall = findViewById(R.id.covid_vaccine_upload_image_library_btn_small);
        txtName = findViewById(R.id.txt_upload_name);
        txtLocation = findViewById(R.id.txt_upload_location);
        txtProvider = findViewById(R.id.txt_upload_provider);
        btnDelete = findViewById(R.id.proof_delete_btn);
        btnDelete.setVisibility(View.GONE);
        btnDelete.setOnClickListener(this);

        imageBtnSmall.setOnClickListener(this);
        cameraBtnSmall = findViewById(R.id.covid_vaccine_upload_image_camera_btn_small);
        cameraBtnSmall.setOnClickListener(this);

        lottieImageLoader = findViewById(R.id.photo_loader);
        lottieImageLoader.setVisibility(View.GONE);

        tvDateReceived = findViewById(R.id.flushot_upload_dateReceived);
        Date currDate = new Date();
        // Defaults to today so that a date is present even if the picker is never opened;
        // buildFlushotProof parses this text back.
        tvDateReceived.setText(DateHelper.getShortDTStringFromDate(currDate));

        Date maxDate = currDate;
        try {
            // Upper bound for the picker; if parsing fails, maxDate keeps the current date and
            // later dates cannot be picked.
            maxDate = DateHelper.STANDARD_DATE.parse("2100-01-01");
        } catch (ParseException parseException) {
            parseException.printStackTrace();
        }
        // Copied to an effectively final local so that the click lambda can capture it.
        Date finalMaxDate = maxDate;
        tvDateReceived.setOnClickListener(v -> {
            AtlasDatePicker.handlePickDate(
                    tvDateReceived,
                    this,
                    DateHelper.SHORT_MONTH_DAY_YEAR,
                    finalMaxDate,
                    () -> dateSelected = true);

        });
    }

    private void getCameraPermission() {
        // Asks for the camera permission only when it is not granted and no rationale is due; when
        // a rationale is due, nothing is requested here.
        if (ContextCompat.checkSelfPermission(Covid19FlushotUploadActivity.this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(Covid19FlushotUploadActivity.this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(Covid19FlushotUploadActivity.this, new String[]{Manifest.permission.CAMERA},
                    PICK_IMAGE);
        }
    }

    private void populateFields() {
        if (flushotProof != null) {
            // Only the image of a saved proof is loaded, and only when the proof has a URL.
            if (flushotProof.getImageUrl() != null) {
                loadImage();
            }
        }
    }

    private void loadImage() {
        // Skips the download when a photo is already held, so a camera or gallery pick made before
        // a resume is not replaced by the stored image.
        if (imageData == null) {
            lottieImageLoader.setVisibility(View.VISIBLE);
            uploadPhotoCaptionTv.setVisibility(View.GONE);
            uploadPhotoButtonLayout.setVisibility(View.GONE);

            threadPostBackground.post(() -> {
                Log.d(TAG, flushotProof.getImageUrl());
                ImageResponse image = api.getApiCovid19().getImage(flushotProof.getImageUrl());
                if (image.getStatus() == ApiResponseStatus.SUCCESS) {
                    // Saves under the id plus "-flushot.jpg"; displayImage opens that same name in
                    // getFilesDir, so the two names must stay in step.
                    image.saveToAssets(this, flushotProof.getId() + "-flushot.jpg");
                    imageData = image.getImageRaw();
                    threadPostUI.post(() -> {
                        displayImage();
                        lottieImageLoader.setVisibility(View.GONE);
                    });
                } else {
                    Log.e(TAG, "Unable to get image: " + flushotProof.getImageUrl());
                    Log.e(TAG, image.getHttpCode() + " " + image.getErrorMessage());
                    this.progressBar.dismiss();
                    // On failure the upload caption and buttons return, so the user can supply a
                    // new photo.
                    threadPostUI.post(() -> {
                        lottieImageLoader.setVisibility(View.GONE);
                        uploadPhotoCaptionTv.setVisibility(View.VISIBLE);
                        uploadPhotoButtonLayout.setVisibility(View.VISIBLE);
                    });
                }
            });
        }
    }

    private void displayImage() {
        imageDisplayLayout.setVisibility(View.VISIBLE);
        uploadPhotoCaptionTv.setVisibility(View.GONE);
        uploadPhotoButtonLayout.setVisibility(View.GONE);

        // Reads the copy written by loadImage, not imageData.
        File imgFile = new File(this.getFilesDir() + "/" + flushotProof.getId() + "-flushot.jpg");
        Log.d(TAG, "Attempting to display image: " + imgFile.toString());

        try {
            if (imgFile.exists()) {
                Log.d(TAG, "Image file exists");
                Log.d(TAG, String.valueOf(imgFile));
                try (FileInputStream fs = new FileInputStream(imgFile)) {
                    // decodeStream returns null for unreadable data; the getHeight call below then
                    // throws, and the outer catch logs the exception.
                    final Bitmap myBitmap = BitmapFactory.decodeStream(fs);
                    Log.d(TAG, String.valueOf(fs));
                    Log.d(TAG, myBitmap.getHeight() + " x " + myBitmap.getWidth());

                    shotImageView.setImageBitmap(myBitmap);
                    this.progressBar.dismiss();
                }

            } else {
                Log.e(TAG, "The file does not exist: " + imgFile.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception loading image file", e);
        }
    }


    @Override
    public void onClick(View view) {
        // Handle button clicks
        if (view.getId() == btnSubmit.getId()) {
            handleSubmit();

        } else if (view.getId() == libraryBtn.getId() || view.getId() == imageBtnSmall.getId()) {
            // Upload from album
            handleGetPhotoFromGallery();

        } else if (view.getId() == btnDelete.getId()) {
            showDeleteDialog();
        } else if (view.getId() == cameraBtn.getId() || view.getId() == cameraBtnSmall.getId()) {
            // Launch camera
            handleGetPhotoFromCamera();
        }
    }

    /**
     * Builds a new proof from the form fields only; the image key is set later in createProof.
     */
    private FlushotProof buildFlushotProof() {
        FlushotProof proof = new FlushotProof();
        proof.setProvider(txtProvider.getText().toString());
        proof.setName(txtName.getText().toString());
        proof.setExternalLocation(txtLocation.getText().toString());

        String receivedDate = tvDateReceived.getText().toString();
        String recDate = "";
        Date dt = null;
        try {
            // The shared formatters are cloned so that setting UTC here does not change their time
            // zone for other callers.
            DateFormat pf = (DateFormat) DateHelper.SHORT_MONTH_DAY_YEAR.clone();
            // Parsing and formatting both in UTC keeps the calendar day unchanged: a date parsed
            // as midnight UTC is formatted back as that same day, whatever the device's time zone.
            pf.setTimeZone(TimeZone.getTimeZone("UTC"));
            dt = pf.parse(receivedDate);
            DateFormat df = (DateFormat) DateHelper.STANDARD_DATE.clone();
            df.setTimeZone(TimeZone.getTimeZone("UTC"));
            recDate = df.format(dt);
        } catch (ParseException parseException) {
            // On a parse failure recDate stays empty, and validate then rejects the proof with the
            // date message.
            parseException.printStackTrace();
        }
        proof.setDateReceived(recDate);

        return proof;
    }

    private void handleSubmit() {
        FlushotProof proof = buildFlushotProof();
        // validate shows a toast for the first failing field and returns false, so nothing is
        // sent.
        if (validate(proof)) {
            progressBar = getProgressBarHelper().show(this, "Saving...", false, AtlasProgressBar.ProgressType.WHITE);
            threadPostBackground.post(() -> {
                // Only the create path runs from here: either no proof was passed in, or the
                // passed proof has no id.
                if (flushotProof == null || flushotProof.getId() == null) {
                    createProof(proof);
                }
            });
        }
    }

    /**
     * Returns true only when both the image upload and the update call succeed; errors are posted
     * to the UI thread, so it expects to run on a background thread.
     */
    private boolean updateProof() {
        Log.d(TAG, "Update proof...");

        // Asks for an upload URL tied to the existing image key.
        CreateFlushotProofResponse imgRsp = api.getVaccineApi().getFlushotProofImageUrl(flushotProof.getImageKey(), null, null);

        // Upload the image
        ApiResponseBase imageResponse = api.getApiCovid19().uploadImage(imgRsp.getFlushotProof().getImageUrl(), imageData, null);
        if (imageResponse.getStatus() != ApiResponseStatus.SUCCESS) {
            threadPostUI.post(() -> showError("Unable to upload photo: " + imageResponse.getHttpCode() + " " + imageResponse.getErrorMessage()));
            return false;
        }

        FlushotProof proof = new FlushotProof();
        proof.setId(flushotProof.getId());

        // The proof is freshly built, so its key is whatever FlushotProof starts with; when that
        // is null, it takes the key from the URL response.
        if (proof.getImageKey() == null) {
            proof.setImageKey(imgRsp.getFlushotProof().getImageKey());
        }

        UpdateFlushotProofResponse rsp = api.getVaccineApi().updateProofUpload(proof);
        if (rsp.getStatus() != ApiResponseStatus.SUCCESS) {
            threadPostUI.post(() -> showError("Unable to save vaccine proof: " + rsp.getHttpCode() + " " + rsp.getErrorMessage()));
            return false;
        }

        return true;
    }

    private void createProof(FlushotProof proof) {
        Log.d(TAG, "Create proof...");

        // Posted as a further background job, although handleSubmit already calls this from the
        // background thread.
        threadPostBackground.post(() -> {
            // Try and get an image location
            CreateFlushotProofResponse imgRsp = api.getVaccineApi().getFlushotProofImageUrl(null, null, null);
            proof.setImageKey(imgRsp.getFlushotProof().getImageKey());

            // Upload the image
            ApiResponseBase imageResponse = api.getApiCovid19().uploadImage(imgRsp.getFlushotProof().getImageUrl(), imageData, null);
            if (imageResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    showError("Unable to upload photo: " + imageResponse.getHttpCode() + " " + imageResponse.getErrorMessage());
                    progressBar.dismiss();
                });
                // Each failure dismisses the progress bar and stops before the next step, leaving
                // the user on the form.
                return;
            }

            // Add the other data (location, date, etc.)
            CreateFlushotProofResponse rsp = api.getVaccineApi().createProofUpload(proof);

            if (rsp.getStatus() != ApiResponseStatus.SUCCESS) {
                threadPostUI.post(() -> {
                    showError("Unable to save vaccine proof: " + rsp.getHttpCode() + " " + rsp.getErrorMessage());
                    progressBar.dismiss();
                });

                return;
            }

            threadPostUI.post(() -> {
                progressBar.dismiss();
                showSuccessToast(getString(R.string.covid19_vaccine_success_message));
                navToClass(VaccineLandingActivity.class, true);
            });
        });
    }

    private void showDeleteDialog() {
        // The confirmation is offered only for a proof passed in through the intent.
        if (flushotProof != null) {
            new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                    .setTitle("Are you sure?")
                    .setMessage("Deleting this shot cannot be undone.")
                    .setCancelable(true)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleDelete();
                        }
                    })
                    .show();
        }
    }

    private void handleDelete() {

        progressBar = getProgressBarHelper().show(this, "Deleting...", false, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(() -> {

            if (flushotProof != null) {
                Log.d(TAG, "Delete proof shot...");
            }

            threadPostUI.post(() -> {
                progressBar.dismiss();
                navToClass(VaccineLandingActivity.class, true);
            });

        });
    }

    private void handleGetPhotoFromGallery() {
        Log.d(TAG, "Getting photo from gallery...");
        // ACTION_PICK over external images; the chosen item's content URI comes back to
        // handleGalleryResult.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, PICK_IMAGE);
    }

    private void handleGetPhotoFromCamera() {
        Log.d(TAG, "Getting photo from camera...");
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Launches only if some app can handle image capture and the target file was created;
        // otherwise the click only logs.
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {

                Log.e(TAG, "could not create photo file");
            }
            if (photoFile != null) {
                // The camera app writes the full image to this FileProvider URI, so
                // handlePhotoResult reads the file at currentPhotoPath rather than the result
                // intent.
                Uri photoURI = FileProvider.getUriForFile(this, "edu.mit.atlas.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, TAKE_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored, leaving any earlier photo and imageData in place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PICK_IMAGE:
                    handleGalleryResult(data);
                    break;
                case TAKE_PHOTO:
                    handlePhotoResult(data);
                    break;
                default:
                    Log.e(TAG, "Unknown request code");
            }
        }
    }

    private void handlePhotoResult(Intent data) {
        Log.d(TAG, "handlePhotoResult");
        imageDisplayLayout.setVisibility(View.VISIBLE);
        uploadPhotoCaptionTv.setVisibility(View.GONE);
        uploadPhotoButtonLayout.setVisibility(View.GONE);

        Uri uriFromFile = Uri.fromFile(new File(currentPhotoPath));
        Bitmap bitmap = null;

        try {
            // On IOException the screen shows an error and returns before imageData is touched, so
            // the earlier value is kept.
            bitmap = PhotoUtilities.handleSamplingAndRotationBitmap(this, uriFromFile);
        } catch (IOException e) {
            Log.e(TAG, "Error when handling photo", e);
            showError("Unable to load the selected image");
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Recompresses to JPEG at quality 75; these compressed bytes, not the original file,
        // become imageData.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        shotImageView.setImageBitmap(bitmap);

        // Cleared first so that a failure in the block below leaves no stale photo for validate to
        // accept.
        imageData = null;
        try {
            Log.d(TAG, String.valueOf(bitmap.getWidth()) + " " + String.valueOf(bitmap.getHeight()));
            bitmap.copyPixelsToBuffer(ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight()));
            imageData = baos.toByteArray();
            Log.d(TAG, "Image size (bytes) = " + imageData.length);
        } catch (Exception e) {
            Log.e(TAG, "Unable to get selected image", e);
            showError("Unable to load the selected image");
        }
    }


    private void handleGalleryResult(Intent data) {
        imageDisplayLayout.setVisibility(View.VISIBLE);
        uploadPhotoCaptionTv.setVisibility(View.GONE);
        uploadPhotoButtonLayout.setVisibility(View.GONE);

        imageUri = data.getData();

        shotImageView.setImageURI(imageUri);
        imageData = null;
        // Reads the picked file's bytes unchanged, without recompression; try-with-resources
        // closes the stream, which getBytes leaves open.
        try (InputStream iStream = getContentResolver().openInputStream(imageUri)) {
            imageData = getBytes(iStream);
            Log.d(TAG, "Image size (bytes) = " + imageData.length);
        } catch (Exception e) {
            Log.e(TAG, "Unable to get selected image", e);
            showError("Unable to load the selected image");
        }
    }

    /**
     * Checks the fields in this order and reports only the first problem; whitespace-only text
     * counts as empty.
     */
    private boolean validate(FlushotProof proof) {
        if (proof.getName() == null || proof.getName().trim().isEmpty()) {
            showToast("Please enter a flu shot name");
            return false;
        }

        if (proof.getDateReceived() == null || proof.getDateReceived().trim().isEmpty()) {
            showToast("Please choose a date");
            return false;
        }

        if (proof.getProvider() == null || proof.getProvider().trim().isEmpty()) {
            showToast("Please enter a provider");
            return false;
        }

        if (proof.getExternalLocation() == null || proof.getExternalLocation().trim().isEmpty()) {
            showToast("Please enter a location");
            return false;
        }

        if (imageData == null || imageData.length <= 0) {
            showToast("Please add a photo");
            return false;
        }

        return true;
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1; for example, a 2500-byte image
     * takes reads of 1024, 1024 and 452 bytes.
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

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
