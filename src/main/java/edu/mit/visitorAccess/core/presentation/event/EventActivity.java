/*
 * Shows one event to its administrator in read-only form and offers update, share, scan-in and
 * delete actions. The event arrives as a JSON extra under EVENT and the event types under
 * EVENT_TYPES; refreshEvent parses them through EventDto and EventMapper into originalEvent and
 * turns its co-admins into UserProfile rows. onCreate parses first, then bindControls wires the
 * views, picks the share or scan layout from the start date and calls populateFields to fill the
 * details fragment and co-admin list. Outgoing actions serialize originalEvent back to JSON the
 * same way for the next screen.
 */
package edu.mit.visitorAccess.core.presentation.event;

import android.content.Intent;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.AppContext;
import edu.mit.visitorAccess.core.application.DateFormatterHelper;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventType;
import edu.mit.visitorAccess.core.domain.UserProfile;
import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.ActivityBase;
import edu.mit.visitorAccess.core.presentation.dto.EventDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventMapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the update menu item's click listener and passes itself to the co-admin
 * UsersAdapter.
 */
public class EventActivity extends ActivityBase implements MenuItem.OnMenuItemClickListener, View.OnClickListener, IUserSelectionListener {

    /**
     * Intent extra keys: EVENT carries the event as JSON text and EVENT_TYPES a parcelable list of
     * event types; the same keys are used when handing the event on to the update and share
     * screens.
     */
    public static final String EVENT_TYPES = "EVENT_TYPES";
    public static final String EVENT = "EVENT";
    private static final String TAG = EventActivity.class.getName();

    /**
     * Stays null if the EVENT extra is missing or fails to parse. bindControls reads its start
     * date and status, so it must be set before that method runs.
     */
    private Event originalEvent;
    /**
     * Co-admins of originalEvent converted to UserProfile objects for the UsersAdapter, rebuilt on
     * each successful refreshEvent.
     */
    private List<UserProfile> lstCoAdmins;

    //Layout elements
    private EventDetailsFragment detailsFragment;
    private Button btnShareEvent;
    private Button btnScanEvent;
    private Button btnDeleteEvent;
    private Button btnCoAdmin;
    private MenuItem itemUpdate;
    private TextView tvEventTitle;
    private TextView tvEventDescription;
    private ImageView ivEvent;


    private RecyclerView viewCoAdmins;
    private UsersAdapter adapter;

    private Loader loader;
    private Dialog progressBar;

    /**
     * Month abbreviation, two-digit day and year, used for the start and end dates in the details
     * fragment.
     */
    private final SimpleDateFormat MONTH_DAY = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    private final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
    public static final SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * 12-hour clock with an AM/PM marker and no leading zero on the hour, so 15:07 shows as 3:07
     * PM in an English locale.
     */
    private final SimpleDateFormat TIME = new SimpleDateFormat("h:mm aa", Locale.getDefault());
    private List<EventType> lstEventTypes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_event);

        init();
        getSupportActionBar().setTitle("Event");

        // refreshEvent must run before bindControls, which reads originalEvent's start date and
        // status and builds the adapter from lstCoAdmins.
        refreshEvent();
        bindControls();

        Log.d(TAG, "Time again:"+ DateFormatterHelper.formatToISO8601_local(new Date()));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Serialization and startActivity both happen inside the postUI runnable. Any exception
        // there, including a null lstEventTypes in the ArrayList copy, is caught and shown as a
        // toast, and the screen is not started.
        postBackground.post(()-> postUI.post(()->{
           ObjectMapper mapper = new ObjectMapper();
            try {
                // EventMapper turns the domain event back into its DTO before Jackson writes it,
                // matching the EventDto form that refreshEvent reads.
                String value = mapper.writeValueAsString(EventMapper.map(originalEvent));
                // The event types go along, as the details form of the update screen needs them.
                startActivity(new Intent(EventActivity.this, UpdateEventActivity.class).putExtra(EVENT, value)
                        .putParcelableArrayListExtra(EVENT_TYPES, new ArrayList<>(lstEventTypes)));
            }catch(Exception e){
                Log.e(TAG, "Error getting Event", e);
                Toast.makeText(AppContext.getInstance().getContext(), "Error getting Event", Toast.LENGTH_LONG).show();
            }
        }));
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.admin_menu_update, menu);
        // The update action is wired only if the inflated menu defines action_update.
        itemUpdate = menu.findItem(R.id.action_update);
        if(itemUpdate != null){
            itemUpdate.setOnMenuItemClickListener(this);
        }

        return true;
    }


    @Override
    public void onBackPressed() {
        // Back goes to the main landing page instead of the previous screen.
        navToClass(getMainLandingPage(), true);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // Runs after onCreate on first show and again after every resume. It re-reads the intent
        // extras and refills the fields and co-admin list, which needs the adapter that
        // bindControls builds.
        refreshEvent();
        populateFields(originalEvent);
    }

    @Override
    public void onUserSelected(UserProfile userProfile) {

    }

    @Override
    public void onUserRemoved(UserProfile userProfile) {

    }

    //Layout functions
    private void bindControls() {

        //Event details fragment
        detailsFragment = (EventDetailsFragment) getSupportFragmentManager().findFragmentById(R.id.event_details_fragment);
        // The fragment is initialised and made read-only before populateFields writes into it at
        // the end of this method.
        detailsFragment.init();
        detailsFragment.setReadOnly(true);

        //Layout controls
        tvEventTitle = (TextView) findViewById(R.id.tvEventTitle);
        tvEventDescription = (TextView) findViewById(R.id.tvEventDescription);


        //Delete
        btnDeleteEvent = (Button) findViewById(R.id.btnDeleteEvent);
        btnDeleteEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleDeleteEvent();
            }
        });

        //Icon
        ivEvent = (ImageView) findViewById(R.id.ivEvent);

        //Share Event
        btnShareEvent = (Button) findViewById(R.id.btnShareEvent);
        btnShareEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postBackground.post(()-> postUI.post(()-> {
                    ObjectMapper mapper = new ObjectMapper();
                    try{
                        // The share screen receives the same JSON form of the event under EVENT.
                        String value = mapper.writeValueAsString(EventMapper.map(originalEvent));
                        navToClass(ShareEventActivity.class, false, EVENT, value);
                    }catch(Exception e){
                        Log.e(TAG, "Error getting Event", e);
                        Toast.makeText(AppContext.getInstance().getContext(), "Error getting Event", Toast.LENGTH_LONG).show();
                    }
                }));
            }
        });

        //Scan In Attendees
        btnScanEvent = (Button) findViewById(R.id.btnScanEvent);
        btnScanEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postBackground.post(()-> postUI.post(()-> {

                    // The scanner is given only the event's id, under the literal key EVENT_ID.
                    navToClass(QRCodeScanActivity.class, false, "EVENT_ID", originalEvent.getId());

                }));
            }
        });

        //Properly configure the buttons
        Date today = new Date();
        // Date.after is strict. Once the current time is past the start date, scan-in is styled as
        // the primary action; otherwise, including the exact start instant, sharing is. Only
        // texts, icons and styling change; both buttons stay clickable.
        if (today.after(originalEvent.getStartDate())){
            //Scan in Attendees
            tvEventTitle.setText("Scan in Attendees to event");
            tvEventDescription.setText("To ensure everyone is adhering to the safety protocols for on campus, please ensure everuone is scanned in.");
            ivEvent.setImageDrawable(getDrawable(R.drawable.ic_qrcode));

            btnScanEvent.setBackground(getDrawable(R.drawable.default_visitor_button_background_rounded));
            btnScanEvent.setTextColor(getColor(R.color.colorWhite));
            btnScanEvent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_qrcode_white, 0, 0, 0);

            btnShareEvent.setBackground(getDrawable(R.drawable.default_visitor_button_background_rounded_bordered));
            btnShareEvent.setTextColor(getColor(R.color.colorVisitorsBackground));
            btnShareEvent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_red, 0, 0, 0);

        }
        else{
            //Share the event
            tvEventTitle.setText("Share the event");
            tvEventDescription.setText("Share this event with all the attendees you want to be at your event. Or broadcast it through any channel you desire.");
            ivEvent.setImageDrawable(getDrawable(R.drawable.ic_share_black));

            btnShareEvent.setBackground(getDrawable(R.drawable.default_visitor_button_background_rounded));
            btnShareEvent.setTextColor(getColor(R.color.colorWhite));
            btnShareEvent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_share_white, 0, 0, 0);

            btnScanEvent.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_qrcode_red, 0, 0, 0);
            btnScanEvent.setBackground(getDrawable(R.drawable.default_visitor_button_background_rounded_bordered));
            btnScanEvent.setTextColor(getColor(R.color.colorVisitorsBackground));

        }

        //If the event is expired, then disable links
        if (originalEvent.getStatus().equalsIgnoreCase("expired")){
            // The status check ignores case, so "Expired" or "EXPIRED" also disables both actions
            // and fades them to half opacity. Update and delete are unaffected.
            btnScanEvent.setEnabled(false);
            btnShareEvent.setEnabled(false);

            btnShareEvent.setAlpha(0.50f);
            btnScanEvent.setAlpha(0.50f);

        }
        //Co Admins list
        viewCoAdmins = findViewById(R.id.lst_co_admins);
        adapter = new UsersAdapter(lstCoAdmins, this, this, this, false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getInstance().getContext(), RecyclerView.VERTICAL, false);
        viewCoAdmins.setLayoutManager(layoutManager);
        // The list's size may change with its contents, since the number of co-admin rows varies
        // by event.
        viewCoAdmins.setHasFixedSize(false);
        viewCoAdmins.setAdapter(adapter);

        //Find the event details
        populateFields(originalEvent);
    }

    private void handleDeleteEvent(){

        // Only the positive button acts; the negative button has no listener, so it just closes
        // the dialog.
        new AlertDialog.Builder(EventActivity.this, R.style.CustomDialogTheme)
                .setTitle("Are you sure")
                .setMessage("You will be deleting event: "+originalEvent.getName())
                .setPositiveButton("Yes, I am sure", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        postBackground.post(() -> {
                            // The response status, not an exception, decides whether the deletion
                            // succeeded.
                            ApiResponseBase response = apiService.getVisitorApi().deleteEvent(originalEvent.getId());
                            // On failure only the HTTP code and error message are logged, and the
                            // screen stays open.
                            if (response.getStatus() != ApiResponseStatus.SUCCESS){
                                //Handles error
                                Log.e(TAG, "Error deleting event: " +response.getHttpCode()+" "+response.getErrorMessage());
                                postUI.post(()->{

                                });

                            }else{
                                Log.d(TAG, "Successfully deleted: "+originalEvent.toString());
                                postUI.post(()->{
                                    // On success the activity finishes and the screen beneath it
                                    // in the back stack returns.
                                    EventActivity.this.finish();
                                });
                            }
                        });


                    }
                }).setNegativeButton("No, I made a mistake", null)
                .show();

    }
    private List<UserProfile> getUserProfile(){
        List<UserProfile> list = new ArrayList<>();

        // Each co-admin becomes a UserProfile with dlc as department and its single name as first
        // name. Middle and last names are set to empty strings, and the order follows getCoAdmins.
        originalEvent.getCoAdmins().forEach(item->{
            UserProfile profile = new UserProfile();
            profile.setDepartment(item.getDlc());
            profile.setKrbName(item.getKrbName());
            profile.setMitId(item.getMitId());
            profile.setFirstName(item.getName());
            profile.setMiddleName("");
            profile.setLastName("");

            list.add(profile);
        });
        return list;
    }

    //Data Functions
    private void refreshEvent(){

        // Both extras are read again on every call; EVENT_TYPES is null if the caller did not
        // supply it.
        lstEventTypes = getIntent().getParcelableArrayListExtra(EVENT_TYPES);

        //Get event details
        String value = getIntent().getStringExtra(EVENT);
        // Without the EVENT extra nothing changes, and a parse failure is only logged, so the
        // previous originalEvent and lstCoAdmins are kept.
        if (value != null){
            try{
                ObjectMapper mapper = new ObjectMapper();
                EventDto dto = mapper.readValue(value, EventDto.class);
                originalEvent = EventMapper.map(dto);
                lstCoAdmins = getUserProfile();

            }catch(Exception e){
                Log.e(TAG, "Unable to parse event e", e);
            }

        }
    }

    private void populateFields(Event event){
        if (event != null){
            // A null event leaves every field as it was; otherwise it also becomes originalEvent.
            // Start and end are each split into a date text and a time text from the same Date.
            this.originalEvent = event;

            detailsFragment.setEventName(event.getName());
            detailsFragment.setEventDescription(event.getDescription());
            detailsFragment.setEventLocation(event.getLocation());
            detailsFragment.setEventEndDate(MONTH_DAY.format(event.getEndDate()));
            detailsFragment.setEventEndTime(TIME.format(event.getEndDate()));
            detailsFragment.setEventStartDate(MONTH_DAY.format(event.getStartDate()));
            detailsFragment.setEventStartTime(TIME.format(event.getStartDate()));
            detailsFragment.setOutdoorEvent(event.isOutdoorEvent());
            detailsFragment.setFoodAtEvent(event.isFoodAtEvent());

            // The type list goes in before the event's type value is selected.
            detailsFragment.setLstEventTypes(lstEventTypes);
            detailsFragment.setEventTypeByValue(event.getEventType());

            // Refreshes the co-admin rows with the list built by the latest refreshEvent.
            adapter.setItems(lstCoAdmins);
        }
    }

    @Override
    public void onClick(View view) {

    }
}
