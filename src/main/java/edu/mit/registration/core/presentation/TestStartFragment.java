/*
 * Starts a test registration session: it either takes a token passed in the launching activity's
 * intent or, when the start button is pressed, requests a test token for the ID typed in. It then
 * fetches the account status and moves to the screen for the step the server reports next. Network
 * calls run inside tasks posted to postBackground, while toasts, text and visibility changes are
 * posted to postUI. A successful status is saved to settings before any navigation is posted.
 */
package edu.mit.registration.core.presentation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.navigation.fragment.NavHostFragment;

import edu.mit.registration.core.R;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.domain.AccountApi;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.domain.api.ApiResponseStatus;

public class TestStartFragment extends FragmentBase implements View.OnClickListener {

    private static final String TAG = "TestStartFragment";

    private Button btnStart;
    private EditText edtMitId;
    /**
     * Busy animation, shown together with tvBusy while a request is running.
     */
    private View vAnim;
    private TextView tvMitId;
    private TextView tvBusy;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        View root = inflater.inflate(R.layout.fragment_test_start, container, false);

        setBaseView(root);

        edtMitId = root.findViewById(R.id.edtMitId);
        // Pre-fills the ID field so the start button can be pressed without typing; the user can
        // overwrite the value.
        edtMitId.setText("900000001");
        edtMitId.requestFocus();

        btnStart = root.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(this);

        tvMitId = root.findViewById(R.id.tvMitID);
        tvBusy = root.findViewById(R.id.tvBusy);
        vAnim = root.findViewById(R.id.animationView);

        // Starts in the idle state with the input controls visible and the busy views hidden. This
        // must come after the findViewById calls, because toggleLoading touches all five views.
        toggleLoading(false);

        // A non-empty "token" extra skips the token request: the token goes straight to the
        // account API and the status is fetched with the busy state showing.
        String tokenFromLauncher = getActivity().getIntent().getStringExtra("token");

        if (null != tokenFromLauncher && !tokenFromLauncher.isEmpty()) {
            toggleLoading(true);
            getAccountApi().setToken(tokenFromLauncher);
            // getStatus calls the API synchronously and posts its own UI work, so it runs as a
            // postBackground task here.
            postBackground.post(() -> {
                getStatus();
            });
        }

        return root;
    }

    public void onClick(View view) {

        getTestToken();
    }

    private AccountApi getAccountApi() {
        return apiService.getAccountApi();
    }

    /**
     * true hides the button, label and ID field and shows the busy text and animation; false does
     * the reverse, so only one of the two groups is visible at a time.
     */
    private void toggleLoading(boolean status) {
        btnStart.setVisibility(status ? View.INVISIBLE : View.VISIBLE);
        tvMitId.setVisibility((status) ? View.INVISIBLE : View.VISIBLE);
        edtMitId.setVisibility((status) ? View.INVISIBLE : View.VISIBLE);
        tvBusy.setVisibility(!status ? View.INVISIBLE : View.VISIBLE);
        vAnim.setVisibility(!status ? View.INVISIBLE : View.VISIBLE);
    }

    private void getTestToken() {

        toggleLoading(true);
        tvBusy.setText(getString(R.string.busy_test_token));
        postBackground.post(() -> {
            // The ID is trimmed before sending, so " 12345 " goes out as "12345". Any result other
            // than SUCCESS shows a toast, restores the idle state and stops, which leaves the form
            // on screen for another try.
            if (getAccountApi().getTestToken(edtMitId.getText().toString().trim()).getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(), "MIT ID not valid for a test registration", Toast.LENGTH_LONG).show();
                    toggleLoading(false);
                });
                return;
            }

            // Only the busy text changes here. The loading state stays on while getStatus
            // continues on the same background task.
            postUI.post(() -> {
                tvBusy.setText(getString(R.string.busy_status));
            });

            getStatus();
        });
    }

    /**
     * Must run on a background task: the API call blocks and every UI change is posted to postUI.
     * On failure it shows a toast and finishes the hosting activity instead of going back to the
     * form.
     */
    private void getStatus() {
        Status status = getAccountApi().getAccountStatus();

        if (status.getStatus() != ApiResponseStatus.SUCCESS) {
            postUI.post(() -> {
                Toast.makeText(AppContext.getInstance().getContext(), "Unable to get account status", Toast.LENGTH_LONG).show();
                toggleLoading(false);
                getActivity().finish();
            });
        } else {
            Log.d(TAG, status.toString());
            settings.saveAccountStatus(status);
            postUI.post(() -> {
                // navigate to the screen for the next registration step
                if (status.getNextStep().equalsIgnoreCase("kerb")) {
                    // kerb, password, picture and duo are matched ignoring case.
                    NavHostFragment.findNavController(TestStartFragment.this).navigate(R.id.welcome_fragment);
                } else if (status.getNextStep().equalsIgnoreCase("password")) {
                    NavHostFragment.findNavController(TestStartFragment.this).navigate(R.id.PasswordFragment);
                } else if (status.getNextStep().equalsIgnoreCase("picture")) {
                    NavHostFragment.findNavController(TestStartFragment.this).navigate(R.id.ProfileFragment);
                } else if (status.getNextStep().equalsIgnoreCase("duo")) {
                    NavHostFragment.findNavController(TestStartFragment.this).navigate(R.id.duoFragment);
                } else if (status.getNextStep().indexOf("completed") > -1) {
                    // Completion is a case-sensitive substring match, so any next step containing
                    // "completed" opens DigitalIdFragment. A value that matches none of the
                    // branches posts no navigation, and the busy state stays on.
                    NavHostFragment.findNavController(TestStartFragment.this).navigate(R.id.DigitalIdFragment);
                }
            });
        }
    }
}
