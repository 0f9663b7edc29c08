/*
 * Base fragment for the profile screens. It binds the shared header (name, ID, kerberos name,
 * small photo, reset and not-me controls) from the saved account status and gives subclasses
 * helper methods. loadProfile must be called once the view exists and before the other helpers,
 * since it finds the views they use. Reset calls the account API on the background poster and, on
 * success, navigates to kerberos registration. It also provides span builders and a
 * keyboard-visibility detector driven by global layout changes on the base view.
 */
package edu.mit.registration.core.presentation;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import edu.mit.registration.core.R;
import edu.mit.registration.core.domain.OnKeyboardVisibilityListener;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.domain.api.ApiResponseStatus;

public class ProfileView extends FragmentBase {
    /**
     * Saved account status shared with subclasses; loadProfile loads it and refreshProfile
     * replaces it.
     */
    protected Status status;
    private TextView tvProfileName, tvProfileMitId, tvProfileNotMe, tvKerbName;
    private View animationView;
    private ImageView imgSmallProfilePicture, imgResetUser;
    private View waitingForPhoto;

    protected void loadProfile(View view){
        tvProfileName               = view.findViewById(R.id.tvProfileName);
        tvProfileMitId              = view.findViewById(R.id.tvProfileMitId);
        tvProfileNotMe              = view.findViewById(R.id.tvProfileNotMe);
        // Not me opens a mail composer addressed to the service desk with a fixed subject.
        tvProfileNotMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleSendEmail();
            }
        });
        tvKerbName                  = view.findViewById(R.id.tvKerbName);

        imgSmallProfilePicture      = view.findViewById(R.id.small_profilePicture);

        // Wait loader
        animationView               = view.findViewById(R.id.reset_animationView);

        waitingForPhoto             = view.findViewById(R.id.waitingForPhoto);

        // Reset user
        imgResetUser                = view.findViewById(R.id.resetUser);

        // status may be null here; populateFields skips filling the fields in that case.
        status                      = settings.getAccountStatus();

        populateFields();

        imgResetUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset asks for confirmation first. Only Yes calls handleResetUser; No just
                // closes the dialog.
                AlertDialog.Builder builder   = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme);

                    builder.setTitle("Reset user")
                            .setMessage("Are you sure you want to reset this user?")
                            .setNegativeButton("No", null)
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    handleResetUser();
                                }
                            })
                            .show();
            }
        });
    }

    /**
     * A null status is ignored. Otherwise it is saved and then read back from settings, so the
     * fields show what settings returns rather than the object passed in.
     */
    protected void  refreshProfile(Status status){
        if(status != null) {
            settings.saveAccountStatus(status);
            this.status = settings.getAccountStatus();
            populateFields();
        }

    }

    /**
     * While waiting, the spinner takes the small picture's place. INVISIBLE keeps the picture's
     * space so the header does not shift.
     */
    protected void  enableWaitingForPhoto(boolean isEnabled){
        if(isEnabled) {
            waitingForPhoto.setVisibility(View.VISIBLE);
            imgSmallProfilePicture.setVisibility(View.INVISIBLE);
        }
        else {
            waitingForPhoto.setVisibility(View.GONE);
            imgSmallProfilePicture.setVisibility(View.VISIBLE);
        }
    }

    protected void  setSmallProfilePicture(Uri uri){
        imgSmallProfilePicture.setImageURI(uri);
    }

    protected void setSmallProfilePicture(Bitmap picture){
        imgSmallProfilePicture.setImageBitmap(picture);
    }

    private void handleResetUser(){
        // The reset icon is swapped for the spinner so it cannot be tapped again while the request
        // runs.
        imgResetUser.setVisibility(View.GONE);
        animationView.setVisibility(View.VISIBLE);

        postBackground.post(() -> {
            // Resets by the saved MIT ID on the background poster. Both outcomes restore the icon
            // on the UI poster, but only success navigates to kerberos registration.
            if(apiService.getAccountApi().resetUser(status.getMitId()).getStatus() == ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    animationView.setVisibility(View.GONE);
                    imgResetUser.setVisibility(View.VISIBLE);

                    // Navigate to kerb registration
                    NavHostFragment.findNavController(ProfileView.this)
                            .navigate(R.id.KerbRegistration);
                });
            }
            else {
                postUI.post(() -> {
                    animationView.setVisibility(View.GONE);
                    imgResetUser.setVisibility(View.VISIBLE);
                });
            }
        });
    }

    private void handleSendEmail(){
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "servicedesk@support.example" });
        intent.putExtra(Intent.EXTRA_SUBJECT, "Incorrect MITID assigned to me");
        // The composer starts only when an installed app can handle the mailto intent; otherwise
        // nothing happens.
        if (intent.resolveActivity(getContext().getPackageManager()) != null)
            startActivity(intent);
    }

    protected void enableResetOption(boolean isEnabled){
        if(isEnabled)
            imgResetUser.setVisibility(View.VISIBLE);
        else
            imgResetUser.setVisibility(View.GONE);
    }

    /**
     * Colours the first occurrence of stringToLink in opaque red, and returns the text unstyled if
     * it is absent. For example, "Tap here" with "here" gives index 4 and a span from 4 to 8.
     */
    protected SpannableStringBuilder buildLink(String sourceText, String stringToLink) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceText);
        int index = sourceText.indexOf(stringToLink);
        if (index >= 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffff0000), index, index + stringToLink.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Same search as buildLink, but it applies bold, and only the first occurrence is styled.
     */
    protected SpannableStringBuilder buildBold(String sourceText, String stringToBold) {

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(sourceText);
        int index = sourceText.indexOf(stringToBold);
        if (index >= 0) {
            spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), index, index + stringToBold.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return spannableStringBuilder;
    }

    /**
     * Does nothing when no status is loaded or loadProfile has not bound the views. Names longer
     * than 20 characters are cut to their first 20 plus "...", so a 25-character name shows 20
     * characters and the dots. An empty or null kerberos name clears the label.
     */
    private void populateFields(){
        if(status != null && tvProfileName != null) {
            if (status.getFullName().length() > 20)
                tvProfileName.setText(status.getFullName().substring(0, 20) + "...");
            else
                tvProfileName.setText(status.getFullName());

            tvProfileMitId.setText(status.getMitId());

            if (status.getKerbName() != null && status.getKerbName().length() > 0)
                tvKerbName.setText("(" + status.getKerbName() + ")");
            else
                tvKerbName.setText("");
        }
    }

    //region motion handling
    protected void setKeyboardVisibilityListener(final OnKeyboardVisibilityListener onKeyboardVisibilityListener) {
        // Reports the keyboard showing and hiding by comparing the root view's height with the
        // visible window frame on each layout pass; setBaseView must have been called first.
        final View parentView   = baseView;
        parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final int DefaultKeyboardDP = 100;

            // On Lollipop and above add the height of the button bar (48dp)
            private final int EstimatedKeyboardDP = DefaultKeyboardDP + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? 48 : 0);

            // Reused on every layout pass to receive the visible frame.
            private final Rect rect = new Rect();

            // Last reported state. The listener is called only when the computed state differs
            // from it, so repeated layouts do not repeat callbacks.
            private boolean alreadyOpen;

            @Override
            public void onGlobalLayout() {
                // The threshold, 148 dp on API 21 and up and 100 dp below, is converted to pixels
                // with the display density; at density 2.0, 148 dp becomes 296 px.
                int estimatedKeyboardHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, EstimatedKeyboardDP, parentView.getResources().getDisplayMetrics());
                parentView.getWindowVisibleDisplayFrame(rect);
                // The hidden height is the root height minus the visible frame's height; at or
                // above the threshold the keyboard counts as shown.
                int heightDiff = parentView.getRootView().getHeight() - (rect.bottom - rect.top);
                boolean isShown = heightDiff >= estimatedKeyboardHeight;

                if (isShown == alreadyOpen) {
                    Log.i("Keyboard state", "Ignoring global layout change...");
                    return;
                }
                alreadyOpen = isShown;
                onKeyboardVisibilityListener.onVisibilityChanged(isShown);
            }
        });
    }
    //endregion
}
