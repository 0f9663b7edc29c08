/*
 * Shows a mobile ID card with the user's details and photo, a status line, and one action button
 * whose meaning depends on the current status. The host calls init to store the event target and
 * API service and to start the key SDK; startup failures with retryable codes restart it a limited
 * number of times. setStatus and setStatusError go through makeActive or makeInactive, which
 * redraw the card in colour or grey and record currentStatus, and onClick later reads
 * currentStatus to pick the action. setUserDetails fills the text fields and loads the photo on a
 * background thread, falling back to a saved file or a bundled image.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.selbevia.origo.OrigoKeysApiFacade;
import com.selbevia.origo.api.OrigoMobileKeysCallback;
import com.selbevia.origo.api.OrigoMobileKeysException;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.application.MobileIdService;
import edu.mit.atlas.application.PhotoUtilities;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;
import edu.mit.atlas.presentation.ui.ProfileImageActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 *  Contains the actual content of a mobile ID: the user details, the status of the mobile ID and the
 *  action needed to activate it.
 */
public class MobileIdFragment
      extends Fragment
      implements OrigoMobileKeysCallback, View.OnClickListener
{
   private static final String TAG = MobileIdService.class.getName ();
   /**
    * Each value selects one screen in setStatus or setStatusError and, through currentStatus, the
    * action onClick takes; ACTIVE, MODEL_NOT_SUPPORTED, INVALID_INVITATION_CODE and
    * UNRECOVERABLE_ERROR hide the button, so onClick has no case for them.
    */
   public enum STATUS {ACTIVE, NO_PROFILE, PROFILE_IN_PROGRESS, PHOTO_REJECTED, OS_NOT_SUPPORTED, NFC_NOT_ENABLED, MODEL_NOT_SUPPORTED, INVALID_INVITATION_CODE, UNRECOVERABLE_ERROR, DEVICE_NOT_REGISTERED, ALREADY_INSTALLED_ON_OTHER_DEVICE};

   /**
    * Null until the first setStatus or setStatusError call, and onClick does nothing while it is
    * null; only makeActive and makeInactive assign it.
    */
   private STATUS currentStatus;

   /** Startup is retried at most this many times after a retryable failure. */
   private static final int MAX_STARTUP_RETRIES = 3;
   /**
    * Counts retryable startup failures for this instance; nothing resets it, so the limit covers
    * the instance's whole life, including repeated init calls.
    */
   private int startupRetries;

   // --- Controls

   private ImageView             imgBackGround1;
   private ImageView             imgBackGround2;
   private ImageView             imgProfilePic;
   /**
    * Its background is swapped between a grey and a mobile ID drawable by makeImagesBW and
    * makeImagesColor.
    */
   private ConstraintLayout layDetailsLayout;

   private TextView tvStatusDescription;
   private TextView tvStatusParagraph;
   private ImageView imgStatusIcon;
   private Button    btnAction;

   private TextView           tvUserName;
   private TextView           tvUserTitle;
   private TextView           tvMitId;
   private ImageView          ivUserPhoto;
   /**
    * Progress view shown while loadProfilePicture runs and hidden on both the download and the
    * fallback paths.
    */
   private View waitingForPhoto;

   //  --  Other components of Atlas
   private MobileIdEvents           parent;
   /**
    * Taken from parent in init; mobileKeysStartup and the completion callback both use it, so
    * neither can run before init.
    */
   private OrigoKeysApiFacade       mobileKeysApiFacade;
   private ThreadPostBackground     threadPostBackground;
   private ThreadPostUI             threadPostUI;
   private ApiService               api;

   // --- Overrides from Fragment

   @Override
   public void onCreate (Bundle savedInstanceState)
   {
      super.onCreate (savedInstanceState);
      // Created here, before any view exists, so loadProfilePicture can post work as soon as
      // setUserDetails is called.
      this.threadPostBackground = new ThreadPostBackground();
      this.threadPostUI         = new ThreadPostUI();
   }
   @Override
   public View onCreateView (LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
   {
      return inflater.inflate (R.layout.fragment_mobile_id, container, false);
   }
   @Override
   public void onViewCreated (View view, Bundle savedInstanceState)
   {
      super.onViewCreated (view, savedInstanceState);

      // The controls are looked up only once the view exists; setStatus, setUserDetails and
      // onClick all use these references, so they must not be called before this point.
      bindControls ();
   }

   /**
    * Stores the host and API service before starting the SDK, because the startup callbacks and
    * the button handlers read mobileKeysApiFacade and parent. Startup returns at once, and its
    * result arrives later in handleMobileKeysTransactionCompleted or
    * handleMobileKeysTransactionFailed.
    */
   public void init(MobileIdEvents parent, ApiService api)
   {
      this.api    = api;
      this.parent = parent;
      this.mobileKeysApiFacade = parent.getKeysApiFacade();

      mobileKeysStartup ();
   }

   /**
    *  Set up the user name, and load profile picture from server
    **/
   public void setUserDetails(String name, String title, String mitID)
   {
      // The text views exist only after bindControls, so this needs the view created; the photo
      // load that follows uses api, so init must also have run.
      tvUserName.setText(name);
      tvUserTitle.setText(title);
      tvMitId.setText(mitID);
      loadProfilePicture ();
   }

   private void bindControls()
   {
      imgBackGround1        = getView().findViewById(R.id.backgroundImage1);
      imgBackGround2        = getView().findViewById(R.id.backgroundImage2);
      imgProfilePic         = getView().findViewById (R.id.profilePic);
      layDetailsLayout      = getView().findViewById (R.id.detailsLayout);
      tvStatusDescription   = getView().findViewById(R.id.tvStatusDescription);
      tvStatusParagraph     = getView().findViewById(R.id.tvStatusParagraph);
      imgStatusIcon         = getView().findViewById(R.id.imgStatusDescriptionIcon);
      tvUserName            = getView().findViewById(R.id.tvPerson_name);
      tvUserTitle           = getView().findViewById(R.id.tvPerson_title);
      tvMitId               = getView().findViewById(R.id.tvMitId_value);
      ivUserPhoto           = getView().findViewById(R.id.profilePic);
      waitingForPhoto       = getView().findViewById(R.id.waitingForPhoto);
      btnAction              = getView().findViewById (R.id.btnFunction);
      btnAction.setOnClickListener (this);
   }

   public void setStatus(STATUS status)
   {
      // UNRECOVERABLE_ERROR has no case here, so passing it leaves the screen and currentStatus as
      // they were; setStatusError is the way into that state because it carries the message text.
      switch (status)
      {
         case ACTIVE:
            setStatusActive ();
            break;
         case NO_PROFILE:
            setStatusNoPhoto ();
            break;
         case PROFILE_IN_PROGRESS:
            setStatusPhotoInProgress ();
            break;
         case PHOTO_REJECTED:
            setStatusPhotoRejected ();
            break;
         case NFC_NOT_ENABLED:
            setStatusNFCDisabled ();
            break;
         case OS_NOT_SUPPORTED:
            setStatusOSNotSupported ();
            break;
         case MODEL_NOT_SUPPORTED:
            setStatusDeviceModelNotSupported ();
            break;
         case INVALID_INVITATION_CODE:
            setStatusInvitationCodeInvalid ();
            break;
         case DEVICE_NOT_REGISTERED:
            setStatusDeviceNotRegistered ();
            break;
         case ALREADY_INSTALLED_ON_OTHER_DEVICE:
            setStatusInstalledOtherDevice ();
            break;
      }
   }
   public STATUS getCurrentStatus()   {return currentStatus;}
   public void setStatusError       (String message)                {setStatusUnrecoverableError (message);}

   /**
    * Passing no paragraph makes makeActive hide the paragraph view.
    */
   private void setStatusActive() { makeActive(getContext().getString(R.string.mobile_id_active_desc), null); }
   private void setStatusOSNotSupported() { makeInactive(getContext().getString(R.string.mobile_id_inactive_OS_desc), getContext().getString(R.string.mobile_id_inactive_OS_paragraph), getContext().getString(R.string.mobile_id_inactive_OS_btn_desc), STATUS.OS_NOT_SUPPORTED); }
   private void setStatusNoPhoto() {
         makeInactive(getContext().getString(R.string.mobile_id_inactive_photo_desc), getContext().getString(R.string.mobile_id_inactive_photo_paragraph), getContext().getString(R.string.mobile_id_inactive_photo_btn_desc), STATUS.NO_PROFILE);
         // imgProfilePic and ivUserPhoto are bound to the same view id, so the three photo states
         // swap the user photo for the red cross, and a later successful loadProfilePicture
         // replaces it again.
         imgProfilePic.setImageDrawable(getContext().getDrawable(R.drawable.ic_cross_circle_red));
   }
   private void setStatusPhotoInProgress() {
         makeInactive(getContext().getString(R.string.mobile_id_inactive_photo_in_progress_desc), getContext().getString(R.string.mobile_id_inactive_photo_in_progress_paragraph), getContext().getString(R.string.mobile_id_inactive_photo_in_progress_btn_desc), STATUS.PROFILE_IN_PROGRESS);
         imgProfilePic.setImageDrawable(getContext().getDrawable(R.drawable.ic_cross_circle_red));
   }
   private void setStatusPhotoRejected() {
         makeInactive(getContext().getString(R.string.mobile_id_inactive_photo_rejected_desc),
               getContext().getString(R.string.mobile_id_inactive_photo_rejected_paragraph),
               getContext().getString(R.string.mobile_id_inactive_photo_rejected_btn_desc),
               STATUS.PHOTO_REJECTED);
         imgProfilePic.setImageDrawable(getContext().getDrawable(R.drawable.ic_cross_circle_red));
   }
   private void setStatusNFCDisabled() {
         makeInactive(getContext().getString(R.string.mobile_id_inactive_NFC_desc),
               getContext().getString(R.string.mobile_id_inactive_NFC_paragraph),
               getContext().getString(R.string.mobile_id_inactive_NFC_btn_desc),
               STATUS.NFC_NOT_ENABLED);
   }
   private void setStatusDeviceModelNotSupported() {
         // A null button text makes makeInactive hide the button, so this state offers no action.
         makeInactive(getContext().getString(R.string.mobile_id_inactive_model_desc),
               getContext().getString(R.string.mobile_id_inactive_model_paragraph),
               null,
               STATUS.MODEL_NOT_SUPPORTED);
   }
   private void setStatusInvitationCodeInvalid() {
         makeInactive(getContext().getString(R.string.mobile_id_inactive_invitation_code_dec),
               getContext().getString(R.string.mobile_id_inactive_invitation_code_paragraph),
               null,
               STATUS.INVALID_INVITATION_CODE);
   }

   private void setStatusUnrecoverableError(String message) {
      // The heading is a fixed English string and the paragraph is the caller's message; the
      // button is hidden.
      makeInactive("Unable to activate mobile ID", message, null, STATUS.UNRECOVERABLE_ERROR);
   }

   private void setStatusDeviceNotRegistered() {
      makeInactive(getContext().getString(R.string.mobile_id_inactive_device_not_registered_desc),
              getContext().getString(R.string.mobile_id_inactive_device_not_registered_paragraph),
              getContext().getString(R.string.mobile_id_inactive_device_not_registered_btn_desc),
              STATUS.DEVICE_NOT_REGISTERED);
   }
   private void setStatusInstalledOtherDevice() {
         makeInactive(getContext().getString(R.string.mobile_id_inactive_already_installed_desc),
               getContext().getString(R.string.mobile_id_inactive_already_installed_paragraph),
               getContext().getString(R.string.mobile_id_inactive_already_installed_btn_desc),
               STATUS.ALREADY_INSTALLED_ON_OTHER_DEVICE);
   }

   private void makeImagesBW()
   {
      ColorMatrix matrix = new ColorMatrix();
      // Saturation 0 removes all colour, turning both backgrounds and the profile picture grey.
      matrix.setSaturation(0);
      ColorMatrixColorFilter cf = new ColorMatrixColorFilter (matrix);
      imgBackGround1.setColorFilter (cf);
      imgBackGround2.setColorFilter (cf);
      imgProfilePic.setColorFilter (cf);
      layDetailsLayout.setBackground (getContext().getDrawable (R.drawable.bg_bottom_rounded_gray_16));
   }

   private void makeImagesColor()
   {
      ColorMatrix matrix = new ColorMatrix();
      // Saturation 1 is the identity matrix, so this undoes the grey filter set by makeImagesBW.
      matrix.setSaturation (1);
      ColorMatrixColorFilter cf = new ColorMatrixColorFilter (matrix);
      imgBackGround1.setColorFilter (cf);
      imgBackGround2.setColorFilter (cf);
      imgProfilePic.setColorFilter (cf);
      layDetailsLayout.setBackground (getContext().getDrawable (R.drawable.bg_bottom_rounded_mobile_id_16));
   }

   /**
    * nextAction becomes currentStatus, which onClick reads later. A null buttonDesc hides the
    * button; otherwise the button is shown with that text. The paragraph view is made visible even
    * when paragraph is null, in which case TextView shows empty text.
    */
   private void makeInactive(String desc, String paragraph, String buttonDesc, STATUS nextAction)
   {
      makeImagesBW ();
      tvStatusDescription.setText(desc);
      imgStatusIcon.setImageDrawable (getContext ().getDrawable (R.drawable.ic_cross_circle_red));
      if (buttonDesc != null) {
         btnAction.setText (buttonDesc);
         btnAction.setVisibility (View.VISIBLE);
      }
      else
         btnAction.setVisibility (View.GONE);
      tvStatusParagraph.setText(paragraph);
      tvStatusParagraph.setVisibility (View.VISIBLE);
      currentStatus = nextAction;
   }
   /**
    * Counterpart to makeInactive: it shows the green tick, always hides the button, shows the
    * paragraph only when one is given, and restores colour.
    */
   private void makeActive(String desc, String paragraph)
   {
      imgStatusIcon.setImageDrawable (getContext ().getDrawable (R.drawable.ic_check_circle_green));
      tvStatusDescription.setText(desc);
      btnAction.setVisibility (View.GONE);
      currentStatus = STATUS.ACTIVE;
      if (paragraph != null) {
         tvStatusParagraph.setText(paragraph);
         tvStatusParagraph.setVisibility (View.VISIBLE);
      }
      else
         tvStatusParagraph.setVisibility (View.GONE);
      makeImagesColor ();
   }

   /**
    *  Handle click on the button.
    **/
   @Override
   public void onClick(View view)
   {
      // Ignores clicks that arrive before any status has been set.
      if (currentStatus == null)
         return;

      switch (currentStatus)
      {
         // Both photo states open the same photo upload screen; statuses without a case do
         // nothing.
         case NO_PROFILE:
         case PHOTO_REJECTED:
            handleButtonNoPhotoClicked(); break;
         case PROFILE_IN_PROGRESS:
            handleButtonProfileInProgressClicked(); break;
         case NFC_NOT_ENABLED:
            handleButtonNFCDisabledClicked(); break;
         case OS_NOT_SUPPORTED:
            handleButtonOSNotSupportedClicked(); break;
         case DEVICE_NOT_REGISTERED:
            handleDeviceNotRegisteredClicked(); break;
         case ALREADY_INSTALLED_ON_OTHER_DEVICE:
            handleMobileIdOnOtherDevice(); break;
      }
   }

   private void handleButtonNoPhotoClicked()
   {
      Intent profileImageIntent = new Intent (getContext (), ProfileImageActivity.class);
      // The result returns to onActivityResult, which matches this request code to start
      // registration.
      startActivityForResult(profileImageIntent, ProfileImageActivity.PHOTO_UPLOADED);
   }
   private void handleButtonNFCDisabledClicked()
   {
      Intent intent = new Intent(Settings.ACTION_SETTINGS);
      // Opens the general system settings screen; onActivityResult only acts on the PHOTO_UPLOADED
      // request code.
      startActivityForResult(intent, 0);
   }
   private void handleButtonOSNotSupportedClicked()
   {
      Intent intent = new Intent(Settings.ACTION_DEVICE_INFO_SETTINGS);
      startActivityForResult(intent, 1);
   }
   private void handleDeviceNotRegisteredClicked()
   {
      // Registration is requested with no delay; the host carries it out.
      parent.initiateRegistration(0);
   }
   private void handleButtonProfileInProgressClicked()
   {
      parent.initiateRegistration(0);
   }
   private void handleMobileIdOnOtherDevice()
   {
      // The host handles the reset; this fragment changes nothing itself.
      parent.resetMobileId();
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data)
   {
      super.onActivityResult (requestCode, resultCode, data);
      // Only the photo request triggers work, and resultCode is not checked, so any return from
      // ProfileImageActivity asks the host to register with a delay of 5000.
      if (requestCode == ProfileImageActivity.PHOTO_UPLOADED) {
         parent.initiateRegistration (5000);
      }
   }

   // ------------------------------------------------------------------
   // -------  All the Mobile Key initialisation related calls ---------
   // ------------------------------------------------------------------

   /**
    *  Initialise the Mobile ID SDK.  This returns immediately, with the actual status being supplied in
    *  the callbacks below.
    **/
   private void mobileKeysStartup()
   {
      // Passes this fragment as the callback, so the startup result lands in one of the two handle
      // methods below.
      mobileKeysApiFacade.getMobileKeys().applicationStartup(this);
   }
   @Override
   public void handleMobileKeysTransactionCompleted()
   {
      Log.d(TAG, "handleMobileKeysTransactionCompleted");
      // Success only notifies the facade; currentStatus and the screen are left unchanged here.
      mobileKeysApiFacade.onStartUpComplete();
   }

   @Override
   public void handleMobileKeysTransactionFailed(final OrigoMobileKeysException e)
   {
      Log.e (TAG, "handleMobileKeysTransactionFailed", e);
      // Only retryable codes restart startup, up to MAX_STARTUP_RETRIES times. Any other failure,
      // or one past the last retry, is logged only and does not change currentStatus.
      if (MobileIdFragment.shouldRetry(e) && startupRetries++ < MAX_STARTUP_RETRIES)
      {
         // Worked example: startupRetries++ compares the old value, so with a limit of 3, failures
         // seen at counts 0, 1 and 2 retry and the fourth retryable failure stops. A non-retryable
         // code short-circuits before the counter changes.
         Log.e (TAG, e.getCauseMessage ());
         // Shows the SDK's cause message to the user on each retry.
         Toast.makeText(getContext(), e.getCauseMessage(), Toast.LENGTH_LONG).show();
         // Retries start straight away. Each retryable failure triggers another startup, which
         // may fail again.
         mobileKeysStartup ();
      }
   }

   public static boolean shouldRetry(OrigoMobileKeysException exception)
   {
      // Only these three error codes count as retryable; every other code returns false.
      switch (exception.getErrorCode()) {
         case INTERNAL_ERROR:
         case SERVER_UNREACHABLE:
         case SDK_BUSY:
            return true;
         default:
            return false;
      }
   }

   /**
    *  Load the profile photo from the server, and if not available, from the saved copy
    **/
   private void loadProfilePicture()
   {
      // This touches a view, so it must run on the UI thread. The success and fallback paths each
      // post a UI step that hides it again.
      waitingForPhoto.setVisibility(View.VISIBLE);
      threadPostBackground.post(() -> {
         boolean pictureLoaded = false;
            // The API call runs off the UI thread; only a SUCCESS response whose picture is
            // flagged present leads to a download.
            ProfilePictureResponse response = api.getAccountApi().getProfileImage();
            if (response.getStatus () == ApiResponseStatus.SUCCESS) {
               Log.d (TAG, "Profile pic response: " + response.getProfilePicture ().toString ());
               if (response.getProfilePicture().getHasPicture ()) {
                     try {
                        Log.d(TAG, "Attempting to load: " + response.getProfilePicture().getUrl());
                        Bitmap bmp;
                        // try-with-resources closes the network stream as soon as decoding ends.
                        try (InputStream in = new URL(response.getProfilePicture().getUrl()).openConnection().getInputStream()) {
                           bmp = BitmapFactory.decodeStream(in);
                        }
                        // The downloaded image is saved as profile.jpg before display;
                        // loadDefaultProfilePicture reads a file of that name from the files
                        // directory when a later download does not succeed.
                        PhotoUtilities.saveToAssets(getContext(), "profile.jpg", bmp);
                        // Set before the UI post so the fallback below is skipped; any exception
                        // thrown before this line leaves it false, so the saved or bundled image
                        // is shown instead.
                        pictureLoaded = true;
                        threadPostUI.post(() -> {
                           ivUserPhoto.setImageBitmap (bmp);
                           waitingForPhoto.setVisibility (View.GONE);
                        });
                     }
                     catch (Exception e) {
                        Log.e (TAG, "Unable to get profile pic", e);
                     }
                  }
            }
            // Covers a non-SUCCESS response, a response with no picture, and a failed download or
            // save.
            if (! pictureLoaded)
               threadPostUI.post(() -> {
                  loadDefaultProfilePicture ();
                  waitingForPhoto.setVisibility (View.GONE);
               });
      });
   }

   /**
    *  Load photo from file
    **/
   private void loadDefaultProfilePicture ()
   {
      Log.d (TAG, "Loading default profile pic");
      // If the file is missing, the bundled profile drawable is shown; an IOException while
      // reading is logged and leaves the view as it was.
      File profilePic = new File(getContext().getFilesDir() + "/profile.jpg");
      try {
         if (profilePic.exists ()) {
            try (InputStream ims = new FileInputStream(profilePic)) {
               Bitmap bmp = BitmapFactory.decodeStream(ims);
               ivUserPhoto.setImageBitmap(bmp);
            }
         }
         else {
            Drawable drwImg = ResourcesCompat.getDrawable(getResources(), R.drawable.profile, null);
            ivUserPhoto.setImageDrawable(drwImg);
         }
      }
      catch (IOException e) {
         Log.e (TAG, "load profile image", e);
      }
   }


}
