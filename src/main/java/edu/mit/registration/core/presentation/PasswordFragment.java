/*
 * Lets the user choose a password in two masked fields, with a guidelines link that opens a bottom
 * sheet. A tap on the button trims both entries, requires them to match and checks them against a
 * regex. The default regex is replaced by the server's "regex.password" text when `getTexts`
 * succeeds. The password is then sent in the background; on success a toast is shown and the
 * screen navigates to duoFragment. A background status fetch refreshes the profile and may show a
 * dialog about a reactivated Kerberos ID.
 */
package edu.mit.registration.core.presentation;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.fragment.NavHostFragment;

import edu.mit.registration.core.R;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.domain.TextResponse;
import edu.mit.registration.core.domain.api.ApiResponseStatus;
import edu.mit.registration.core.domain.password.PasswordSetResponse;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordFragment extends ProfileView implements View.OnClickListener {

    private static String TAG = PasswordFragment.class.getName();

    private TextView tvPasswordName;
    private TextView tvPasswordGuidelines;
    private EditText edtPassword1;
    private EditText edtPassword2;
    private Button btnSetPassword;
    private View animationView;

    /**
     * The default pattern requires a digit, a lowercase letter, an uppercase letter, one of
     * @#$%^&+=, no whitespace and at least seven characters. For example, "Abc123@x" passes, while
     * "abc123@x" fails for lack of an uppercase letter.
     */
    private String passwordPattern = "^(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=.*[@#$%^&+=])(?=\\S+$).{7,}$";

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_password, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setBaseView(view);

        loadProfile(view);

        // Only queues the request; the lines below run before its result arrives.
        getCurrentStatus();

        tvPasswordName = (TextView)view.findViewById(R.id.tvPasswordName);
        // Reads the inherited status as it stands now, so the fetch started above is not reflected
        // here.
        tvPasswordName.setText("for " + status.getFullName());

        tvPasswordGuidelines = (TextView)view.findViewById(R.id.tv_password_instructions);
        tvPasswordGuidelines.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPasswordInstructions();
            }
        });

        edtPassword1 = (EditText)view.findViewById(R.id.edt_password_1);
        edtPassword1.setTransformationMethod(PasswordTransformationMethod.getInstance());

        edtPassword2 = (EditText)view.findViewById(R.id.edt_password_2);
        edtPassword2.setTransformationMethod(PasswordTransformationMethod.getInstance());

        btnSetPassword = (Button)view.findViewById(R.id.btn_set_password);
        animationView = view.findViewById(R.id.animationView);
        btnSetPassword.setOnClickListener(this);

        // Starts with the fields visible and the button enabled.
        toggleLoading(false);
    }


    private void toggleLoading(boolean bShow) {
        animationView.setVisibility(bShow ? View.VISIBLE : View.INVISIBLE);
        edtPassword1.setVisibility(bShow ? View.INVISIBLE : View.VISIBLE);
        edtPassword2.setVisibility(bShow ? View.INVISIBLE : View.VISIBLE);
        // Both enabled and clickable are toggled together so taps are blocked while a request is
        // in flight.
        btnSetPassword.setEnabled(!bShow);
        btnSetPassword.setClickable(!bShow);
    }

    private void showPasswordInstructions() {
        PasswordSuggestionsBottomSheet bottomSheet = new PasswordSuggestionsBottomSheet(AppContext.getInstance().getContext());
        bottomSheet.show( getParentFragmentManager(), "ModalBottomSheet");
    }

    @Override
    public void onClick(View v) {
        // Only the set-password button uses this listener; the guidelines text has its own.
        setPassword();
    }

    private void getCurrentStatus() {

        postBackground.post(() -> {
            Status status = this.apiService.getAccountApi().getAccountStatus();

            if(status.getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(),
                            "Unable to get account status", Toast.LENGTH_LONG).show();
                });
                // Stops here, so neither the server regex nor the profile refresh is applied.
                return;
            }

            TextResponse strings = this.apiService.getAccountApi().getTexts();

            if(strings.getStatus() == ApiResponseStatus.SUCCESS) {
                // Written on the background thread and compiled by the next `setPassword` on the
                // UI thread; if the call fails, the current pattern stays.
                this.passwordPattern = strings.getValueById("regex.password");
            }

            postUI.post(() -> {
                refreshProfile(status);
                // Runs after `refreshProfile` in the same task, because the popup reads
                // `this.status`.
                handleExistingKerbPopup();
            });
        });
    }

    private void handleExistingKerbPopup() {
        // Only account status code 3 shows the dialog. With Kerberos name jdoe, the message reads
        // "Your old Kerberos ID jdoe will be used and was reactivated", with the name bolded.
        if(this.status.getAccountStatusCode() == 3) {
            String what = "Your old Kerberos ID " + this.status.getKerbName() +
                    " will be used and was reactivated";
            AlertDialog dialog = new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                    .setTitle("Your kerb was reactivated")
                    .setMessage(buildBold(what, this.status.getKerbName()))
                    .setPositiveButton("OK", null)
                    .show();
        }
    }

    private void setPassword() {

        // Comparison is on trimmed text, so "pass " and "pass" count as equal, and the trimmed
        // value is what gets sent.
        if(!this.edtPassword1.getText().toString().trim().equals(
                this.edtPassword2.getText().toString().trim()
        )) {
            Toast.makeText(AppContext.getInstance().getContext(),
                    "Passwords do not match", Toast.LENGTH_LONG).show();
            return;
        }



        String password = this.edtPassword1.getText().toString().trim();

        // Compiled on each attempt so a pattern received from the server takes effect; `matches()`
        // requires the whole password to match.
        Pattern pattern = Pattern.compile(this.passwordPattern);
        Matcher m = pattern.matcher(password);

        if(!m.matches()) {
            Toast.makeText(AppContext.getInstance().getContext(),
                    "Password does not meet the strength requirements.  Please review the Password guidelines",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Loading is shown before the request, and both outcomes switch it off on the UI thread.
        toggleLoading(true);

        postBackground.post(() -> {
            PasswordSetResponse response = this.apiService.getAccountApi().setPassword(password);

            if(response.getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(),
                            "Unable to set password:\n" + response.getMessage(), Toast.LENGTH_LONG).show();
                    toggleLoading(false);
                });
                return;
            }

            postUI.post(() -> {
                Toast.makeText(AppContext.getInstance().getContext(),
                        "Password has been set", Toast.LENGTH_LONG).show();
                toggleLoading(false);
                // Navigation happens only after a successful set.
                NavHostFragment.findNavController(this).navigate(R.id.duoFragment);
            });
        });
    }
}
