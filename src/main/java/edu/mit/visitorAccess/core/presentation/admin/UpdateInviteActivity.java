/*
 * Shows an existing invite passed in as JSON and lets the host cancel it or send it again. On each
 * resume the SELECTED_INVITEE extra is read with Jackson into an InviteDto, mapped to an Invite,
 * kept in originalInvite and written into the form fields. The cancel button asks for confirmation
 * and then deletes the invite by id. While the invite is still valid, the resend button confirms
 * and re-sends the edited invite; after it expires, the button opens NewInviteActivity prefilled
 * with the same phone and email. Network calls run through postBackground and results return
 * through postUI, and the screen finishes on success.
 */
package edu.mit.visitorAccess.core.presentation.admin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.textfield.TextInputEditText;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.InviteResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;
import edu.mit.visitorAccess.core.presentation.Loader;
import edu.mit.visitorAccess.core.presentation.dto.InviteDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.InviteMapper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UpdateInviteActivity extends ActivityBase implements MenuItem.OnMenuItemClickListener,
        View.OnClickListener {

    private static final String TAG = UpdateInviteActivity.class.getName();
    public static final SimpleDateFormat DATE_FULL= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private final SimpleDateFormat DATE_FULL_TZ= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    /**
     * Uses the same pattern as NewInviteActivity's date fields, so dates appear here in the same
     * form they were picked there.
     */
    private final SimpleDateFormat MONTH_DAY= new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    /**
     * This intent extra key holds the invite as InviteDto JSON.
     */
    public static final String SELECTED_INVITEE = "SELECTED_INVITEE";

    private TextInputEditText tvFirstName;
    private TextInputEditText tvLastName;
    private TextInputEditText tvContactNumber;
    private TextInputEditText tvEmail;
    private TextInputEditText tvInviteDate;
    private TextInputEditText tvExpiryDate;
    private TextView btnCancelInvite;
    private TextView btnResendInvite;

    /**
     * Only populateFields sets this, and handleDelete and handleUpdateInvite do nothing while it
     * is null.
     */
    private Invite originalInvite;
    private MenuItem itemUpdate;
    private Loader loader;
    private Dialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_update_invite);
        init();
        loader = new Loader();
        getSupportActionBar().setTitle("View Tim Ticket");
        bindControls();

    }


    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Parsing runs on every resume, not only at creation, so returning to the screen resets
        // the fields to the invite in the intent and discards unsaved edits. A parse or mapping
        // error is only logged, which leaves the fields blank and originalInvite unset.
        String inviteJson = getIntent().getStringExtra(SELECTED_INVITEE);
        if(inviteJson != null){
            try {
                ObjectMapper mapper = new ObjectMapper();
                InviteDto inviteDto = mapper.readValue(inviteJson, InviteDto.class);
                Invite  invite = InviteMapper.map(inviteDto);
                populateFields(invite);
            }catch (Exception e){
                Log.e(TAG,"Unable to parse selected invitee", e);
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu_done, menu);
        itemUpdate = menu.findItem(R.id.action_done);
        if(itemUpdate != null){
            itemUpdate.setOnMenuItemClickListener(this);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        // The done item only closes the screen; edits are sent only through the resend button.
        finish();
        return true;
    }


    private void bindControls() {
        tvFirstName = findViewById(R.id.txt_input_invite_update_firstname);
        tvLastName = findViewById(R.id.txt_input_invite_update_lastname);
        tvContactNumber = findViewById(R.id.txt_input_invite_update_contact_number);
        tvEmail = findViewById(R.id.txt_input_invite_update_email_address);
        tvInviteDate = findViewById(R.id.txt_input_invite_update_invite_date);
        tvExpiryDate = findViewById(R.id.txt_input_invite_update_expiry_date);

        btnCancelInvite = findViewById(R.id.cancelInvite);
        btnCancelInvite.setOnClickListener(this);
        btnResendInvite = findViewById(R.id.inviteAgain);
        btnResendInvite.setOnClickListener(this);
    }

    /**
     * A null invite is ignored. The expiry date must be non-null here, because it is compared with
     * the current time to choose the button label: an expired invite offers a new invite and a
     * running one offers a resend.
     */
    private void populateFields(Invite invite) {
        if (invite != null) {
            originalInvite = invite;
            tvFirstName.setText(invite.getFirstName());
            tvLastName.setText(invite.getLastName());
            tvContactNumber.setText(invite.getContactNumber());
            tvEmail.setText(invite.getEmailAddress());
            tvInviteDate.setText(getInviteDate(invite));
            tvExpiryDate.setText(getExpiryDate(invite));
            Date now = new Date();
            if(invite.getInviteExpiryDate().compareTo(now)<0){
                btnResendInvite.setText("Send New Invite");
            }else{
                btnResendInvite.setText("Resend Invite");
            }
        }
    }

    /**
     * Returns an empty string when the date is missing, so the field is cleared rather than filled
     * from a null value.
     */
    private String getInviteDate(Invite invite) {
        String inviteDate = "";
        if (invite.getInviteValidFrom() != null) {
            inviteDate = MONTH_DAY.format(invite.getInviteValidFrom());
        }
        return inviteDate;
    }

    private String getExpiryDate(Invite invite) {
        String expiryDate = "";
        if (invite.getInviteExpiryDate() != null) {
            expiryDate = MONTH_DAY.format(invite.getInviteExpiryDate());
        }
        return expiryDate;
    }

    /**
     * Deletes by originalInvite's id. On success the screen closes; on failure the loader is
     * dismissed and a Toast is shown, and the screen stays open.
     */
    private void handleDelete() {
        if(originalInvite != null){
            progressBar = loader.show(this, "Canceling invite");
            postBackground.post(() -> {
                ApiResponseBase response = apiService.getVisitorApi().deleteInvite(originalInvite.getId());
                if(response.getStatus() != ApiResponseStatus.SUCCESS){
                    Log.e(TAG, "Unable to delete invite: " + response.getHttpCode() + " " + response.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(this, "Error deleting invite", Toast.LENGTH_LONG).show();
                    });
                }else{
                    postUI.post(() -> {
                        progressBar.dismiss();
                        finish();
                    });
                }
            });
        }
    }

    /**
     * Nothing is deleted until the positive button is pressed; the negative button only closes the
     * dialog.
     */
    private void handleCancelInvite(){
        AlertDialog.Builder deleteDialogBuilder;
        deleteDialogBuilder = new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle(getString(R.string.admin_invites_delete_dialog_heading))
                .setMessage(getString(R.string.admin_invites_delete_confirm))
                .setPositiveButton(R.string.admin_invites_delete_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleDelete();
                            }
                        })
                .setNegativeButton(R.string.admin_invites_delete_no, null);
        deleteDialogBuilder.show();
    }


    private void confirmUpdateInvite(){
        // finalResend is always true here and is passed to sendReInvite as its second argument.
        Boolean finalResend = true;
        AlertDialog.Builder updateDialogBuilder;
        updateDialogBuilder = new AlertDialog.Builder(this, R.style.CustomDialogTheme)
                .setTitle(getString(R.string.admin_invites_update_dialog_heading))
                .setMessage("Your guest will receive a new email containing their invite. Would you like to continue?")
                .setPositiveButton(R.string.admin_invites_update_yes,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handleUpdateInvite(finalResend);
                            }
                        })
                .setNegativeButton(R.string.admin_invites_update_no, null);
        updateDialogBuilder.show();
    }

    /**
     * Passes the old phone and email through NewInviteActivity's extra keys so the new invite
     * starts prefilled, then finishes so Back does not return to the expired invite.
     */
    private void navToNewInviteScreen(){
        Intent intent = new Intent(this, NewInviteActivity.class);
        intent.putExtra(NewInviteActivity.CONTACT_NUMBER, originalInvite.getContactNumber());
        intent.putExtra(NewInviteActivity.EMAIL_ADDRESS, originalInvite.getEmailAddress());
        startActivity(intent);
        finish();

    }
    /**
     * Builds a new Invite from the original id and the edited name, phone and email. The expiry,
     * creation date, waiver, attestation, permit status and active flag are copied unchanged from
     * originalInvite, and nothing is sent if validation fails.
     */
    private void handleUpdateInvite(boolean finalResend) {
        Log.d(TAG, "handleUpdateInvite...");
        if (originalInvite != null && validateFields()) {
            Log.d(TAG, "Updating invite...");
            Invite updatedInvite = new Invite();
            updatedInvite.setId(originalInvite.getId());
            updatedInvite.setEmailAddress(tvEmail.getText().toString().trim());
            updatedInvite.setContactNumber(tvContactNumber.getText().toString().trim());
            updatedInvite.setLastName(tvLastName.getText().toString().trim());
            updatedInvite.setFirstName(tvFirstName.getText().toString().trim());
            updatedInvite.setInviteExpiryDate(originalInvite.getInviteExpiryDate());
            updatedInvite.setInviteCreationDate(originalInvite.getInviteCreationDate());
            updatedInvite.setWaiverCompleted(originalInvite.isWaiverCompleted());
            updatedInvite.setPermitStatus(originalInvite.getPermitStatus());
            updatedInvite.setAttestationCompleted(originalInvite.isAttestationCompleted());
            updatedInvite.setActive(originalInvite.isActive());
            progressBar = loader.show(this, "Updating invite");
            postBackground.post(() -> {
                InviteResponse response = apiService.getVisitorApi().sendReInvite(updatedInvite, finalResend);
                if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Unable to update reinvite: " + response.getHttpCode() + " " + response.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(this, "Error sending updating invitation", Toast.LENGTH_LONG).show();
                    });
                } else {
                    Log.d(TAG, "Update invite successful");
                    postUI.post(() -> {
                        progressBar.dismiss();
                        finish();
                    });
                }
            });
        }
    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons, so the clicked view's id decides which action runs.
        if(view.getId() == btnCancelInvite.getId()) {
            handleCancelInvite();
        }
        else if (view.getId() == btnResendInvite.getId()) {
            Date currentDate = new Date();
            // An expiry strictly after now counts as still valid and leads to the resend
            // confirmation; otherwise the invite is replaced through the new-invite screen.
            if(originalInvite.getInviteExpiryDate().compareTo(currentDate)>0) {
                confirmUpdateInvite();
            }else{
                navToNewInviteScreen();
            }
        }
    }

    /**
     * Phone and email must be non-empty, and the email may not end in "mit.edu" in any letter
     * case. Unlike NewInviteActivity, the email format and the dates are not checked here, and
     * each failing field also gets a hint.
     */
    private boolean validateFields() {
        boolean isValid = true;
        Drawable dr = getDrawable(R.drawable.ic_red_circle);
        int w = dr.getIntrinsicWidth();
        int h = dr.getIntrinsicHeight();
        dr.setBounds(0, 0, w, h);


        if (tvContactNumber.getText().toString().trim().isEmpty()) {
            tvContactNumber.setError("Phone number is required!", dr);
            tvContactNumber.setHint("Please enter a phone number");
            isValid = false;
        }
        if (tvEmail.getText().toString().trim().isEmpty()) {
            tvEmail.setError("Email is required!", dr);
            tvEmail.setHint("Please enter an email address");
            isValid = false;
        }else if(tvEmail.getText().toString().trim().toLowerCase(Locale.ROOT).endsWith("mit.edu")){
            tvEmail.setError("Cannot invite someone with an mit.edu email address", dr);
            isValid = false;
        }
        return isValid;
    }
}
