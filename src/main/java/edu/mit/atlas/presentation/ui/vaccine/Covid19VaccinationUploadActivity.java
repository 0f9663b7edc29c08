/*
 * Collects a COVID-19 vaccination proof: a vaccine company chosen from a spinner, one form
 * fragment per shot, and a photo taken from the gallery or camera, then creates or updates the
 * proof through the API on a background thread. onCreate binds the views, and each onPostResume
 * loads the company list in the background before populateFields, on the UI thread, rebuilds the
 * forms from the intent's proof and selected shot. vaccineProof, selectedShot, fragments and
 * imageData are shared by the load, validate and submit paths. Before the gallery or camera opens,
 * the forms are written to private preferences as JSON so the rebuild on return can restore the
 * values the user typed.
 */
package edu.mit.atlas.presentation.ui.vaccine;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.airbnb.lottie.LottieAnimationView;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.R;
import edu.mit.atlas.application.PhotoUtilities;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.common.ImageResponse;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.S3ImageURLResponse;
import edu.mit.atlas.domain.covid19.vaccine.CreateVaccineProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.UpdateVaccineProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.infrastructure.Covid19SettingsImpl;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineShotsDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineProofMapper;
import edu.mit.atlas.presentation.ui.component.fontawsome.IconTextView;
import edu.mit.atlas.presentation.ui.covid19.Covid19BaseActivity;
import edu.mit.atlas.presentation.ui.vaccine.fragments.CovidVaccineShotFormFragement;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

public class Covid19VaccinationUploadActivity extends Covid19BaseActivity implements View.OnClickListener {

    /**
     * Company options, with the placeholder that loadData inserts at index 0; spinner positions
     * index straight into this list, because the adapter wraps the same list object.
     */
    List<VaccineCompany> productList;
    /**
     * One form per displayed shot, in the order of the shots list. Rebuilt by populateFields and
     * read by validate, buildVaccineProof, saveInstanceState and updateProof.
     */
    private List<CovidVaccineShotFormFragement> fragments;
    /**
     * Request codes that onActivityResult uses to tell a gallery result from a camera result.
     */
    private static final int PICK_IMAGE = 100;
    private static final int TAKE_PHOTO = 101;

    private ArrayAdapter<VaccineCompany> vaccineProductAdapter;
    private Button btnSubmit;
    private Button btnDelete;
    private ConstraintLayout libraryBtn;
    private ConstraintLayout cameraBtn;

    private IconTextView imageBtnSmall;
    private IconTextView cameraBtnSmall;

    private TextView tvVaccineProductLbl;
    private TextView tvUploadLbl;
    private SpinnerInteractionListener spinnerInteractionListener;
    private Spinner spProductNames;

    private ConstraintLayout statusView;
    private TextView tvStatusReason;
    private TextView tvRejectionLabel;
    private ConstraintLayout imageDisplayLayout;

    private LottieAnimationView lottieImageLoader;

    private ImageView shotImageView;
    private CardView imageCardView;
    private TextView uploadPhotoCaptionTv;
    private LinearLayout uploadPhotoButtonLayout;

    private VaccineProof vaccineProof;
    /**
     * Name of the private preferences file where shot forms are kept while the picker or camera
     * activity is in front.
     */
    public static final String VACCINE_UPLOAD_DATA = "VaccineUploadData";
    SharedPreferences sharedpreferences;
    private VaccineShot selectedShot;
    private boolean isBooster;
    private Covid19Settings covid19Settings;
    private LinearLayout shotFormsLayout;
    /**
     * Bytes of the chosen or downloaded photo. Stays null until one is loaded, and validate
     * rejects null or empty. createProof uploads it once per shot, and updateProof uploads it
     * once.
     */
    private byte[] imageData = null;
    private Uri imageUri;

    /**
     * Filled from intent extras by handlePreviousShots and only logged there.
     */
    String previousProductTaken= null;
    int numberOfShotsAlreadyTaken = 0;
    int latestShotNumber = 0;
    /**
     * Absolute path of the file the camera writes into; set by createImageFile and read by
     * handlePhotoResult.
     */
    String currentPhotoPath;

    /**
     * Intent extra keys read by loadSavedProof.
     */
    public static final String PROOF = "PROOF";
    public static final String SELECTED_SHOOT = "SELECTED_SHOOT";
    private static final String TAG = Covid19VaccinationUploadActivity.class.getCanonicalName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(getResText("vaccine.pov.detail.header", "Proof of Vaccination"));
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.colorDarkGreenVaccine)));
        covid19Settings = new Covid19SettingsImpl(this.getApplicationContext());
        sharedpreferences = getSharedPreferences(VACCINE_UPLOAD_DATA,
                Context.MODE_PRIVATE);
        // Entries left from an earlier visit are wiped here, because getRestoredData treats every
        // stored entry as a saved form of the current screen.
        sharedpreferences.edit().clear().commit();
        // The layout must be set before init and bindControls, since findViewById only works once
        // it exists.
        setContentView(R.layout.activity_covid19_vaccination_upload);
        init();
        bindControls();
        getCameraPermission();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Runs on first start and again after every return from the camera or gallery, so the
        // forms are rebuilt each time and the restored preferences keep the user's input.
        handlePreviousShots();
        loadData();
    }

    /**
     * Keys "F1", "F2", ... are read back, one per stored entry, so every saved form is restored.
     * Entries that fail to parse are skipped. An empty result makes populateFields fall back to
     * the proof's own shots.
     */
    private List<VaccineShot> getRestoredData(){
        int i = 1;
        List<VaccineShot> restoredShots = new ArrayList<>();
        // The loop bound is the count of all stored entries, which matches the contiguous keys
        // that saveInstanceState writes; for example, three saved forms give size 3, so F1, F2 and
        // F3 are read.
        while(i<=sharedpreferences.getAll().size()){
            String data = sharedpreferences.getString("F"+i, "");
            Log.d(TAG, data);
            if(!data.isEmpty()) {
                ObjectMapper objectMapper = new ObjectMapper();
                VaccineShotsDto restoredShot = null;
                try {
                    restoredShot = objectMapper.readValue(data, VaccineShotsDto.class);
                    restoredShots.add(VaccineProofMapper.map(restoredShot));
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                }
                sharedpreferences.edit().remove("F" + i);
            }
            i++;
        }
        // Clearing after the read means a later resume with no picker round trip falls back to the
        // proof's own shots.
        sharedpreferences.edit().clear().commit();
        return restoredShots;
    }

    /**
     * Each form's shot is mapped to a DTO and stored as JSON under F1, F2 and so on, in form
     * order. commit writes synchronously, so the data is stored before the picker activity starts.
     */
    private void saveInstanceState(){
        SharedPreferences.Editor editor = sharedpreferences.edit();
        int i = 1;
        VaccineShotsDto shot = null;
        ObjectMapper objectMapper = new ObjectMapper();
        for(CovidVaccineShotFormFragement fragment: fragments){
            try {
                shot = VaccineProofMapper.map(fragment.getShot());
                String json = objectMapper.writeValueAsString(shot);
                editor.putString("F"+i, json);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
            i++;
        }
        editor.commit();
    }

    /**
     * Runs on the UI thread after the spinner adapter is set, since populateFields needs adapter
     * positions. It dismisses the progress bar that loadData showed.
     */
    private void loadSavedProof(){
        Log.d(TAG, "loadSavedProof");
        Intent intent = getIntent();
        vaccineProof = (VaccineProof)intent.getSerializableExtra(PROOF);
        selectedShot = (VaccineShot)intent.getSerializableExtra(SELECTED_SHOOT);
        populateFields();
        progressBar.dismiss();
    }

    private void loadData(){
        // The dialog stays up until loadSavedProof dismisses it once the forms are built.
        progressBar = getProgressBarHelper().show(Covid19VaccinationUploadActivity.this, "Loading...", false, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(() -> {
            productList = covid19Settings.getVaccineCompanies();
            // The placeholder has an empty company id. The adapter's isEnabled check stops it from
            // being picked, and validate rejects the empty id if it stays selected.
            VaccineCompany defaultVal = new VaccineCompany();
            defaultVal.setMedicalVaccineCompanyGuid("");
            defaultVal.setCompanyName("Select an option");
            productList.add(0, defaultVal);
            vaccineProductAdapter = new ArrayAdapter<VaccineCompany>(this, R.layout.spinner_vaccination_standard, productList){
                @Override
                public boolean isEnabled(int position){
                    return !productList.get(position).getMedicalVaccineCompanyGuid().equals(""); // Disable the first item from Spinner
                    // First item will be use for hint
                }
            };
            vaccineProductAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


            // The adapter must be attached before loadSavedProof, because populateFields selects
            // the saved company by adapter position.
            threadPostUI.post(()->{
                spProductNames.setAdapter(vaccineProductAdapter);
                loadSavedProof();
            });
        });
    }

    private void bindControls(){
        shotFormsLayout = findViewById(R.id.vaccine_shot_forms_layout);
        spinnerInteractionListener = new SpinnerInteractionListener();
        spProductNames = (Spinner) findViewById(R.id.vaccine_product_sp);
        // One listener handles both touch and selection, so it can tell a user touch apart from a
        // selection made in code.
        spProductNames.setOnTouchListener(spinnerInteractionListener);
        spProductNames.setOnItemSelectedListener(spinnerInteractionListener);
        tvVaccineProductLbl = findViewById(R.id.vaccination_product_lbl);
        tvVaccineProductLbl.setText(getResText("vaccine.pov.detail.company", tvVaccineProductLbl));

        btnSubmit = findViewById(R.id.submit_btn);
        btnSubmit.setOnClickListener(this);
        libraryBtn = findViewById(R.id.covid_vaccine_upload_image_library_btn);
        libraryBtn.setOnClickListener(this);
        cameraBtn = findViewById(R.id.covid_vaccine_upload_image_camera_btn);
        cameraBtn.setOnClickListener(this);

        tvUploadLbl = findViewById(R.id.upload_photo_caption_lbl);
        tvUploadLbl.setText(getResText("vaccine.pov.detail.photo.caption", tvUploadLbl));

        imageDisplayLayout = findViewById(R.id.covid_vaccine_image_display_layout);
        uploadPhotoCaptionTv = findViewById(R.id.upload_photo_caption_lbl);
        uploadPhotoButtonLayout = findViewById(R.id.upload_photo_button_layout);
        shotImageView = findViewById(R.id.covid_vaccine_image);
        imageBtnSmall = findViewById(R.id.covid_vaccine_upload_image_library_btn_small);
        btnDelete = findViewById(R.id.proof_delete_btn);
        // Hidden until populateFields finds a submitted shot that is not approved.
        btnDelete.setVisibility(View.GONE);
        btnDelete.setOnClickListener(this);

        imageBtnSmall.setOnClickListener(this);

        cameraBtnSmall = findViewById(R.id.covid_vaccine_upload_image_camera_btn_small);
        cameraBtnSmall.setOnClickListener(this);

        lottieImageLoader = findViewById(R.id.photo_loader);
        // The loader is shown only while loadImage downloads a stored photo.
        lottieImageLoader.setVisibility(View.GONE);
    }

    private void populateFields(){
        // Without a proof in the intent, nothing is filled in and no forms are created.
        if(vaccineProof != null){
            // getProductById matches the proof's company id against the adapter items. Setting the
            // selection also fires the spinner listener, which writes the id back into
            // vaccineProof.
            spProductNames.setSelection(vaccineProductAdapter.getPosition(getProductById(vaccineProof.getCompany())));
            // The company is locked once any shot of the proof has been approved.
            if(vaccineProof.hasApprovedShot()) {
                spProductNames.setEnabled(false);
            } else {
                spProductNames.setEnabled(true);
            }
            // Old forms are removed first, because this method runs on every resume and would
            // otherwise stack duplicate forms.
            shotFormsLayout.removeAllViews();

            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();

            fragments = new ArrayList<>();
            List<VaccineShot> shots = null;
            List<VaccineShot> restoredData = getRestoredData();
            // Forms saved before the photo picker opened take priority over the shots stored on
            // the proof.
            if(restoredData.size() != 0){
                shots = restoredData;
            } else {
                shots = vaccineProof.getShots();
            }

            if(selectedShot != null){
                // Only shots up to the selected one are shown; for example, a selected shot 2
                // keeps shots 1 and 2 and drops shot 3.
                shots = shots.stream().filter(shot -> shot.getShotNumber() <= selectedShot.getShotNumber()).collect(Collectors.toList());
            }
            for(VaccineShot shot: shots){
                CovidVaccineShotFormFragement fragment = new CovidVaccineShotFormFragement();
                fragments.add(fragment);
                fragment.setShot(shot);
                // A form stays editable only if it is the selected shot and that shot is not
                // approved ("A"). With a selected shot 2 of status "A", every form is disabled.
                // With no selected shot, every form stays editable.
                if(selectedShot != null && (selectedShot.getShotNumber() != shot.getShotNumber() || (selectedShot.getStatus() != null && selectedShot.getStatus().equals("A")))){//Only the selectedShot is available to be edited
                    fragment.disable();
                }
                fragmentTransaction.add(shotFormsLayout.getId(), fragment, "fragment"+shot.getShotNumber());
            }
            fragmentTransaction.commit();

            // An approved shot hides submit. A shot with any other non-empty status shows delete,
            // which is the state of a submitted but unapproved shot.
            if(selectedShot != null){
                if(selectedShot.getStatus() != null && selectedShot.getStatus().equals("A")){
                    btnSubmit.setVisibility(View.GONE);
                }
                if(selectedShot.getImageUrl() != null){
                    loadImage();
                }
                if(selectedShot.getStatus() != null && !selectedShot.getStatus().equals("A") && !selectedShot.getStatus().isEmpty()){
                    btnDelete.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void getCameraPermission(){
        int cameraPermission = ContextCompat.checkSelfPermission(Covid19VaccinationUploadActivity.this, Manifest.permission.CAMERA);
        // The camera permission is asked for only when it is not granted and no rationale is due.
        // No result callback is handled in this class.
        if (cameraPermission != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, PICK_IMAGE);
        }
    }

    private void loadImage(){
        // The download is skipped when imageData is already set, for example after a photo was
        // picked. Without this, the resume that follows the picker would replace the new photo
        // with the stored one.
        if(imageData == null) {
            lottieImageLoader.setVisibility(View.VISIBLE);
            uploadPhotoCaptionTv.setVisibility(View.GONE);
            uploadPhotoButtonLayout.setVisibility(View.GONE);

            threadPostBackground.post(() -> {
                Log.d(TAG, selectedShot.getImageUrl());
                ImageResponse imageResponse = this.api.getApiCovid19().getImage(selectedShot.getImageUrl());

                if (imageResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    // The image is saved under the same proofGuid-shotNumber.jpg name that
                    // displayImage builds and reads back.
                    imageResponse.saveToAssets(this, vaccineProof.getProofGuid() + "-" + selectedShot.getShotNumber() + ".jpg");
                    // Keeping the downloaded bytes lets the user resubmit without choosing a new
                    // photo, since validate and the upload both use imageData.
                    this.imageData = imageResponse.getImageRaw();
                    threadPostUI.post(() -> {
                        displayImage();
                        lottieImageLoader.setVisibility(View.GONE);
                    });
                } else {
                    Log.e(TAG, "Unable to get image: " + selectedShot.getImageUrl());
                    Log.e(TAG, imageResponse.getHttpCode() + " " + imageResponse.getErrorMessage());
                    progressBar.dismiss();
                    // On failure, the upload caption and buttons come back so the user can add a
                    // photo instead.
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

        // This path must match the name used by saveToAssets in loadImage, or the file is reported
        // missing.
        File file = new File(getFilesDir() + "/" + vaccineProof.getProofGuid() + "-" + selectedShot.getShotNumber() + ".jpg");
        Log.d(TAG, "Attempting to display image: " + file.toString());

        try {
            if (file.exists()) {
                Log.d(TAG, "Image file exists");
                Log.d(TAG, String.valueOf(file));
                Bitmap bm;
                // The stream is closed by try-with-resources once decoding ends; the decoded
                // bitmap does not depend on it.
                try (FileInputStream fis = new FileInputStream(file)) {
                    bm = BitmapFactory.decodeStream(fis);
                    Log.d(TAG, String.valueOf(fis));
                }
                Log.d(TAG, bm.getHeight() + " x " + bm.getWidth());
                shotImageView.setImageBitmap(bm);
                progressBar.dismiss();
            } else {
                Log.e(TAG, "The file does not exist: " + file.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception loading image file", e);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by id. The large and small library buttons share one handler, and so
        // do the two camera buttons.
        if (v.getId() == btnSubmit.getId()) {
            handleSubmit();
        } else if (v.getId() == libraryBtn.getId() || v.getId() == imageBtnSmall.getId()){
            handleGetPhotoFromGallery();
        } else if (v.getId() == btnDelete.getId()){
            showDeleteDialog();
        } else if (v.getId() == cameraBtn.getId() || v.getId() == cameraBtnSmall.getId()){
            handleGetPhotoFromCamera();
        }
    }

    /**
     * Shots are taken from the forms in order. The type is copied from the existing proof or
     * defaults to 1, and the company id comes from the spinner, so the placeholder yields an empty
     * id.
     */
    private VaccineProof buildVaccineProof(){
        VaccineProof proof = new VaccineProof();
        List<VaccineShot> shots = new ArrayList<>();
        for(CovidVaccineShotFormFragement fragment: fragments){
            shots.add(fragment.getShot());
        }
        proof.setShots(shots);
        proof.setType(vaccineProof != null? vaccineProof.getType(): 1);
        proof.setCompany(((VaccineCompany)spProductNames.getSelectedItem()).getMedicalVaccineCompanyGuid());

        return proof;
    }

    private void handleSubmit(){
        // validate runs on the UI thread because it shows toasts; only the network work moves to
        // the background thread.
        if(validate()){
            progressBar = getProgressBarHelper().show(Covid19VaccinationUploadActivity.this, "Saving...", false, AtlasProgressBar.ProgressType.WHITE);
            threadPostBackground.post(() -> {
                boolean success = false;
                // A proof that already has a guid is updated, otherwise a new one is created.
                if(vaccineProof.getProofGuid() != null){
                    success = updateProof();
                } else {
                    success = createProof();
                }
                // On failure, updateProof or createProof has already posted its error message.
                if(success){
                    threadPostUI.post(()-> {
                        progressBar.dismiss();
                        showConfirmationMessage();
                    });
                }
            });
        }
    }

    private boolean updateProof(){
        Log.d(TAG, "Update proof...");
        // Only the selected shot is sent on update. Forms are looked up by shotNumber - 1, so form
        // i must hold shot i + 1; for example, shot 2 is read from fragments.get(1). That only
        // works while shots are numbered from 1 with no gaps.
        VaccineShot shot = fragments.get(selectedShot.getShotNumber()-1).getShot();
        // The shot's existing image key is sent, so the upload URL targets that key. If the shot
        // has none, the key returned here is stored on it below.
        S3ImageURLResponse imageResp = this.api.getVaccineApi().getVaccineProofImageUrl(shot.getImageKey());

        ApiResponseBase response = this.api.getApiCovid19().uploadImage(imageResp.getImageURL(), imageData, null);
        if (response.getStatus() != ApiResponseStatus.SUCCESS) {
            threadPostUI.post(() -> showError("Unable to upload photo: " + response.getHttpCode() + " " + response.getErrorMessage()));
            return false;
        }

        VaccineProof proof = new VaccineProof();
        proof.setProofGuid(vaccineProof.getProofGuid());
        proof.setCompany(vaccineProof.getCompany());
        proof.setType(vaccineProof.getType());
        // Only this one shot goes into the update request.
        proof.setShots(Arrays.asList(shot));

        if (shot.getImageKey() == null){
            shot.setImageKey(imageResp.getImageKey());
        }

        UpdateVaccineProofResponse updateResponse = this.api.getVaccineApi().updateProofUpload(proof);

        if (updateResponse.getStatus() != ApiResponseStatus.SUCCESS) {
            threadPostUI.post(() -> showError("Unable to save vaccine proof: " + updateResponse.getHttpCode() + " " + updateResponse.getErrorMessage()));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Starts one thread per shot. Each thread asks for a fresh upload URL, stores the issued key
     * on its shot and uploads the same imageData. All threads are joined before createProofUpload
     * so that every shot carries its key when the proof is created. A failed upload stops the proof
     * from being created.
     */
    private boolean createProof(){
        Log.d(TAG, "Create proof...");
        VaccineProof proof = buildVaccineProof();
        ArrayList<Thread> threads = new ArrayList<Thread>();
        AtomicBoolean uploadFailed = new AtomicBoolean(false);
        for (VaccineShot shot : proof.getShots()) {
            Thread newThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    // A null key asks the service to issue a new image key for this shot.
                    S3ImageURLResponse imageResp = api.getVaccineApi().getVaccineProofImageUrl(null);
                    // The shot object is shared with proof, so the key set here is sent by
                    // createProofUpload.
                    shot.setImageKey(imageResp.getImageKey());

                    ApiResponseBase response = api.getApiCovid19().uploadImage(imageResp.getImageURL(), imageData, null);
                    // A failed upload shows an error, and the proof is not created once all
                    // threads have finished.
                    if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                        uploadFailed.set(true);
                        threadPostUI.post(() -> showError("Unable to upload photo: " + response.getHttpCode() + " " + response.getErrorMessage()));
                    } else {
                        Log.d(TAG, "Upload image success for shot #" + shot.getShotNumber());
                    }
                }
            });
            newThread.start();
            threads.add(newThread);
        }

        for (Thread thread : threads) {
            try {
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
                threadPostUI.post(() -> showError("Something went wrong when trying to upload your photo. Please try again in a few minutes."));
                return false;
            }
        }
        if (uploadFailed.get()) {
            return false;
        }
        CreateVaccineProofResponse resp = this.api.getVaccineApi().createProofUpload(proof);
        if (resp.getStatus() != ApiResponseStatus.SUCCESS) {
            threadPostUI.post(() -> showError("Unable to save vaccine proof: " + resp.getHttpCode() + " " + resp.getErrorMessage()));
            return false;
        } else {
            return true;
        }
    }

    /**
     * Leaves this screen for the vaccine landing activity after a successful save.
     */
    private void showConfirmationMessage(){
        navToClass(VaccineLandingActivity.class,true);
        ((VaccineCompany)spProductNames.getSelectedItem()).getNumberOfShots();
    }

    private void showDeleteDialog(){
        // The confirmation dialog is shown only when a proof was passed in; handleDelete runs only
        // on "Yes".
        if(vaccineProof!= null){
            new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                    .setTitle("Are you sure?")
                    .setMessage("Deleting this shot cannot be undone.")
                    .setCancelable(true)
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handleDelete();
                        }
                    }).show();
        }
    }

    private void handleDelete(){
        progressBar = getProgressBarHelper().show(Covid19VaccinationUploadActivity.this, "Deleting...", false, AtlasProgressBar.ProgressType.WHITE);
        threadPostBackground.post(() -> {
            if (vaccineProof != null) {
                // With more than one submitted shot, only the selected shot is deleted, by its
                // number; for example, submitted shots 1 and 2 with shot 2 selected remove shot 2.
                // With one submitted shot or none, the whole proof is deleted.
                if (vaccineProof.getSubmittedShots().size()>1){
                    Log.d(TAG, "Delete proof shot...");
                    ApiResponseBase response = this.api.getVaccineApi().deleteVaccinationProof(vaccineProof.getProofGuid(), String.valueOf(selectedShot.getShotNumber()));

                    if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                        threadPostUI.post(() -> showError("Unable to delete vaccine shot: " + response.getHttpCode() + " " + response.getErrorMessage()));
                    }
                } else{
                    Log.d(TAG, "Delete proof...");
                    ApiResponseBase response = this.api.getVaccineApi().deleteVaccinationProof(vaccineProof.getProofGuid());

                    if (response.getStatus()!= ApiResponseStatus.SUCCESS) {
                        threadPostUI.post(() -> showError("Unable to delete vaccine shot: " + response.getHttpCode() + " " + response.getErrorMessage()));
                    }
                }
            }
            // The screen returns to the landing activity whether or not the delete succeeded; a
            // failure only adds an error message.
            threadPostUI.post(() -> {
                progressBar.dismiss();
                navToClass(VaccineLandingActivity.class,true);
            });
        });
    }

    private void handleGetPhotoFromGallery(){
        Log.d(TAG, "Getting photo from gallery...");
        // The forms are saved before leaving, because the return triggers onPostResume, which
        // rebuilds them from scratch.
        saveInstanceState();
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(gallery, PICK_IMAGE);
    }

    private void handleGetPhotoFromCamera(){
        Log.d(TAG, "Getting photo from camera...");
        saveInstanceState();
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(this.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e(TAG, "could not create photo file");
            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                // The camera app writes the full image to this FileProvider URI. handlePhotoResult
                // then reads currentPhotoPath instead of the result intent.
                Uri photoURI = FileProvider.getUriForFile(this,
                        "edu.mit.atlas.provider",
                        photoFile);
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(takePictureIntent, TAKE_PHOTO);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, which leaves imageData and the preview
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    handlePhotoResult(data);
                    break;

                case PICK_IMAGE:
                    handleGalleryResult(data);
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

        Bitmap src;
        try {
            // The captured file at currentPhotoPath is turned into a bitmap through
            // PhotoUtilities; on failure an error is shown and imageData is left as it was.
            src = PhotoUtilities.handleSamplingAndRotationBitmap(Covid19VaccinationUploadActivity.this, Uri.fromFile(new File(currentPhotoPath)));
        } catch (IOException e) {
            Log.e(TAG, "Error when handling photo", e);
            showError("Unable to load the selected image");
            return;
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // The bitmap is re-encoded as JPEG at quality 75, and these compressed bytes become
        // imageData below.
        src.compress(Bitmap.CompressFormat.JPEG, 75, bos);
        shotImageView.setImageBitmap(src);
        // Reset first, so a failure below leaves null and validate asks for a photo again.
        imageData = null;
        try {
            Log.d(TAG, src.getWidth() + " " + src.getHeight());
            ByteBuffer byteBuffer = ByteBuffer.allocate(src.getRowBytes() * src.getHeight());
            src.copyPixelsToBuffer(byteBuffer);
            imageData = bos.toByteArray();
            Log.d(TAG, "Image size (bytes) = " + imageData.length);
        } catch (Exception e) {
            Log.e(TAG, "Unable to get selected image", e);
            showError("Unable to load the selected image");
        }
    }

    private void handleGalleryResult(Intent data){
        imageDisplayLayout.setVisibility(View.VISIBLE);
        uploadPhotoCaptionTv.setVisibility(View.GONE);
        uploadPhotoButtonLayout.setVisibility(View.GONE);
        // The picker returns a content URI; the preview loads from it directly.
        imageUri = data.getData();
        shotImageView.setImageURI(imageUri);
        imageData = null;
        try {
            // The whole stream is read into memory, so the original file bytes are uploaded
            // without re-encoding.
            try (InputStream is = getContentResolver().openInputStream(imageUri)) {
                imageData = getBytes(is);
            }
            Log.d(TAG, "Image size (bytes) = " + imageData.length);
        } catch (Exception e) {
            Log.e(TAG, "Unable to get selected image", e);
            showError("Unable to load the selected image");
        }
    }

    private void handlePreviousShots(){
        // Absent extras give null and 0.
        previousProductTaken = getIntent().getStringExtra("PRODUCT_ALREADY_TAKEN");
        numberOfShotsAlreadyTaken = getIntent().getIntExtra("NUM_SHOTS_ALREADY_TAKEN", 0);
        latestShotNumber = getIntent().getIntExtra("LATEST_SHOT", 0);
        if(previousProductTaken != null){
            Log.d(TAG,"Previous product Taken: "+previousProductTaken);
            Log.d(TAG,"Number of shots already taken: "+numberOfShotsAlreadyTaken);
            Log.d(TAG,"Latest shot number: "+latestShotNumber);
        }
    }

    private boolean validate(){
        boolean isValid = true;
        for(CovidVaccineShotFormFragement fragment: fragments){
            // fragment.validate() is evaluated before isValid, so every form is checked, and can
            // flag its own errors, even after an earlier one has failed.
            if (!fragment.validate() || !isValid){
                isValid = false;
            }
        }

        // The company is read from vaccineProof, which the spinner listener updates on every
        // selection.
        if(vaccineProof.getCompany() == null || vaccineProof.getCompany().isEmpty()){
            isValid = false;
            showToast("Please select your vaccine manufacturer");
        }

        if(imageData == null || imageData.length <= 0){
            isValid = false;
            showToast("Please add a photo");
        }

        return isValid;
    }

    /**
     * The id is compared case-insensitively against every adapter item, the placeholder included.
     * When nothing matches, a new empty VaccineCompany is returned, which is not one of the
     * adapter's items.
     */
    private VaccineCompany getProductById(String productId){
        int count = vaccineProductAdapter.getCount();
        for(int i=0;i<count;i++){
            if(productId.equalsIgnoreCase(vaccineProductAdapter.getItem(i).getMedicalVaccineCompanyGuid())){
                return vaccineProductAdapter.getItem(i);
            }
        }
        return new VaccineCompany();
    }
    /**
     * Touch events set userSelect, so a selection made by the user can be told apart from one made
     * by setSelection.
     */
    private class SpinnerInteractionListener implements AdapterView.OnItemSelectedListener, View.OnTouchListener {
        boolean userSelect = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            userSelect = true;
            // Returning false leaves the touch to the spinner, so the dropdown still opens.
            return false;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (userSelect){
                userSelect = false;
            }
            // Each selection, including the one made by populateFields, copies the chosen company
            // id into vaccineProof; the placeholder copies an empty id.
            vaccineProof.setCompany(productList.get(position).getMedicalVaccineCompanyGuid());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * The stream is read in 1 KB chunks until read returns -1, and every byte is collected. An
     * empty stream gives an empty array, which validate rejects.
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

        // handlePhotoResult reads this path after the camera returns, so it must be set before the
        // capture intent starts.
        currentPhotoPath = image.getAbsolutePath();
        return image;
    }
}
