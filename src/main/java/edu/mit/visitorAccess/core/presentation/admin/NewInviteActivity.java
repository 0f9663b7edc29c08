/*
 * Collects a guest's phone number, email, start date and expiry date, checks them, and posts a new
 * invite to the visitor API. Phone and email can be typed, prefilled from the CONTACT_NUMBER and
 * EMAIL_ADDRESS intent extras, or picked from the device contacts once READ_CONTACTS is granted.
 * Dates are chosen in a DatePickerDialog and kept in the fields as "MMM dd, yyyy" text, which
 * validateFields and saveNewInvite parse back into Date objects. The toolbar menu item sends the
 * invite: the network call runs through postBackground, and the loader dialog is dismissed through
 * postUI, which closes the screen on success.
 */
package edu.mit.visitorAccess.core.presentation.admin;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.google.android.material.textfield.TextInputEditText;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.InviteResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;
import edu.mit.visitorAccess.core.presentation.Loader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NewInviteActivity extends ActivityBase implements MenuItem.OnMenuItemClickListener,
        View.OnClickListener {
    /**
     * These request codes route results back to this screen: 44 is matched in
     * onRequestPermissionsResult and 33 in onActivityResult.
     */
    private static final int PERMISSIONS_REQUEST_READ_CONTACTS = 44;
    private static final int PICK_CONTACT = 33;

    /**
     * STANDARD_DATE only turns the picker's numeric year, month and day into a Date.
     * SHORT_MONTH_DAY_YEAR is the text form kept in the date fields, and the same pattern must be
     * used to parse it again on validation and save.
     */
    private static final SimpleDateFormat STANDARD_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static final SimpleDateFormat SHORT_MONTH_DAY_YEAR = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    /**
     * These extra keys are read in onCreate, and UpdateInviteActivity fills them when it opens
     * this screen for an expired invite.
     */
    public static final String CONTACT_NUMBER = "CONTACT_NUMBER";
    public static final String EMAIL_ADDRESS = "EMAIL_ADDRESS";

    private static final String TAG = NewInviteActivity.class.getName();
    private TextInputEditText etEmailAddress;
    private TextInputEditText etPhoneNumber;
    private Button btnInvite;
    private TextInputEditText etStartDate;
    private TextInputEditText etEndDate;

    private MenuItem itemInvite;
    private Loader loader;
    /**
     * Holds the loader dialog from the latest send, so the background callback can dismiss it on
     * the UI thread.
     */
    private Dialog progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_new_invite);
        init();
        loader = new Loader();
        getSupportActionBar().setTitle("Create Tim Ticket");
        bindControls();

        // The fields are prefilled only when the caller supplied values; missing extras leave them
        // empty for typing or contact picking.
        String phoneNumber = getIntent().getStringExtra(CONTACT_NUMBER);
        String emailAddress = getIntent().getStringExtra(EMAIL_ADDRESS);

        if(phoneNumber != null){
            etPhoneNumber.setText(phoneNumber);
        }
        if(emailAddress != null){
            etEmailAddress.setText(emailAddress);
        }
    }


    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu_invite, menu);
        // This menu item is the only trigger for saveNewInvite, and the null check keeps a menu
        // without action_invite from throwing.
        itemInvite = menu.findItem(R.id.action_invite);
        if(itemInvite != null){
            itemInvite.setOnMenuItemClickListener(this);
        }
        return true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {
        saveNewInvite();
        return true;
    }

    private void bindControls() {

        etEmailAddress = findViewById(R.id.txt_input_invite_admin_email_address);
        etPhoneNumber = findViewById(R.id.txt_input_invite_admin_contact_number);
        btnInvite = findViewById(R.id.btn_invite_from_contacts);
        btnInvite.setOnClickListener(this);

        etStartDate = findViewById(R.id.txt_input_invite_start_date);
        // Both date fields share one handler, which opens a picker and writes the chosen day back
        // into whichever field was tapped.
        etStartDate.setOnClickListener(view -> {
            onDateSelected(view);
        });
        etEndDate = findViewById(R.id.txt_input_invite_expire_date);
        etEndDate.setOnClickListener(view -> {
            onDateSelected(view);
        });
    }

    /**
     * Opens the picker on the date already in the field. If the field is empty or its text fails
     * to parse, date keeps its initial value of the current time.
     */
    private void onDateSelected(View dateEditText) {
        TextInputEditText editText = (TextInputEditText) dateEditText;
        Calendar calendar = Calendar.getInstance();
        Date date = new Date();
        if(editText.getText() != null && editText.getText().toString().length() > 0){
            try{
                date = SHORT_MONTH_DAY_YEAR.parse(editText.getText().toString());
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        calendar.setTime(date);
        // DatePickerDialog months are zero-based, so calendar.get(Calendar.MONTH) is passed
        // straight through and the callback adds one before formatting. Picking the third month
        // gives month 2 and the text "yyyy-03-dd".
        DatePickerDialog dialog = new DatePickerDialog(this,
                android.R.style.Theme_Holo_Light_Dialog_MinWidth ,
                (picker, year, month, day) -> {
                    String formatted = String.format(
                            String.format(Locale.getDefault(), "%04d-%02d-%02d", year, month + 1, day));
                    try {
                        Date pickedDate = STANDARD_DATE.parse(formatted);
                        editText.setText(SHORT_MONTH_DAY_YEAR.format(pickedDate));
                    } catch (ParseException e) {
                        Log.e("DatePicker","unable to parse date", e);
                    }
                },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE));
        // Setting the minimum one second before now keeps today selectable while blocking every
        // earlier day.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis()-1000);
        dialog.show();
    }

    /**
     * Builds the Invite only after validateFields passes, and sets the id to an empty string. A
     * date that fails to parse is logged and left unset, and the send still goes ahead.
     */
    private void saveNewInvite() {
        if(validateFields()) {
            Invite invite = new Invite();
            invite.setContactNumber(etPhoneNumber.getText().toString().trim());
            invite.setEmailAddress(etEmailAddress.getText().toString().trim());
            try {
                invite.setInviteValidFrom(SHORT_MONTH_DAY_YEAR.parse(etStartDate.getText().toString()));
            }catch (ParseException e){
                Log.e("saveNewInvite","unable to parse date", e);
            }
            try {
                invite.setInviteExpiryDate(SHORT_MONTH_DAY_YEAR.parse(etEndDate.getText().toString()));
            }catch (ParseException e){
                Log.e("saveNewInvite","unable to parse date", e);
            }
            invite.setId("");
            Log.d(TAG, "Sending invite: " + invite.toString());
            progressBar = loader.show(this, "Sending invite");
            // The API call runs through postBackground. Both outcomes come back through postUI,
            // because dismissing the dialog, showing a Toast and finishing must happen on the UI
            // thread.
            postBackground.post(() -> {
                InviteResponse response = apiService.getVisitorApi().postNewInvite(invite);
                if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Error saving new invite: " + response.getHttpCode() + " " + response.getBodyRaw());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(this, "Error saving new invite", Toast.LENGTH_LONG).show();
                    });
                } else {
                    Log.d(TAG,"Successfully saved: " + response.getInvite().toString());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        finish();
                    });
                }
            });
        }
    }

    /**
     * Runs every check instead of stopping at the first failure, so each bad field shows its own
     * error icon at once. The result is false if any check failed.
     */
    private boolean validateFields() {
        boolean isValid = true;
        Drawable dr = getDrawable(R.drawable.ic_red_circle);
        // The bounds are the icon's intrinsic size. setError with an icon needs bounds set.
        int w = dr.getIntrinsicWidth();
        int h = dr.getIntrinsicHeight();
        dr.setBounds(0, 0, w, h);

        if (etPhoneNumber.getText().toString().trim().isEmpty()) {
            etPhoneNumber.setError("Contact number is required!", dr);
            isValid = false;
        }
        if (etEmailAddress.getText().toString().trim().isEmpty()) {
            etEmailAddress.setError("Email is required!", dr);
            isValid = false;
        }else if(etEmailAddress.getText().toString().trim().toLowerCase(Locale.ROOT).endsWith("mit.edu")){
            etEmailAddress.setError("Cannot invite someone with an mit.edu email address", dr);
            isValid = false;
        }else {
            Pattern pattern = Pattern.compile("^[\\w-\\.]+@([\\w-]+\\.)+[\\w-]+$");
            Matcher matcher = pattern.matcher(etEmailAddress.getText());
            System.out.println(matcher.matches());
            if(!matcher.matches()) {
                etEmailAddress.setError("Email address is invalid!", dr);
                isValid = false;
            }
        }
        // An empty field gets an error, and a filled field has its old error cleared so a
        // corrected field stops showing the icon.
        if (etStartDate.getText() == null ||etStartDate.getText().toString().length() == 0) {
            etStartDate.setError("Date required", dr);
            isValid = false;
        }else{
            etStartDate.setError(null);
        }
        if (etEndDate.getText() == null ||etEndDate.getText().toString().length() == 0) {
            etEndDate.setError("Date required",dr);
            isValid = false;
        }else{
            etEndDate.setError(null);
        }
        // If either date field is empty, parse throws and this block is skipped; the result is
        // already false from the checks above.
        try {
            Date inviteDate = SHORT_MONTH_DAY_YEAR.parse(etStartDate.getText().toString());
            Date expiryTimeOfInvite = SHORT_MONTH_DAY_YEAR.parse(etEndDate.getText().toString());

            Calendar inviteDateCal = Calendar.getInstance();
            inviteDateCal.setTime(inviteDate);
            // lastDateInProud is the start plus seven calendar days, so a start on day 10 allows
            // an expiry up to day 17 and refuses day 18. An expiry equal to the start passes,
            // since only a start strictly after the expiry fails.
            inviteDateCal.add(Calendar.DATE, 7);
            Date lastDateInProud = inviteDateCal.getTime();

            if (inviteDate.compareTo(expiryTimeOfInvite) > 0) {
                isValid = false;
                etEndDate.setError("The expiry time of the invite cannot be before the start time.", dr);
                Toast toast = Toast.makeText(this, "The expiry time of the invite cannot be before the start time.", Toast.LENGTH_LONG);
                if (toast != null) {
                    toast.show();
                }
            } else if (expiryTimeOfInvite.compareTo(lastDateInProud) > 0) {
                isValid = false;
                etEndDate.setError("The expiry time of the invite cannot be more than 7 days after the start time.", dr);
                Toast toast = Toast.makeText(this, "The expiry time of the invite cannot be more than 7 days after the start time.", Toast.LENGTH_LONG);
                if (toast != null) {
                    toast.show();
                }
            }
        }catch (ParseException parse){
            parse.printStackTrace();
        }
        return isValid;
    }

    /**
     * Only the contacts button uses this listener. Below Android M the picker opens straight away;
     * otherwise READ_CONTACTS is requested first if missing, and the picker opens from
     * onRequestPermissionsResult.
     */
    @Override
    public void onClick(View view) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS},
                    PERMISSIONS_REQUEST_READ_CONTACTS);
            //callbacks will be handled in onRequestPermissionsResult
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            startActivityForResult(intent, PICK_CONTACT);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            // Only the contacts request code is handled, so a request made with code 0 falls
            // through the switch.
            case PERMISSIONS_REQUEST_READ_CONTACTS:
                //If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
                    startActivityForResult(intent, PICK_CONTACT);
                } else
                    Toast.makeText(this, "Until you grant the permission, we canot display the names", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_CONTACT) {
            if (resultCode == RESULT_OK) {
                requestPermissions();
                Uri contactData = data.getData();
                // Reads the picked contact's _ID, then looks up its phone rows and email rows by
                // CONTACT_ID. Both fields are overwritten, so a contact with no phone or no email
                // clears that field to an empty string.
                Cursor c = getContentResolver().query(contactData, null, null, null, null);
                if (c.moveToFirst()) {
                    String contactId = c.getString(c.getColumnIndexOrThrow(BaseColumns._ID));
                    String num = "";
                    String email = "";
                    Cursor numbers = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);
                    // Only the first phone row is used.
                    if (numbers.moveToFirst()) {
                        numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                        num = numbers.getString(numbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1));
                    }
                    numbers.close();
                    Cursor emails = getContentResolver().query(
                            ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                            null,
                            ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = ?",
                            new String[]{contactId}, null);

                    // the last email address of the contact wins
                    while (emails.moveToNext()) {
                        email = emails.getString(emails.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
                    }
                    emails.close();

                    etPhoneNumber.setText(num);
                    etEmailAddress.setText(email);
                }
                c.close();
            }
        }
    }

    /**
     * Asks for READ_CONTACTS with request code 0 when it is not yet granted;
     * onRequestPermissionsResult does not act on that code.
     */
    private void requestPermissions() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED){
                requestPermissions(new String[] {Manifest.permission.READ_CONTACTS}, 0);
            }
        }
    }
}
