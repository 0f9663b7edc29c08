/*
 * Lets the user pick, crop and upload a new profile photo. On creation it binds the card preview,
 * fills in the name and MIT ID from the cache and then from the Digital ID API, and shows the
 * stored profile.jpg or a default image, with Continue hidden. Taking a photo launches the CanHub
 * cropper with a 14:15 aspect ratio. Its result is decoded into the photo field, and only then is
 * Continue shown. Continue compresses the photo to JPEG, fetches an upload URL from the account
 * API and sends the bytes there on a background thread; on success it finishes with result code
 * PHOTO_UPLOADED.
 */
package edu.mit.atlas.presentation.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.canhub.cropper.CropImage;

import edu.mit.atlas.R;
import edu.mit.atlas.application.AccountApiService;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.domain.digitalid.DigitalIdProfileResponse;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.presentation.PhotoSuggestionsBottomSheet;
import edu.mit.registration.core.presentation.ProfileFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ProfileImageActivity extends MenuBaseActivity implements View.OnClickListener {

    private TextView tvPhotoInstructions;
    private Button btnContinue;
    private ImageView photoView;
    private ScrollView mainView;
    private View animationView;
    private View bottomContainer;
    private TextView nameOnCard;
    private TextView mitidOnCard;
    private Button btnTakePhoto;
    private Button btnSkip;

    private DigitalIdApiService digitalApi;
    private AccountApiService accountApi;

    /**
     * Holds the decoded crop result; it stays null until onActivityResult succeeds, and
     * uploadPhoto compresses it.
     */
    private Bitmap photo;

    private static final String TAG = ProfileFragment.class.getName();
    private static int TAKE_PHOTO = 101;
    /**
     * Result code passed to setResult after a successful upload, so the launching screen can tell
     * that an upload happened.
     */
    public static int PHOTO_UPLOADED = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.profile_image_actionbar));
        setContentView(R.layout.fragment_profile);

        init();
        digitalApi = new DigitalIdApiService(this);
        accountApi = new AccountApiService(this);

        bindControls();
        loadProfile();
        loadProfilePicture();

        // Continue stays hidden until a cropped photo exists, so an upload cannot start without
        // one.
        enableContinue(false);
    }

    private void bindControls() {

        bottomContainer = findViewById(R.id.include);
        bottomContainer.setVisibility(View.GONE);

        btnTakePhoto = findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(this);

        btnSkip = findViewById(R.id.btnSkip);
        // Made visible again by enableContinue(false) at the end of onCreate.
        btnSkip.setVisibility(View.GONE);

        photoView = findViewById(R.id.profilePictureLarge);

        btnContinue = findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this);

        mainView = findViewById(R.id.mainView);
        animationView = findViewById(R.id.animationView);
        nameOnCard = findViewById(R.id.card_name_text);
        mitidOnCard = findViewById(R.id.card_mit_id_text);
        tvPhotoInstructions = findViewById(R.id.tvInstructions);
        tvPhotoInstructions.setOnClickListener(this);
    }

    private void loadProfile(){
        loadLocalProfile();

        threadPostBackground.post(() -> {
            try {
                DigitalIdProfileResponse response = digitalApi.getDigitalIdApi().getProfile();

                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    settingService.getSettings().saveDigitalProfile(response.getProfile());

                    threadPostUI.post( () -> {

                        populateProfile(response.getProfile());
                    });
                }
                else {
                    Log.e(TAG, "error loading digital id profile:" + response.getErrorMessage());
                    threadPostUI.post( () -> {
                        // A non-success status is shown through showError, together with the
                        // response's error detail.
                        showError(response.getErrorMessage(), response.getErrorDetail());
                    });
                }
            }
            catch (Exception ex) {
                Log.e(TAG, "error loading digital id profile", ex);
                // The exception path also posts to the UI poster, so the error is shown on the
                // main thread like the other branches.
                threadPostUI.post( () -> {
                    showError(String.format("Error occurred\n%s\nPlease try again later.", ex.getMessage()), ex);
                });
            }
        });
    }

    private void loadLocalProfile() {
        DigitalIdProfile profile = settingService.getSettings().getDigitalProfile();
        if (profile != null) {
            populateProfile(profile);
        }
    }

    private void populateProfile(DigitalIdProfile profile) {
        nameOnCard.setText(profile.getDisplayName());
        mitidOnCard.setText(profile.getMitId());
    }

    private void loadProfilePicture(){
        Bitmap bitmap = null;
        File photo = new File(getFilesDir() + "/profile.jpg");
        try {

            if (photo.exists()) {
                try (InputStream in = new FileInputStream(photo)) {
                    bitmap = BitmapFactory.decodeStream(in);
                    photoView.setImageBitmap(bitmap);
                }
            } else {
                Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.profile, null);
                photoView.setImageDrawable(drawable);
            }
        }
        catch(IOException ioException){
            Log.e(TAG, "load profile image", ioException);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnTakePhoto.getId()) {
            handleTakePhoto();
        }
        else if (v.getId() == btnContinue.getId()) {
            handleNavigation();
        }
        else if (v.getId() == tvPhotoInstructions.getId()) {
            showPhotoInstructions();
        }
        else if (v.getId() == btnSkip.getId()) {
            handleSkip();
        }
    }

    private void toggleLoading(boolean on) {
        if(on) {
            // INVISIBLE rather than GONE keeps the scroll view's space reserved, so the layout
            // does not jump while the animation shows.
            mainView.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);
        }
        else {
            mainView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }
    }

    private void enableContinue(boolean enable) {
        if (enable) {
            btnContinue.setVisibility(View.VISIBLE);
            btnSkip.setVisibility(View.GONE);

            // The scroll is posted so it runs after the layout pass that includes the newly
            // visible button; scrolling right away could stop short of it.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    mainView.fullScroll(View.FOCUS_DOWN);
                }
            });

        }
        else {
            btnContinue.setVisibility(View.GONE);
            btnSkip.setVisibility(View.VISIBLE);
        }
    }

    private void handleSkip() {
    }

    private void handleTakePhoto() {
        // Continue is hidden again so that a cancelled crop cannot lead to uploading the earlier
        // photo still held in the photo field.
        enableContinue(false);

        CropImage
                .activity()
                .setAspectRatio(14,15)
                .start(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed crops are ignored, which leaves Continue hidden.
        if (resultCode == Activity.RESULT_OK) {
            // result of the crop image activity
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);
                // The preview is set straight from the URI, and the same URI is then decoded
                // separately into the bitmap used for the upload.
                photoView.setImageURI(result.getUriContent());

                try {
                    try (InputStream in = getContentResolver().openInputStream(result.getUriContent())) {
                        photo = BitmapFactory.decodeStream(in);
                    }
                    // Reached only if opening and decoding the stream did not throw.
                    enableContinue(true);
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        }

    }

    private void handleNavigation() {

        // upload photo.
        // then go back to profile
        toggleLoading(true);


        // The upload runs off the main thread; any exception escaping uploadPhoto is turned into
        // the generic "Upload failed" message.
        threadPostBackground.post(()-> {
            String uploadError;
            try {
                uploadError = uploadPhoto();
            }
            catch (Exception ex) {
                Log.e(TAG, "upload photo", ex);
                uploadError = "Upload failed";
            }
            // uploadError is assigned in two branches, so it is copied into a final local that the
            // lambdas below can capture.
            final String errorMessage = uploadError;

            // A null from uploadPhoto means success; any non-null string is the message shown in
            // the toast.
            if (errorMessage == null) {
                threadPostUI.post( () -> {
                    Log.d(TAG, "Upload completed");

                toggleLoading(false);

                    setResult(PHOTO_UPLOADED);

                    finish();
                });            }
            else {
                threadPostUI.post( () -> {
                    toggleLoading(false);
                    Log.e(TAG, errorMessage);
                    Toast.makeText(this,errorMessage,Toast.LENGTH_LONG).show();
                });
            }
        });
    }

    private void showPhotoInstructions() {
        // view Photo Tips fragment
        PhotoSuggestionsBottomSheet photoSuggestionsBottomSheet = new PhotoSuggestionsBottomSheet(AppContext.getInstance().getContext());
        photoSuggestionsBottomSheet.show(getSupportFragmentManager(),
                "ModalBottomSheet");

    }

    /**
     * Returns null on success or a user-facing error message. The initial "Invalid image" survives
     * when compression itself fails, for example when photo is null and the outer catch swallows
     * the exception, leaving byteArray null.
     */
    private String uploadPhoto() {
        String result = "Invalid image";

        byte[] byteArray = null;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            int quality = 75;

            photo.compress(Bitmap.CompressFormat.JPEG, quality, stream);

            byteArray = stream.toByteArray();

            try {
                // lower the quality until the image fits in 1 MB
                while (byteArray.length > 1048576) {
                    Log.d(TAG, "Photo size = " + byteArray.length);
                    // clear the stream
                    stream.reset();
                    quality = quality - 5;
                    photo.compress(Bitmap.CompressFormat.JPEG, quality, stream);
                    byteArray = stream.toByteArray();

                }
            } catch (Exception exc) {
                result = "Image too large, please lower the quality";
                byteArray = null;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }

        if (byteArray != null) {
            // The upload takes two steps: obtain a URL from the account API, then send the bytes
            // to that URL; if either step fails, the result is "Upload failed".
            ProfilePictureResponse uploadUrlResponse = accountApi.getAccountApi().getProfileImageUrl();

            if (uploadUrlResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                if(accountApi.getAccountApi().uploadProfileImage(uploadUrlResponse.getProfilePicture().getUrl(), byteArray)
                        .getStatus() == ApiResponseStatus.SUCCESS) {
                    result = null;
                }
                else {
                    result = "Upload failed";
                }
            }
            else {
                Log.e(TAG, uploadUrlResponse.getHttpCode() + ": " + uploadUrlResponse.getErrorMessage());
                result = "Upload failed";
            }
        }

        return result;
    }
}
