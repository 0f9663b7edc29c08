/*
 * Kerberos ID step of registration. It loads suggested names and the name-checking pattern from
 * the account API, lists the names for selection, and creates the chosen or typed name. Picking a
 * suggestion marks it selected and copies it into the text field, and any key in the field clears
 * the selection. Create checks the text locally, then calls the API on the background poster and,
 * on success, navigates to password creation. The titles hide while the keyboard is shown.
 */
package edu.mit.registration.core.presentation;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.navigation.fragment.NavHostFragment;

import edu.mit.registration.core.R;
import edu.mit.registration.core.application.AppContext;
import edu.mit.registration.core.domain.OnKeyboardVisibilityListener;
import edu.mit.registration.core.domain.TextResponse;
import edu.mit.registration.core.domain.api.ApiResponseStatus;
import edu.mit.registration.core.domain.kerberos.KerbResponse;
import edu.mit.registration.core.domain.kerberos.KerberosCreateResponse;
import edu.mit.registration.core.domain.kerberos.KrbCreate;
import edu.mit.registration.core.domain.ui.KerbListEvents;
import edu.mit.registration.core.domain.ui.KerbListItem;

import java.util.List;
import java.util.regex.Pattern;

public class RegistrationFragment extends ProfileView implements KerbListEvents, View.OnKeyListener,
        View.OnClickListener, OnKeyboardVisibilityListener {
    private final static String TAG = RegistrationFragment.class.getCanonicalName();
    private Button  btnCreateKerb;
    private ListView lvKerbs;
    private List<KerbListItem> kerbListItems;
    private View  animView;
    private EditText edtKerb;
    private KerbListItem selectedItem;
    private TextView tvSubTitle, tvTitle;
    /**
     * Fallback pattern until loadKerbSuggestions replaces it with the server's regex.kerb text.
     * The lookahead rejects a leading digit, the class rejects the listed symbols, and at least
     * one character is required.
     */
    private String kerbPattern      = "^(?![0-9])[^%!@#&*()<>/\\\\^$]+$";
    /**
     * Passed to enableResetOption, so the reset icon is hidden unless this is true.
     */
    private boolean testing         = false;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_registration, container, false);
    }

    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBaseView(view);
        loadProfile(view);

        // Enable reset option
        enableResetOption(testing);

        lvKerbs     = view.findViewById(R.id.lvItems);
        animView    = view.findViewById(R.id.animationView);
        btnCreateKerb   = view.findViewById(R.id.btnCreateKerb);
        edtKerb     = view.findViewById(R.id.edtKerb);
        tvSubTitle  = view.findViewById(R.id.tvSubTitle);
        tvTitle     = view.findViewById(R.id.tvTitle);

        // Loading stays on until loadKerbSuggestions finishes either way, and ending it also
        // enables create again.
        toggleLoading(true);

        loadKerbSuggestions();

        edtKerb.setOnKeyListener(this::onKey);

        btnCreateKerb.setOnClickListener(this::onClick);

        // Set keyboard listener
        setKeyboardVisibilityListener(this);
    }

    private void loadKerbSuggestions(){
        // Disable the create kerb button
        btnCreateKerb.setEnabled(false);
        btnCreateKerb.setClickable(false);

        postBackground.post(() -> {

            // Both API calls block on the background poster. The list and pattern are stored
            // there, and the adapter is built on the UI poster.
            KerbResponse response   = apiService.getAccountApi().getKerbSuggestions();

            // On failure the list stays null and the pattern unchanged, but loading still ends so
            // the user can type a name.
            if(response.getStatus() != ApiResponseStatus.SUCCESS) {
                postUI.post(() -> {
                    Toast.makeText(AppContext.getInstance().getContext(),
                            "Unable to load kerberos suggestions",Toast.LENGTH_LONG).show();

                    toggleLoading(false);
                });
            }
            else {
                kerbListItems   = response.getKerbs();

                TextResponse textResponse   = apiService.getAccountApi().getTexts();

                // The pattern is replaced only when the texts request succeeds; otherwise the
                // built-in one stays.
                if(textResponse.getStatus() == ApiResponseStatus.SUCCESS)
                    kerbPattern     = textResponse.getValueById("regex.kerb");

                // Done
                postUI.post(() -> {

                    KerbAdapter adapter     = new KerbAdapter(getBaseView().getContext(), kerbListItems, this);
                    lvKerbs.setAdapter(adapter);

                    toggleLoading(false);
                });
            }
        });
    }

    /**
     * Shows the spinner in place of the list and field and disables create while loading.
     * INVISIBLE keeps their layout space.
     */
    private void toggleLoading(boolean isVisible){
        animView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        lvKerbs.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
        edtKerb.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);

        // Disable the create kerb button
        btnCreateKerb.setEnabled(!isVisible);
        btnCreateKerb.setClickable(!isVisible);
    }

    @Override
    public void kerbItemSelected(KerbListItem item) {
        // Marks each item whose name matches ignoring case and clears the rest; a new adapter is
        // then set to redraw the list.
        for(int i = 0; i < kerbListItems.size(); i++)
            kerbListItems.get(i).setSelected(kerbListItems.get(i).getKerbName().equalsIgnoreCase(item.getKerbName()));

        KerbAdapter adapter     = new KerbAdapter(getBaseView().getContext(), kerbListItems, this);
        lvKerbs.setAdapter(adapter);
        selectedItem        = item;

        // Setting the text does not fire the key listener, so the selection made above is kept.
        edtKerb.setText(item.getKerbName());
    }

    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        // Any key event clears the selection. Returning false leaves the event unconsumed, so the
        // EditText still handles it itself.
        selectedItem    = null;

        // Before suggestions load there is no list to clear.
        if(kerbListItems == null)
            return false;

        for(int j = 0; j < kerbListItems.size(); j++)
            kerbListItems.get(j).setSelected(false);

        KerbAdapter adapter     = new KerbAdapter(getBaseView().getContext(), kerbListItems, this);
        lvKerbs.setAdapter(adapter);

        return  false;
    }

    @Override
    public void onClick(View view) {
        // Names under 4 characters are rejected before the pattern check. For example, "abc" (3)
        // fails here, while "abcd" goes on to the pattern.
        if(edtKerb.getText().toString().length() < 4){
            Toast.makeText(AppContext.getInstance().getContext(),
                    "Please ensure your Kerberos ID has more than 3 characters",Toast.LENGTH_LONG).show();

            edtKerb.requestFocus();
            return;
        }
        else if(!Pattern.compile(kerbPattern).matcher(edtKerb.getText().toString()).matches()){
            Toast.makeText(AppContext.getInstance().getContext(),
                    "Please ensure your Kerberos ID does not start with a digit and does not contain special characters",Toast.LENGTH_LONG).show();

            edtKerb.requestFocus();
            return;
        }

        toggleLoading(true);
        // The button is hidden as well as disabled, and it comes back only on failure, since
        // success navigates away.
        btnCreateKerb.setVisibility(View.INVISIBLE);

        postBackground.post(() -> {

            KrbCreate kerbCreate = new KrbCreate();
            // The name is read from the field inside the background task, after the checks have
            // passed.
            kerbCreate.setKrbName(edtKerb.getText().toString());

        // Create kerb
        KerberosCreateResponse createResponse  = apiService.getAccountApi().createKerberos(kerbCreate);

        // Failure shows the server's error message under a fixed heading and restores the form for
        // another try.
        if(createResponse.getStatus() != ApiResponseStatus.SUCCESS) {
            postUI.post(() -> {
                Toast.makeText(AppContext.getInstance().getContext(),
                        "Unable to create Kerberos ID" + "\n" + createResponse.getErrorMessage() ,Toast.LENGTH_LONG).show();
                toggleLoading(false);
                btnCreateKerb.setVisibility(View.VISIBLE);
            });

            return;
        }

        // Done
        postUI.post(() -> {

            Toast.makeText(AppContext.getInstance().getContext(),
                    "Kerberos ID created successfully",Toast.LENGTH_LONG).show();
            toggleLoading(false);

            // Navigate to create password
            NavHostFragment.findNavController(RegistrationFragment.this)
                    .navigate(R.id.PasswordFragment);
        });
        });
    }

    //region motion handling
    @Override
    public void onVisibilityChanged(boolean visible) {
        // Hides both titles while the keyboard is up; INVISIBLE keeps their space.
        if(visible){
            tvSubTitle.setVisibility(View.INVISIBLE);
            tvTitle.setVisibility(View.INVISIBLE);
        }
        else {
            tvSubTitle.setVisibility(View.VISIBLE);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }
    //endregion
}
