/*
 * Edits an existing event passed in as JSON in the EVENT intent extra and saves it through the
 * visitor API. The extra is parsed into originalEvent, whose co-admins are copied into lstCoAdmins
 * as UserProfile rows for a removable UsersAdapter list, while the other fields fill an editable
 * EventDetailsFragment. Co-admins are added through a SearchUsersActivity round trip and removed
 * through the adapter's callback, and both change lstCoAdmins in place. Saving copies the form
 * values and the co-admin list back onto originalEvent, sends it on a background thread, and on
 * success opens EventActivity with the updated event and finishes.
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

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.AppContext;
import edu.mit.visitorAccess.core.application.Utils;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventAdmin;
import edu.mit.visitorAccess.core.domain.EventDetails;
import edu.mit.visitorAccess.core.domain.EventResponse;
import edu.mit.visitorAccess.core.domain.UserProfile;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;
import edu.mit.visitorAccess.core.presentation.Loader;
import edu.mit.visitorAccess.core.presentation.dto.EventDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UpdateEventActivity extends ActivityBase implements MenuItem.OnMenuItemClickListener, View.OnClickListener, IUserSelectionListener {
    /**
     * MONTH_DAY and TIME split one Date into the separate date and time texts the details fragment
     * takes; in an English locale TIME shows 14:05 as 2:05 PM.
     */
    private final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    private final SimpleDateFormat MONTH_DAY = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    private final SimpleDateFormat TIME = new SimpleDateFormat("h:mm aa", Locale.getDefault());
    public static final SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static final String TAG = UpdateEventActivity.class.getName();

    /**
     * Parsed from the EVENT extra and edited in place by updateEvent before being sent as the
     * request body, so any field the form does not set keeps its loaded value.
     */
    private Event originalEvent;
    private EventDetailsFragment detailsFragment;
    private MenuItem itemUpdate;
    private Loader loader;
    private Dialog progressBar;
    private Button btnCoAdmin;
    private RecyclerView viewCoAdmins;
    /**
     * Co-admin list shared by reference with the adapter; additions and removals change it
     * directly and then call setItems to redraw.
     */
    private List<UserProfile> lstCoAdmins;
    private UsersAdapter adapter;

    public final static String EVENT = "EVENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_update_invite);
        init();
        getSupportActionBar().setTitle("Events");
        // Order matters: refreshEvent must fill originalEvent before getUserProfile reads its
        // co-admins, and lstCoAdmins must exist before bindControls hands it to the adapter and
        // populates the form.
        refreshEvent();
        lstCoAdmins = getUserProfile();
        loader = new Loader();
        bindControls();
    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Only the save item is given this listener, in onCreateOptionsMenu.
        updateEvent();
        return true;
    }
    @Override
    public void onClick(View view) {
        if(view.getId() == btnCoAdmin.getId()){
            // 4455 is the request code that onActivityResult matches, so the two values must stay
            // equal.
            startActivityForResult(new Intent(this, SearchUsersActivity.class), 4455);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);
        switch (requestCode) {
            case 4455:
                // data is null when the user search is cancelled
                if (data == null) {
                    break;
                }
                // The chosen user comes back serialized as bytes and is restored with
                // Utils.fromByteArray; each result appends, so choosing someone already listed
                // adds a second row.
                byte[] selectedUser = data.getByteArrayExtra("SELECTED_USER");
                if(selectedUser != null){
                    UserProfile userProfile = (UserProfile) Utils.fromByteArray(selectedUser);
                    lstCoAdmins.add(userProfile);
                    adapter.setItems(lstCoAdmins);
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu_save, menu);
        this.itemUpdate = menu.findItem(R.id.action_save);
        if (this.itemUpdate != null) {
            this.itemUpdate.setOnMenuItemClickListener(this);
        }
        return true;
    }

    private void bindControls(){
        // Finds the fragment declared in the layout, makes it editable and gives it the event
        // types forwarded from the calling intent before populateFields calls setEventTypeByValue.
        detailsFragment = ((EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment));
        detailsFragment.init();
        detailsFragment.setReadOnly(false);
        detailsFragment.setLstEventTypes(getIntent().getParcelableArrayListExtra(EventActivity.EVENT_TYPES));
        btnCoAdmin = findViewById(R.id.btn_co_admins);
        btnCoAdmin.setEnabled(true);
        btnCoAdmin.setOnClickListener(this);
        viewCoAdmins = findViewById(R.id.lst_co_admins);
        // The activity serves as context, selection listener and ActivityBase parent; true makes
        // each row show its remove icon.
        adapter = new UsersAdapter(lstCoAdmins, this, this, this, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AppContext.getInstance().getContext(), LinearLayoutManager.VERTICAL, false);
        viewCoAdmins.setLayoutManager(linearLayoutManager);
        viewCoAdmins.setHasFixedSize(false);
        viewCoAdmins.setAdapter(adapter);

        populateFields(originalEvent);
    }
    private void updateEvent(){
        // Nothing is changed or sent when validation fails.
        if(detailsFragment.validateFields()) {
            EventDetails eventDetails = detailsFragment.getEventDetails();
            originalEvent.setName(eventDetails.getEventName());
            originalEvent.setDescription(eventDetails.getEventDescription());
            originalEvent.setLocation(eventDetails.getEventLocation());
            originalEvent.setStartDate(eventDetails.getEventStartDateTime());
            originalEvent.setEndDate(eventDetails.getEventEndDateTime());
            originalEvent.setEventType(eventDetails.getEventType());
            originalEvent.setFoodAtEvent(eventDetails.isFoodAtEvent());
            originalEvent.setOutdoorEvent(eventDetails.isOutdoorEvent());
            // Co-admins are rebuilt from lstCoAdmins and replace the loaded list, so rows removed
            // in the adapter are dropped from the saved event.
            originalEvent.setCoAdmins(getSelectedCoAdmins());

            Log.d(TAG, "Updating Event: " + originalEvent.toString());
            progressBar = loader.show(this, "Updating Event");
            // The API call runs on the background handler; every view change after it is posted
            // back to the UI thread, as Android requires.
            postBackground.post(() -> {
                EventResponse response = apiService.getVisitorApi().updateEvent(originalEvent);
                if (response.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Error updating new event: " + response.getHttpCode() + " " + response.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(UpdateEventActivity.this, "Error updating new event", Toast.LENGTH_LONG).show();
                    });
                } else {
                    Log.d(TAG, "Successfully updated: " + originalEvent.toString());
                    postUI.post(() -> {
                        ObjectMapper mapper = new ObjectMapper();
                        try {
                            // The updated event is mapped back with EventMapper and serialized the
                            // same way refreshEvent reads it, and the event types are forwarded so
                            // EventActivity gets the same extras this screen received.
                            startActivity(new Intent(this, EventActivity.class).putExtra(EVENT, mapper.writeValueAsString(EventMapper.map(originalEvent)))
                                    .putParcelableArrayListExtra(EventActivity.EVENT_TYPES, getIntent().getParcelableArrayListExtra(EventActivity.EVENT_TYPES)));
                        } catch(Exception e) {
                            // If serialization fails only a toast is shown; the loader is still
                            // dismissed and the screen still finishes.
                            Log.e(TAG, "Error getting Event", e);
                            Toast.makeText(AppContext.getInstance().getContext(), "Error getting Event", Toast.LENGTH_LONG).show();
                        }
                        progressBar.dismiss();
                        finish();
                    });
                }
            });
        }
    }
    /**
     * Converts each UserProfile row to an EventAdmin, with department becoming dlc and the full
     * name becoming name; it is the reverse of getUserProfile.
     */
    private List<EventAdmin> getSelectedCoAdmins(){
        List<EventAdmin> admins = new ArrayList<>();
        lstCoAdmins.forEach(u -> {
            EventAdmin admin = new EventAdmin();
            admin.setDlc(u.getDepartment());
            admin.setKrbName(u.getKrbName());
            admin.setMitId(u.getMitId());
            admin.setName(u.getFullName());
            admins.add(admin);
        });
        return admins;
    }
    private List<UserProfile> getUserProfile(){
        List<UserProfile> admins = new ArrayList<>();
        originalEvent.getCoAdmins().forEach(ca -> {
            UserProfile admin = new UserProfile();
            admin.setDepartment(ca.getDlc());
            admin.setKrbName(ca.getKrbName());
            admin.setMitId(ca.getMitId());
            // The whole stored name goes into the first name and middle and last are empty, so the
            // adapter's first, middle and last concatenation shows that name followed by two
            // spaces.
            admin.setFirstName(ca.getName());
            admin.setMiddleName("");
            admin.setLastName("");
            admins.add(admin);
        });
        return admins;
    }

    /**
     * Tapping a row does nothing on this screen; only removal changes the list.
     */
    @Override
    public void onUserSelected(UserProfile item) {

    }

    @Override
    public void onUserRemoved(UserProfile item) {
        // List.remove drops the first element that UserProfile.equals matches, or nothing if none
        // matches; the adapter then redraws from the same list.
        lstCoAdmins.remove(item);
        adapter.setItems(lstCoAdmins);
    }

    /**
     * Runs after onCreate as well. The EVENT extra is parsed again only while no event has been
     * loaded, so a resume, including the return from SearchUsersActivity, keeps the edited text
     * fields.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (originalEvent == null) {
            refreshEvent();
            populateFields(originalEvent);
        }
    }
    private void refreshEvent(){
        // On a missing extra or a parse failure originalEvent keeps its previous value, null on
        // first load, and populateFields then leaves the form untouched.
        String eventString = getIntent().getStringExtra(EVENT);
        if(eventString != null){
            try {
                ObjectMapper mapper = new ObjectMapper();
                originalEvent = EventMapper.map(mapper.readValue(eventString, EventDto.class));
            } catch(Exception e){
                Log.e(TAG, "Unable to parse event", e);
            }
        }

    }

    private void populateFields(Event event){
        // A null event leaves every field and the co-admin rows as they are.
        if(event != null) {
            originalEvent = event;

            detailsFragment.setEventName(event.getName());
            detailsFragment.setEventDescription(event.getDescription());
            detailsFragment.setEventLocation(event.getLocation());

            // Both formats use the device locale, so MONTH_DAY yields an abbreviated month name, a
            // two-digit day and a four-digit year.
            detailsFragment.setEventEndDate(MONTH_DAY.format(event.getEndDate()));
            detailsFragment.setEventEndTime(TIME.format(event.getEndDate()));

            detailsFragment.setEventStartDate(MONTH_DAY.format(event.getStartDate()));
            detailsFragment.setEventStartTime(TIME.format(event.getStartDate()));
            detailsFragment.setOutdoorEvent(event.isOutdoorEvent());
            detailsFragment.setFoodAtEvent(event.isFoodAtEvent());
            detailsFragment.setEventTypeByValue(event.getEventType());

            adapter.setItems(lstCoAdmins);
        }
    }
}
