/*
 * A full-screen dialog that shows and edits the traveler's own contact and an emergency contact
 * for the current trip. On start, two background tasks fetch each contact type from the travel API
 * and post the first result of each into the text fields on the UI thread. Every edit re-checks
 * that all six fields have text to decide whether Save is enabled, and refreshes the "*Required"
 * helper texts. Save writes both contacts in parallel background tasks and joins them through a
 * latch before updating trip progress, notifying the host activity and dismissing the dialogs. The
 * contact fields are shared between the load and save tasks.
 */
package edu.mit.atlas.presentation.ui.travel.fragments;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostBackground;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.TravelContact;
import edu.mit.atlas.domain.travel.TravelContactResponse;
import edu.mit.atlas.domain.travel.TravelContactsResponse;
import edu.mit.atlas.presentation.ui.travel.TravelIteneraryActivity;
import edu.mit.atlas.presentation.ui.travel.TravelTextConstants;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public class TravelContactDetailsFragment extends DialogFragment implements View.OnClickListener, TextWatcher{

    private TextView tvTravelContactClose;
    private TextView tvTravelContactSave;

    /**
     * Contact type sent to getContacts and stored by setContactType, so the same string selects
     * and tags the traveler's own contact; EMERGENCY does the same for the emergency contact.
     */
    private final String SELF = "self";
    private final String EMERGENCY = "emergency";
    /**
     * Helper text that hideHelperText puts under any field left empty.
     */
    private final String sRequired = "*Required";

    private TextInputEditText etTravelContactMyPhone;
    private TextInputEditText etTravelContactMyAddress;

    private TextInputEditText etTravelContactEmergencyName;
    private TextInputEditText etTravelContactEmergencyPhone;
    private TextInputEditText etTravelContactEmergencyEmail;
    private TextInputEditText etTravelContactEmergencyRelation;

    /**
     * Null until a load returns at least one contact or a save builds one. After a successful save
     * it holds the server's returned copy, so a second Save in the same dialog sends that copy.
     */
    private TravelContact myContact;
    private TravelContact emergencyContact;

    private TravelContact localContact;

    // threading with our specific functions for background and UI updates
    private ThreadPostBackground mPostBackground = new ThreadPostBackground();
    private ThreadPostUI mPostUI = new ThreadPostUI();

    /**
     * The framework recreates fragments through a public no-argument constructor, so this must
     * stay.
     */
    public TravelContactDetailsFragment() {}

    public static TravelContactDetailsFragment newInstance() {
        // The bundle carries no values, and nothing in this class reads it.
        Bundle args = new Bundle();
        TravelContactDetailsFragment fragment = new TravelContactDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog's title bar and applies the travel activity theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_TravelActivity);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_details, container, false);
        return view;
    }

    /**
     * onStart comes after onViewCreated, so the text fields already exist when the load results
     * are posted. It runs on every start, so the fields are refilled from the server each time the
     * dialog becomes visible again.
     */
    public void onStart() {

        super.onStart();

        loadMyContact();
        loadEmergencyContact();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        tvTravelContactClose = (TextView) view.findViewById(R.id.tvTravelContactClose);
        tvTravelContactClose.setOnClickListener(this);

        tvTravelContactSave = (TextView) view.findViewById(R.id.tvTravelContactSave);
        // Save starts off and gray. Filling the fields from a load fires the text watcher, so
        // complete loaded contacts enable it without any typing.
        tvTravelContactSave.setEnabled(false);
        tvTravelContactSave.setTextColor(Color.GRAY);
        tvTravelContactSave.setOnClickListener(this);


        etTravelContactMyPhone = (TextInputEditText) view.findViewById(R.id.etTravelContactMyPhone);
        // Each field uses this fragment as its watcher. Any edit in any field re-runs enableSave
        // and refreshes all six helper texts.
        etTravelContactMyPhone.addTextChangedListener(this);

        etTravelContactMyAddress = (TextInputEditText) view.findViewById(R.id.etTravelContactMyAddress);
        etTravelContactMyAddress.addTextChangedListener(this);

        etTravelContactEmergencyName = (TextInputEditText) view.findViewById(R.id.etTravelContactEmergencyName);
        etTravelContactEmergencyName.addTextChangedListener(this);

        etTravelContactEmergencyPhone = (TextInputEditText) view.findViewById(R.id.etTravelContactEmergencyPhone);
        etTravelContactEmergencyPhone.addTextChangedListener(this);

        etTravelContactEmergencyEmail = (TextInputEditText) view.findViewById(R.id.etTravelContactEmergencyEmail);
        etTravelContactEmergencyEmail.addTextChangedListener(this);

        etTravelContactEmergencyRelation = (TextInputEditText) view.findViewById(R.id.etTravelContactEmergencyRelation);
        etTravelContactEmergencyRelation.addTextChangedListener(this);

        TextView contactsHeading = view.findViewById(R.id.tvTravelContacts);
        contactsHeading.setText(TravelTextConstants.getResText("travel.program.contacts.heading", "Contact Details"));

        TextView tvTravelContactsTravelerHeading = view.findViewById(R.id.travelContactsTraveler);
        tvTravelContactsTravelerHeading.setText(TravelTextConstants.getResText("travel.program.contacts.details.traveler.heading", "Contact Details"));

        TextView tvTravelContactsLocalHeading = view.findViewById(R.id.travelContactsLocal);
        tvTravelContactsLocalHeading.setText(TravelTextConstants.getResText("travel.program.contacts.details.local.heading", "Contact Details"));



    }


    private void loadMyContact() {
        mPostBackground.post(() -> {

            // A blocking API call, which is why it runs inside the background post.
            TravelContactsResponse res = TravelUtil.getApi().getContacts(SELF, TravelUtil.getTripID());

            if ( res.getStatus() == ApiResponseStatus.SUCCESS) {
                List<TravelContact> contacts = res.getContacts();
                // Only the first contact is used. A null or empty list leaves myContact as it was
                // and the fields untouched.
                if ( contacts != null && contacts.size() > 0 ) {
                    myContact = contacts.get(0);
                    // Views may only be changed on the UI thread, so the setText calls are posted
                    // there.
                    mPostUI.post(() -> {
                        etTravelContactMyPhone.setText( myContact.getPhoneNumber() );
                        etTravelContactMyAddress.setText( myContact.getContactAddress() );
                    });
                }
            } else {
                // A failed load is only logged, and the fields keep whatever they held.
                System.err.println("no my contact "+res.getErrorDetail()+" "+res.getErrorMessage());
            }
        });
    }

    private void loadEmergencyContact() {
        mPostBackground.post(() -> {

            TravelContactsResponse res = TravelUtil.getApi().getContacts(EMERGENCY, TravelUtil.getTripID());

            if ( res.getStatus() == ApiResponseStatus.SUCCESS) {
                List<TravelContact> contacts = res.getContacts();
                if (contacts != null && contacts.size() > 0) {
                    emergencyContact = contacts.get(0);
                    mPostUI.post(() -> {
                        etTravelContactEmergencyName.setText( emergencyContact.getContactName() );
                        etTravelContactEmergencyPhone.setText( emergencyContact.getPhoneNumber() );
                        etTravelContactEmergencyEmail.setText( emergencyContact.getEmailAddress() );
                        etTravelContactEmergencyRelation.setText( emergencyContact.getContactRelation() );
                    });
                }
            } else {
                System.err.println("no emergency contact "+res.getErrorDetail()+" "+res.getErrorMessage());
            }
        });
    }

    /**
     * Walks the fragment tree depth-first and dismisses every DialogFragment, this one included.
     * dismissAllowingStateLoss avoids the exception a plain dismiss throws once the activity has
     * saved its state.
     */
    private void dismissAllDialogs(FragmentManager manager) {
        List<Fragment> fragments = manager.getFragments();
        if ( fragments == null ) return;
        for (Fragment frag: fragments ) {
            if ( frag instanceof DialogFragment ) {
                DialogFragment df = (DialogFragment) frag;
                df.dismissAllowingStateLoss();
            }
            // Recurses into every fragment, not just dialogs, so dialogs hosted by child fragments
            // are found too.
            FragmentManager childManager = frag.getChildFragmentManager();
            if ( childManager != null )
                dismissAllDialogs(childManager);
        }
    }

    public void onClick(View v) {
        if ( v.getId() == tvTravelContactClose.getId() ) {
            // Close dismisses without saving, so any edits are dropped.
            dismissAllDialogs(getActivity().getSupportFragmentManager());
        } else if ( v.getId() == tvTravelContactSave.getId() ) {
            // saveContacts only posts the work. The activity is notified and the dialogs are
            // dismissed once both contacts are saved; Save stays off until then.
            tvTravelContactSave.setEnabled(false);
            saveContacts();
        }

    }

    private void saveContacts() {
        // Reuses the loaded contact so the server can update it rather than add another one. If
        // nothing was loaded, a new contact is built. Each save counts down saved, and marks failed
        // when the server does not take it.
        CountDownLatch saved = new CountDownLatch(2);
        // An atomic flag, so a failure set on one background thread is seen by the task that waits
        // on the latch.
        AtomicBoolean failed = new AtomicBoolean(false);
        mPostBackground.post(() -> {

            if (myContact == null) {
                myContact = new TravelContact();
            }
            myContact.setContactType(SELF);
            // Field text is read when the task runs, not when Save was clicked.
            myContact.setPhoneNumber(etTravelContactMyPhone.getText().toString());
            myContact.setContactAddress(etTravelContactMyAddress.getText().toString());
            myContact.setTripId(TravelUtil.getTripID());
            myContact.setProgramId(TravelUtil.getTripModel().getProgramId());

            TravelContactResponse res = TravelUtil.getApi().addOrUpdateContact(myContact, true);
            if (res.getStatus() == ApiResponseStatus.SUCCESS) {
                myContact = res.getContact();
            } else {
                System.err.println("failed to save myContact " + res.getErrorMessage() + " " + res.getErrorDetail());
                failed.set(true);
            }
            // Counted down on both success and failure, so the latch reaches zero once both tasks
            // finish.
            saved.countDown();
        });

        mPostBackground.post(() -> {

            if (emergencyContact == null) {
                emergencyContact = new TravelContact();
            }
            emergencyContact.setContactType(EMERGENCY);
            emergencyContact.setContactName(etTravelContactEmergencyName.getText().toString());
            emergencyContact.setPhoneNumber(etTravelContactEmergencyPhone.getText().toString());
            emergencyContact.setEmailAddress(etTravelContactEmergencyEmail.getText().toString());
            emergencyContact.setContactRelation(etTravelContactEmergencyRelation.getText().toString());
            emergencyContact.setTripId(TravelUtil.getTripID());
            emergencyContact.setProgramId(TravelUtil.getTripModel().getProgramId());

            TravelContactResponse res = TravelUtil.getApi().addOrUpdateContact(emergencyContact, true);
            if (res.getStatus() == ApiResponseStatus.SUCCESS) {
                emergencyContact = res.getContact();
            } else {
                System.err.println("failed to save emergencyContact " + res.getErrorMessage() + " " + res.getErrorDetail());
                failed.set(true);
            }
            saved.countDown();
        });

        // Waits for both saves. If one failed, the dialog stays open with the typed text and says
        // so. Otherwise traveler, emergency and local progress are marked done (with no progress
        // object nothing is sent), the activity is told and the dialogs are dismissed.
        mPostBackground.post(() -> {

            try {
                // Blocks this background task until both saves have counted down.
                saved.await();
            } catch (InterruptedException e) {
                // If interrupted, it returns with no UI change, so Save stays disabled.
                return;
            }
            if (failed.get()) {
                mPostUI.post(() -> {
                    // The dialog may have been detached while the saves ran, and then there is no
                    // activity to show an alert on.
                    if (getActivity() == null)
                        return;
                    // Turns Save back on only if all six fields still have text.
                    enableSave();
                    new AlertDialog.Builder(getActivity()).setMessage("Contacts could not be saved.").show();
                });
                return;
            }
            // This marks traveler, emergency and local info as done
            if (TravelUtil.getProgress() != null ) {
                TravelUtil.getProgress().setTravelerInfo(true);
                TravelUtil.getProgress().setEmergencyInfo(true);
                TravelUtil.getProgress().setLocalInfo(true);
                // A failed progress update is only logged. The activity is still told and the
                // dialogs are still dismissed.
                if ( TravelUtil.getApi().updateProgress(TravelUtil.getProgress()).getStatus() != ApiResponseStatus.SUCCESS) {
                    System.err.println("Travel: error updating progress for Emergency Contact");
                }
            }
            mPostUI.post(() -> {
                // Update the activity that we have saved the contacts
                if ( getActivity() != null) {
                    ((TravelIteneraryActivity) getActivity()).savedContacts();
                    dismissAllDialogs(getActivity().getSupportFragmentManager());
                }
            });
        });

    }

    /**
     * A field counts as filled at length one or more, with no trimming. For example, a phone of "
     * " has length 1 and passes.
     */
    private void enableSave() {
        if ( etTravelContactMyPhone.getText().toString().length() > 0
        && etTravelContactMyAddress.getText().toString().length() > 0
                && etTravelContactEmergencyName.getText().toString().length() > 0
                && etTravelContactEmergencyPhone.getText().toString().length() > 0
                && etTravelContactEmergencyEmail.getText().toString().length() > 0
                && etTravelContactEmergencyRelation.getText().toString().length() > 0
        ) {
            tvTravelContactSave.setEnabled(true);
            tvTravelContactSave.setTextColor(Color.WHITE);
        } else {
            tvTravelContactSave.setEnabled(false);
            tvTravelContactSave.setTextColor(Color.GRAY);
        }
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged ( CharSequence s, int start, int before, int count) {
        // Called for every change in any of the six fields, including programmatic setText from
        // the loads.
        enableSave();
    }

    @Override
    public void afterTextChanged( Editable s) {
        // The watcher is not told which field changed, so all six helper texts are refreshed.
        hideHelperText(etTravelContactMyPhone);
        hideHelperText(etTravelContactMyAddress);
        hideHelperText(etTravelContactEmergencyName);
        hideHelperText(etTravelContactEmergencyPhone);
        hideHelperText(etTravelContactEmergencyEmail);
        hideHelperText(etTravelContactEmergencyRelation);
    }

    /**
     * Acts only when the field's grandparent is a TextInputLayout, and otherwise changes nothing.
     * A field with text gets no helper text; an empty one shows sRequired.
     */
    private void hideHelperText(TextView v) {

        if (v.getParent().getParent() instanceof TextInputLayout) {
            if (v.getText().length() > 0) {
                ((TextInputLayout)v.getParent().getParent()).setHelperText(null);
            } else {
                ((TextInputLayout)v.getParent().getParent()).setHelperText(sRequired);
            }
        }
    }


}
