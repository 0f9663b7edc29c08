/*
 * Screen for creating a new event. It reads the event types passed in its intent, fetches display
 * texts in the background, and then, on the UI thread, wires up the embedded EventDetailsFragment
 * and a co-admin list. Co-admins are added from the result of SearchUsersActivity and removed
 * through the onUserRemoved callback, and both paths refresh the list adapter. The save menu item
 * validates the form, builds an Event that includes the co-admins, and posts it on the background
 * handler; back on the UI thread it either closes the screen or shows an error toast.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.AppContext;
import edu.mit.visitorAccess.core.application.Utils;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventAdmin;
import edu.mit.visitorAccess.core.domain.EventDetails;
import edu.mit.visitorAccess.core.domain.EventResponse;
import edu.mit.visitorAccess.core.domain.EventType;
import edu.mit.visitorAccess.core.domain.TextResponse;
import edu.mit.visitorAccess.core.domain.UserProfile;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;
import edu.mit.visitorAccess.core.presentation.Loader;

import java.util.ArrayList;
import java.util.List;

public class NewEventActivity extends ActivityBase implements MenuItem.OnMenuItemClickListener, View.OnClickListener, IUserSelectionListener {
    /**
     * Intent extra key under which the caller passes the event types as a parcelable ArrayList.
     */
    public static final String EVENT_TYPES = "EVENT_TYPES";
    private static final String TAG = NewEventActivity.class.getCanonicalName();
    /**
     * Co-admins chosen so far. The list is created inside the UI step of bindControls, so it is
     * null until that step has run.
     */
    private List<UserProfile> lstCoAdmins;
    private List<EventType> lstEventTypes;
    private Loader loader;
    private Dialog progressBar;
    private MenuItem itemSave;
    /**
     * Assigned only in the UI step of bindControls; saveNewEvent returns early while it is still
     * null.
     */
    private EventDetailsFragment detailsFragment;
    private RecyclerView viewCoAdmins;
    private UsersAdapter adapter;
    private Button btnCoAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_new_invite);
        init();
        getSupportActionBar().setTitle("Events");

        // Read before bindControls because its UI step hands this list to the fragment, and the
        // fragment's setLstEventTypes needs it to be non-empty.
        lstEventTypes = getIntent().getParcelableArrayListExtra(EVENT_TYPES);

        loader = new Loader();
        bindControls();
    }

    /**
     * Only the save item is registered with this listener, in onCreateOptionsMenu, so every click
     * here means save.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        saveNewEvent();
        return true;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == btnCoAdmin.getId()) {
            Intent intent = new Intent(this, SearchUsersActivity.class);
            // The same request code is checked in onActivityResult to pick up the chosen user.
            startActivityForResult(intent, 4455);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The selected user arrives as a serialized byte array and is appended to the co-admin
        // list. A missing array adds nothing, and any exception while reading or deserializing
        // leaves the list unchanged.
        if (requestCode == 4455) {
            try {
                byte[] userdata = data.getByteArrayExtra("SELECTED_USER");
                if (userdata != null) {
                    UserProfile coAdmin = (UserProfile) Utils.fromByteArray(userdata);
                    lstCoAdmins.add(coAdmin);
                    adapter.setItems(lstCoAdmins);
                }
            } catch (Exception ex) {

            }

        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu_save, menu);
        this.itemSave = menu.findItem(R.id.action_save);
        if (itemSave != null) {
            itemSave.setOnMenuItemClickListener(this);
        }
        return (true);
    }

    @Override
    protected void init() {
        super.init();

    }

    private void bindControls() {
        // The text fetch runs on the background handler, and the UI work is queued only after it
        // returns, whether or not it succeeded. A failed fetch is only logged, and textsMap keeps
        // its previous contents.
        postBackground.post(() -> {
            TextResponse textResponse = apiService.getVisitorApi().getTexts(false);
            if (textResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                textsMap = textResponse.getTextMap();
            } else {
                Log.e(TAG, "Could not get texts: " + textResponse.getHttpCode() + " " + textResponse.getErrorMessage());
            }
            postUI.post(() -> {
                detailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
                detailsFragment.init();
                detailsFragment.setReadOnly(false);
                // Fills the type drop-down and preselects the first type.
                detailsFragment.setLstEventTypes(lstEventTypes);

                btnCoAdmin = (Button) findViewById(R.id.btn_co_admins);
                btnCoAdmin.setEnabled(true);
                btnCoAdmin.setOnClickListener(this);
                btnCoAdmin.setText(getText(btnCoAdmin, "visitor-admin.event.adminaction"));

                viewCoAdmins = (RecyclerView) findViewById(R.id.lst_co_admins);
                // The adapter holds this same list instance, and later additions and removals are
                // pushed to it with setItems.
                lstCoAdmins = new ArrayList<>();
                adapter = new UsersAdapter(lstCoAdmins, this, this, this, true);
                LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getInstance().getContext(), RecyclerView.VERTICAL, false);
                viewCoAdmins.setLayoutManager(layoutManager);
                viewCoAdmins.setHasFixedSize(false);

                viewCoAdmins.setAdapter(adapter);

            });

        });


    }

    /**
     * Does nothing until bindControls has found the fragment. It also stops when validation fails,
     * since validateFields marks the missing fields itself.
     */
    private void saveNewEvent() {
        if (detailsFragment == null) {
            return;
        }
        if (detailsFragment.validateFields()) {
            EventDetails eventDetails = detailsFragment.getEventDetails();

            Event eventEntity = new Event();
            eventEntity.setName(eventDetails.getEventName());
            eventEntity.setDescription(eventDetails.getEventDescription());
            eventEntity.setLocation(eventDetails.getEventLocation());
            // Start and end come from the combined date-time getters of EventDetails rather than
            // from the separate date and time strings.
            eventEntity.setStartDate(eventDetails.getEventStartDateTime());
            eventEntity.setEndDate(eventDetails.getEventEndDateTime());
            eventEntity.setCoAdmins(getSelectedCoAdmins());
            eventEntity.setFoodAtEvent(eventDetails.isFoodAtEvent());
            eventEntity.setOutdoorEvent(eventDetails.isOutdoorEvent());
            eventEntity.setEventType(eventDetails.getEventType());

            Log.d(TAG, "Saving Event: " + eventEntity.toString());
            // The progress dialog is shown before the request is queued, and it is dismissed on
            // the UI thread in both the error branch and the success branch.
            progressBar = loader.show(this, "Saving Event");
            postBackground.post(() -> {
                EventResponse eventResponse = apiService.getVisitorApi().postNewEvent(eventEntity); //Save new event
                if (eventResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Error saving new event: " + eventResponse.getHttpCode() + " " + eventResponse.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(NewEventActivity.this, "Error saving new event", Toast.LENGTH_LONG).show();
                    }); //MUST PERFORM UI OPERATIONS ON MAIN THREAD
                } else {
                    Log.d(TAG, "Successfully saved: " + eventResponse.getEvent().toString());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        // Closing the activity on success returns the user to the previous screen.
                        finish();
                    });
                }
            });
        }
    }

    /**
     * Converts each selected UserProfile into an EventAdmin, copying the department into dlc along
     * with krbName, mitId and the full name. With no co-admins the result is an empty list.
     */
    private List<EventAdmin> getSelectedCoAdmins() {
        List<EventAdmin> final_coAdminList = new ArrayList<>();
        lstCoAdmins.forEach(item -> {
            EventAdmin admin = new EventAdmin();
            admin.setDlc(item.getDepartment());
            admin.setKrbName(item.getKrbName());
            admin.setMitId(item.getMitId());
            admin.setName(item.getFullName());
            final_coAdminList.add(admin);
        });
        return final_coAdminList;

    }

    @Override
    public void onUserSelected(UserProfile user) {

    }

    /**
     * Removal uses equals, so the profile passed in must match one held in the list for anything
     * to be removed; the adapter is then given the updated list.
     */
    @Override
    public void onUserRemoved(UserProfile user) {
        lstCoAdmins.remove(user);
        adapter.setItems(lstCoAdmins);

    }


}
