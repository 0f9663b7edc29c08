/*
 * Photo step of registration. It shows the stored name and ID on a card, lets the user crop a
 * photo, then uploads it and moves on to the digital ID screen. Tapping take photo starts the
 * cropper, and its result arrives in onActivityResult, which shows the image, decodes it into the
 * photo field and reveals continue. Continue compresses that bitmap to JPEG on the background
 * poster, uploads it, then goes back to the UI poster to navigate or show the error. Skip goes to
 * the same screen without uploading.
 */
package edu.mit.registration.core.presentation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.fragment.NavHostFragment;

import com.canhub.cropper.CropImage;

import edu.mit.registration.core.R;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.domain.api.ApiResponseBase;
import edu.mit.registration.core.domain.api.ApiResponseStatus;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class ProfileFragment  extends ProfileView implements View.OnClickListener {
    private final static String TAG = ProfileFragment.class.getCanonicalName();
    private static int TAKE_PHOTO   = 101;
    private Button btnTakePhoto,btnContinue, btnSkip;
    private ImageView photoView;
    private TextView mitidOnCard, nameOnCard, tvPhotoInstructions;
    /**
     * Decoded crop result, written in onActivityResult before continue is shown and read by
     * uploadPhoto on the background poster.
     */
    private Bitmap photo;
    private View animationView;
    private ScrollView mainView;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_profile, container, false);
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setBaseView and loadProfile must run before the card is filled, because loadProfile is
        // what reads the saved account status into status.
        setBaseView(view);
        loadProfile(view);

        // Setup Take Photo button
        btnTakePhoto     = view.findViewById(R.id.btnTakePhoto);
        btnTakePhoto.setOnClickListener(this);

        btnSkip          = view.findViewById(R.id.btnSkip);
        btnSkip.setOnClickListener(this);

        photoView        = view.findViewById(R.id.profilePictureLarge);

        // Setup continue button
        btnContinue      = view.findViewById(R.id.btn_continue);
        btnContinue.setOnClickListener(this);

        // Setup scroll
        mainView         = view.findViewById(R.id.mainView);

        // Setup animation
        animationView    = view.findViewById(R.id.animationView);

        // Setup id card
        nameOnCard       = view.findViewById(R.id.card_name_text);
        nameOnCard.setText(status.getFullName());
        mitidOnCard      = view.findViewById(R.id.card_mit_id_text);
        mitidOnCard.setText(status.getMitId());

        // Setup photo instructions
        tvPhotoInstructions = view.findViewById(R.id.tvInstructions);
        tvPhotoInstructions.setOnClickListener(this);

        // The screen starts with continue hidden and skip shown; continue appears only after a
        // crop succeeds.
        enableContinue(false);
    }

    @Override
    public void onClick(View view) {
        // Clicks are routed by comparing view ids, so each registered view needs a distinct id.
        if(view.getId() == btnTakePhoto.getId()){
            handleTakePhoto();
        }
        else if(view.getId() == btnContinue.getId()){
            handleNavigation();
        }
        else if(view.getId() == tvPhotoInstructions.getId()){
            showPhotoInstructions();
        }
        else if(view.getId() == btnSkip.getId()){
            handleSkip();
        }
    }

    /**
     * Swaps the form for the loading animation. INVISIBLE keeps the scroll view's layout space,
     * while GONE removes the animation's space.
     */
    private void toggleLoading(boolean isLoading){
        if(isLoading){
            mainView.setVisibility(View.INVISIBLE);
            animationView.setVisibility(View.VISIBLE);
        }
        else {
            mainView.setVisibility(View.VISIBLE);
            animationView.setVisibility(View.GONE);
        }
    }

    private void enableContinue(boolean isEnabled){
        if(isEnabled) {
            btnContinue.setVisibility(View.VISIBLE);
            btnSkip.setVisibility(View.GONE);
            // The scroll is posted so it runs after the newly visible continue button is laid out;
            // scrolling at once would use the old content height.
            mainView.post(new Runnable() {
                @Override
                public void run() {
                    mainView.fullScroll(ScrollView.FOCUS_DOWN);
                }
            });
        } else {
            btnContinue.setVisibility(View.GONE);
            btnSkip.setVisibility(View.VISIBLE);
        }
    }

    private void handleTakePhoto(){
        // Continue is hidden first, so a cancelled or failed crop leaves only skip available.
        enableContinue(false);
        // Opens the cropper with a 14:15 frame. Passing this fragment sends the result to its
        // onActivityResult.
        CropImage.activity().setAspectRatio(14, 15).start(getContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any other request code, or a cancelled crop, is ignored and continue stays hidden.
        if (resultCode == Activity.RESULT_OK && requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.INSTANCE.getActivityResult(data);

            photoView.setImageURI(result.getUriContent());

            setSmallProfilePicture(result.getUriContent());

            try {
                // The full bitmap is decoded from the content URI for upload. Try-with-resources
                // closes the stream, and any failure is printed and leaves continue hidden.
                try (InputStream in = getContext().getContentResolver().openInputStream(result.getUriContent())) {
                    this.photo  = BitmapFactory.decodeStream(in);
                }

                enableContinue(true);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    private void handleNavigation(){
        toggleLoading(true);
        // The upload runs on the background poster, and every view change is posted back to the UI
        // poster.
        postBackground.post(() -> {
            String error  = uploadPhoto();

            if(error == null) {
                postUI.post(() -> {
                    toggleLoading(false);

                    NavHostFragment.findNavController(ProfileFragment.this)
                            .navigate(R.id.DigitalIdFragment);
                });
            } else {
                postUI.post(() -> {
                    // Loading is cleared first so the form can be used again for another try.
                    toggleLoading(false);

                    Toast.makeText(AppContext.getInstance().getContext(),
                            error, Toast.LENGTH_LONG).show();
                });
            }
        });

    }

    private void handleSkip(){
        NavHostFragment.findNavController(ProfileFragment.this)
                .navigate(R.id.DigitalIdFragment);
    }

    private void showPhotoInstructions(){
        PhotoSuggestionsBottomSheet suggestionSheet = new PhotoSuggestionsBottomSheet(
                AppContext.getInstance().getContext());

        suggestionSheet.show(getParentFragmentManager(), "ModalBottomSheet");
    }

    /**
     * Returns null on success, otherwise a message for the user. Compression starts at JPEG
     * quality 75 and drops by 5 while the result is over 1048576 bytes. For example, a 1.3 MB
     * result at 75 is compressed again at 70, then 65, until it fits.
     */
    private String uploadPhoto(){
        byte[] photoArray   = null;
        ByteArrayOutputStream photoStream;
        try {
            photoStream     = new ByteArrayOutputStream();
            int quality     = 75;

            photo.compress(Bitmap.CompressFormat.JPEG, quality, photoStream);
            photoArray      = photoStream.toByteArray();

            try {
                // Lower the quality until the photo fits in 1 MB
                while(photoArray.length > 1048576)
                {
                    Log.d(TAG, "Photo size = " + photoArray.length);
                    quality     = quality - 5;
                    // The stream is reset so each pass holds only the newest encoding instead of
                    // appending to the last one.
                    photoStream.reset();
                    photo.compress(Bitmap.CompressFormat.JPEG, quality, photoStream);
                    photoArray  = photoStream.toByteArray();
                }
            }
            catch (Exception ex){
                // An exception while compressing again ends the upload with this message.
                return "Image too large, please lower the quality";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // photoArray stays null when the first compression throws, for example when photo is null;
        // that exception is only printed above.
        if(photoArray == null)
            return "Invalid image";

        // The upload call blocks, which is why uploadPhoto runs only on the background poster.
        ApiResponseBase response    = apiService.getAccountApi().uploadPhoto(photoArray);

        // Any status other than success is logged with its HTTP code and raw body, and the
        // server's message (or, when it sent none, the code) is returned.
        if(response.getStatus() != ApiResponseStatus.SUCCESS) {
            Log.e(TAG, "Response Code: " + response.getHttpCode());
            Log.e(TAG, "Response: "+ response.getBodyRaw());

            return response.getErrorMessage() != null ? response.getErrorMessage() : "Upload failed (" + response.getHttpCode() + ")";
        }

        return  null;
    }
}
