/*
 * Shows an admin screen that lists either invites or events in a single RecyclerView, with tabs to
 * switch between them, a delayed text filter, and swipe buttons to delete or share a row.
 * Permissions fetched when the view is created decide which tabs stay. Each resume re-fetches both
 * lists, the UI texts and the event types, then rebuilds the visible list. The full lists from the
 * server (lstInvitees, lstEvents) stay unfiltered, while lstShownInvitees and lstShownEvents hold
 * what the adapter currently shows. Swipe positions are used as indexes into those lists. Network
 * calls run inside postBackground lambdas, and every view change is handed back through postUI.
 */
package edu.mit.visitorAccess.core.presentation.admin;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import edu.mit.visitorAccess.core.R;
import edu.mit.visitorAccess.core.application.AppContext;
import edu.mit.visitorAccess.core.application.SwipeHelper;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventListResponse;
import edu.mit.visitorAccess.core.domain.EventType;
import edu.mit.visitorAccess.core.domain.EventTypeResponse;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.InviteListResponse;
import edu.mit.visitorAccess.core.domain.PermissionResponse;
import edu.mit.visitorAccess.core.domain.TextResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.presentation.FragmentBase;
import edu.mit.visitorAccess.core.presentation.Loader;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.InviteMapper;
import edu.mit.visitorAccess.core.presentation.event.EventActivity;
import edu.mit.visitorAccess.core.presentation.event.EventAdapter;
import edu.mit.visitorAccess.core.presentation.event.NewEventActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.stream.Collectors;

public class InviteListFragment extends FragmentBase
                                implements View.OnClickListener,
                                            TabLayout.OnTabSelectedListener,
                                            IAdapterListener {

    private final static String TAG = InviteListFragment.class.getName();

    /**
     * A single RecyclerView for both modes; populateInviteList and populateEventList swap its
     * adapter and layout manager to match displayMode.
     */
    private RecyclerView viewInvitees;
    private List<EventType> lstEventTypes;
    private List<Event> lstEvents;
    /**
     * The full invite list from the last successful fetch; it stays null until a fetch runs while
     * canCreateAccess is true, and searches never shrink it.
     */
    private List<Invite> lstInvitees;
    private InviteeAdapter inviteeAdapter;
    private EventAdapter eventAdapter;
    /**
     * The invites the adapter currently shows, whether the full list or a search result; swipe
     * delete reads its row by position from here.
     */
    private List<Invite> lstShownInvitees;
    private List<Event> lstShownEvents;
    private FloatingActionButton btnAddInvitee;
    private TabLayout tabFilters;
    private Loader loader;
    private Dialog progressBar;
    private View viewNoData;
    private EditText etSearchBar;
    private TextView tvNothingFound;
    /**
     * One Timer for the fragment's lifetime. onDestroy cancels it, and after that it rejects any
     * new task.
     */
    private Timer timer = new Timer();
    /**
     * This first instance is never scheduled; its running flag is false, so the first keystroke
     * can start a real FilterTask.
     */
    private FilterTask filterTask = new FilterTask();

    private DISPLAY_MODE displayMode = DISPLAY_MODE.INVITES;

    /**
     * Both flags start true and keep that value if the permission request fails; loadInvitees
     * reads whatever they hold when its background step runs.
     */
    private boolean canCreateAccess = true;
    private boolean canCreateEvents = true;

    private SwipeHelper swipeHelper;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                       Bundle savedInstanceState){

        super.onCreate(savedInstanceState);

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.activity_admin_invites, container, false);
        getActivity().setTitle("Tim Tickets");

        // One Loader per view; each show call returns the dialog that is later dismissed through
        // progressBar.
        this.loader = new Loader();

        bindControls(root);
        // Must follow bindControls, because the setupUi step it posts uses tabFilters, the lists'
        // views and the search bar.
        loadAuthorization();
        return root;
    }

    private class SearchBar implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A list update posted from the background can clear the search after onDestroy has
            // cancelled the timer, so nothing is scheduled once the fragment is gone.
            if(!filterTask.isRunning() && isAdded()){
                // A TimerTask can be scheduled only once, so each new search needs a fresh
                // instance.
                filterTask = new FilterTask();
                // Set before scheduling so that keystrokes arriving before run() starts see a busy
                // task and do not queue another.
                filterTask.running = true;
                timer.schedule(filterTask, 0);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Waits briefly, then filters both lists by the current search text
     * **/
    private class FilterTask extends TimerTask {
        /**
         * Written on the timer thread and on the UI thread, so volatile keeps the busy check in
         * onTextChanged current.
         */
        private volatile boolean running = false;
        public FilterTask(){ }

        public boolean isRunning(){ return running; }

        @Override
        public void run() {
            try{
                running = true;
                // Acts as a 2 s debounce: the text is read only after the wait. For example,
                // typing "a", "an", "ann" within 2 s starts one task, and that task filters by
                // "ann".
                Thread.sleep(2000);
                final String query = etSearchBar.getText().toString();
                postUI.post(() -> {
                    // The match is a case-insensitive substring test, so the query "smi" keeps an
                    // invite named "John Smith" and an event named "Smith lab tour".
                    if(query.length() > 0){
                        if (lstInvitees != null && inviteeAdapter != null) {
                            List<Invite> temp = lstInvitees.stream().filter(c ->
                                c.getFullName().toUpperCase().contains(query.toUpperCase()))
                                .collect(Collectors.toList());
                            // The adapter and lstShownInvitees get the filtered copy. lstInvitees
                            // stays the unfiltered source for the next query.
                            inviteeAdapter.setItems(temp);
                            lstShownInvitees = temp;
                        }
                        if (lstEvents != null && eventAdapter != null) {
                            List<Event> tempEvents = lstEvents.stream().filter(e ->
                                e.getName().toUpperCase().contains(query.toUpperCase()))
                                .collect(Collectors.toList());
                            eventAdapter.setItems(tempEvents);
                            lstShownEvents = tempEvents;
                        }
                    }else{
                        // An empty query restores the full lists in both adapters. This is also
                        // how clearing the search bar after a tab change resets the view.
                        if (inviteeAdapter != null) {
                            inviteeAdapter.setItems(lstInvitees);
                            lstShownInvitees = lstInvitees;
                        }
                        if(eventAdapter != null){
                            eventAdapter.setItems(lstEvents);
                            lstShownEvents = lstEvents;
                        }
                    }
                    // Cleared only after the adapters are updated on the UI thread, so no second
                    // filter can start while this one is pending.
                    running = false;
                });
            }catch (InterruptedException e){
                e.printStackTrace();
            }finally {
                // Ends this one-shot task; onTextChanged creates a new one for the next search.
                cancel();
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Runs on every resume, so edits made on the invite or event screens show up when the user
        // comes back.
        loadInvitees();
    }

    @Override
    public void onDestroy(){
        // Stops the timer thread so that no pending filter runs against a destroyed view.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Bind top level class to UI control
     * **/
    private void bindControls(View root){
        viewInvitees = (RecyclerView)root.findViewById(R.id.lstInvitees);
        tvNothingFound = (TextView)root.findViewById(R.id.nothing_found_lbl);
        btnAddInvitee = (FloatingActionButton)root.findViewById(R.id.btn_add_invitee);
        btnAddInvitee.setOnClickListener(this);
        tabFilters = (TabLayout)root.findViewById(R.id.filter_tabs);
        tabFilters.addOnTabSelectedListener(this);
        etSearchBar = (EditText)root.findViewById(R.id.search_field);
        etSearchBar.addTextChangedListener(new SearchBar());
        viewNoData = root.findViewById(R.id.no_data_view);

        // The underlay buttons are built per swiped row. Each click gets a position, and the
        // current displayMode decides whether it goes to the invite or the event handler.
        swipeHelper = new SwipeHelper(getContext(), viewInvitees) {
            @Override
            public void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<UnderlayButton> underlayButtons) {
                // Delete first opens a confirmation dialog; the request is sent only after the
                // user confirms.
                underlayButtons.add(new UnderlayButton(
                                "Delete",
                                0,
                                Color.parseColor("#ED1C42"),
                                new UnderlayButtonClickListener() {
                    @Override
                    public void onClick(int pos) {
                        // pos is passed on as an index into the list the adapter currently shows.
                        switch (displayMode){
                            case INVITES:
                                handleCancelInvite(pos);
                                break;
                            case EVENTS:
                                handleCancelEvent(pos);
                                break;
                            default:
                                break;
                        }
                    }
                }));

                // Share hands the row's position to the share method for the current mode.
                underlayButtons.add(new UnderlayButton(
                    "Share",
                    0,
                    Color.parseColor("#5D5D5D"),
                    new UnderlayButtonClickListener() {
                        @Override
                        public void onClick(int pos) {
                            switch (displayMode){
                                case INVITES:
                                    shareInvite(pos);
                                    break;
                                case EVENTS:
                                    shareEvent(pos);
                                    break;
                                default:
                                    break;
                            }
                        }
                    }));
            }
        };
    }

    /**
     * Get authorization to view functions
     * **/
    private void loadAuthorization(){
        // Permissions are fetched in the background; the flags are updated only on SUCCESS, and
        // any other status keeps the current values.
        postBackground.post(()->{
            PermissionResponse authorizationResponse = apiService.getVisitorApi().getPermissions();
            if(authorizationResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                canCreateAccess = authorizationResponse.getPermission().isCanCreateAccess();
                canCreateEvents = authorizationResponse.getPermission().isCanCreateEvent();
            }else {
                Log.e(TAG, "Could not get Authorization response: " + authorizationResponse.getHttpCode() + " " + authorizationResponse.getErrorMessage());
                postUI.post(() -> Toast.makeText(getContext(), "Error getting authorizations", Toast.LENGTH_LONG).show());
            }
            // Posted whether or not the fetch succeeded; remove=true here is the only call that
            // takes tabs out of tabFilters.
            postUI.post(() -> {
                setupUi(canCreateAccess, canCreateEvents, true);
            });
        });
    }

    /**
     * Load list of InviteList (only makes sense for admin)
     * **/
    private void loadInvitees(){

        // Shown on the calling thread before the background work starts. The same dialog is
        // dismissed when the load finishes or an error is reported.
        progressBar = loader.show(getContext(), "Loading invites");

        postBackground.post(() -> {
            // Retrieve the visitor invite list from the server
            if (canCreateAccess) {
                InviteListResponse inviteListResponse = apiService.getVisitorApi().getAdminInvites();
                // A failed fetch logs the error and shows a toast, then still falls through to the
                // null check below. The list becomes empty unless the response carries one.
                if (inviteListResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Error with getting invites: " + inviteListResponse.getHttpCode() + " " + inviteListResponse.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(getContext(), "Error getting invites", Toast.LENGTH_LONG).show();
                    });
                }
                // Null becomes an empty list so that populateInviteList and the search see a list
                // rather than null.
                if (inviteListResponse.getInviteList() == null) {
                    lstInvitees = new ArrayList<Invite>();
                } else {
                    lstInvitees = inviteListResponse.getInviteList();
                }
            }

            if (canCreateEvents) {
                EventListResponse eventListResponse = apiService.getVisitorApi().getAdminEvents();
                if (eventListResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Error with getting events: " + eventListResponse.getHttpCode() + " " + eventListResponse.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(getContext(), "Error getting events", Toast.LENGTH_LONG).show();
                    });
                }
                if (eventListResponse.getEventList() == null) {
                    lstEvents = new ArrayList<Event>();
                } else {
                    lstEvents = eventListResponse.getEventList();
                }
            }

            // On success the shared textsMap is replaced; showNoData later reads its labels
            // through getText.
            TextResponse textResponse = apiService.getVisitorApi().getTexts(true);
            if (textResponse.getStatus() == ApiResponseStatus.SUCCESS){
                textsMap = textResponse.getTextMap();
            }else{
                Log.e(TAG, "Could not get texts: " + textResponse.getHttpCode() + " " + textResponse.getErrorMessage());
            }

            // On failure lstEventTypes keeps its previous value, which is null until one fetch
            // succeeds. handleAddItem and onEventSelected depend on it.
            EventTypeResponse eventTypesResponse = apiService.getVisitorApi().getEventTypes();
            if(eventTypesResponse.getStatus() == ApiResponseStatus.SUCCESS){
                lstEventTypes = eventTypesResponse.getEventTypeList();
            }else{
                Log.e(TAG, "Could not get event types: " + eventTypesResponse.getHttpCode() + " " + eventTypesResponse.getErrorMessage());
            }

            // remove=false, so a reload rebuilds the list for the current permissions without
            // removing tabs again.
            postUI.post(()->{
                progressBar.dismiss();
                setupUi(canCreateAccess, canCreateEvents, false);
            });
        });

    }

    /**
     * Use authorizations to determine display mode and active tab
     * **/
    private void setupUi(boolean canCreateAccess, boolean canCreateEvents, boolean remove){
        // Without invite rights, only events can be shown; with events forbidden, only invites.
        // With both rights, the tab saved in settings is restored.
        if(!canCreateAccess){
            if(remove) {
                // Tabs are removed by the enum ordinal, which matches the tab order: INVITES is 0
                // and EVENTS is 1.
                tabFilters.removeTabAt(DISPLAY_MODE.INVITES.ordinal());
            }
            displayMode = DISPLAY_MODE.EVENTS;
            populateEventList(lstEvents);
        }else if(!canCreateEvents){
            if(remove) {
                tabFilters.removeTabAt(DISPLAY_MODE.EVENTS.ordinal());
            }
            populateInviteList(lstInvitees);
            displayMode = DISPLAY_MODE.INVITES;
        }else {
            // The saved value is compared without regard to case. "INVITES" selects invites; any
            // other non-null value selects events; null falls back to invites without selecting a
            // tab.
            if(settings.getActiveTab() != null) {
                if (settings.getActiveTab().equalsIgnoreCase(DISPLAY_MODE.INVITES.toString())) {
                    populateInviteList(lstInvitees);
                    displayMode = DISPLAY_MODE.INVITES;
                    tabFilters.getTabAt(DISPLAY_MODE.INVITES.ordinal()).select();
                } else {
                    populateEventList(lstEvents);
                    displayMode = DISPLAY_MODE.EVENTS;
                    tabFilters.getTabAt(DISPLAY_MODE.EVENTS.ordinal()).select();
                }
            }else{
                populateInviteList(lstInvitees);
                displayMode = DISPLAY_MODE.INVITES;
            }
        }

        // The chosen mode is saved each time, so the next setupUi reopens the same tab.
        settings.saveActiveTab(displayMode.toString());
    }

    /**
     * Populate the list of Invites
     * **/
    private void populateInviteList(List<Invite> visitorInviteList){
        // A non-empty list gets a new adapter and a new vertical layout manager. lstShownInvitees
        // is set to the same list, so swipe positions line up with the rows.
        if(visitorInviteList != null && visitorInviteList.size() > 0){

            Log.d(TAG, "visitorInviteList="+visitorInviteList.size());

            inviteeAdapter = new InviteeAdapter(visitorInviteList, getContext(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getInstance().getContext(), LinearLayoutManager.VERTICAL, false);
            viewInvitees.setLayoutManager(layoutManager);
            viewInvitees.setHasFixedSize(false);
            viewInvitees.setAdapter(inviteeAdapter);
            lstShownInvitees = visitorInviteList;
            showNoData(false);
        }else{
            // For a null or empty list, an empty adapter is created but not attached to
            // viewInvitees. This keeps inviteeAdapter non-null for FilterTask while showNoData
            // hides the list.
            inviteeAdapter = new InviteeAdapter(new ArrayList<Invite>(), getContext(),this);
            showNoData(true);
        }
    }

    private void populateEventList(List<Event> visitorEventList){
        if(visitorEventList != null && visitorEventList.size() > 0){
            Log.d(TAG, "visitorEventList="+visitorEventList.size());
            eventAdapter = new EventAdapter(visitorEventList, getContext(), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(AppContext.getInstance().getContext(), LinearLayoutManager.VERTICAL, false);
            viewInvitees.setLayoutManager(layoutManager);
            viewInvitees.setHasFixedSize(false);
            viewInvitees.setAdapter(eventAdapter);
            lstShownEvents = visitorEventList;
            showNoData(false);
        }else{
            // As for invites, an empty, unattached adapter keeps eventAdapter non-null while the
            // no-data view is shown.
            eventAdapter = new EventAdapter(new ArrayList<>(), getContext(), this);
            showNoData(true);
        }
    }

    /**
     * Click events for UI controls
     * **/
    @Override
    public void onClick(View v) {
        if(v.getId() == btnAddInvitee.getId()){
            handleAddItem();
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Maps tab positions to modes: 0 is invites, 1 is events, and any other position falls
        // back to invites.
        switch (tab.getPosition()){
            case 0:
                displayMode = DISPLAY_MODE.INVITES;
                populateInviteList(lstInvitees);
                break;
            case 1:
                displayMode = DISPLAY_MODE.EVENTS;
                populateEventList(lstEvents);
                break;
            default:
                 displayMode = DISPLAY_MODE.INVITES;
                 populateInviteList(lstInvitees);
                 break;
        }

        settings.saveActiveTab(displayMode.toString());
        // Clearing the text fires SearchBar, which after the 2 s wait puts the full lists back in
        // the adapters.
        etSearchBar.setText("");
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) { }

    @Override
    public void onTabReselected(TabLayout.Tab tab) { }

    @Override
    public void onInviteSelected(Invite invite) {
        // Clears the search before leaving; the filter task then restores the full lists in the
        // background.
        etSearchBar.setText("");
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            // The mapped invite goes to UpdateInviteActivity as a JSON string. Any mapping or
            // serialization error is caught, logged and shown as a toast, and the activity is not
            // started.
            String json = objectMapper.writeValueAsString(InviteMapper.map(invite));
            Intent inviteActivityIntent = new Intent(getContext(), UpdateInviteActivity.class);
            inviteActivityIntent.putExtra("SELECTED_INVITEE", json);
            startActivity(inviteActivityIntent);
        }catch (Exception e){
            Log.e(TAG, "Error selecting invitee", e);
            Toast.makeText(AppContext.getInstance().getContext(), "Error selecting invitee", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onEventSelected(Event event) {
        Log.d(TAG, "Event selected: " + event.toString());
        etSearchBar.setText("");
        ObjectMapper objectMapper = new ObjectMapper();

        try {
            String json = objectMapper.writeValueAsString(EventMapper.map(event));
            Intent eventActivityIntent = new Intent(getContext(), EventActivity.class);
            // If event types have never loaded, copying the null list throws. The catch below then
            // shows the error toast instead of opening EventActivity.
            eventActivityIntent.putParcelableArrayListExtra("EVENT_TYPES", new ArrayList<EventType>(lstEventTypes));
            eventActivityIntent.putExtra("EVENT", json);
            startActivity(eventActivityIntent);
        }catch (Exception e){
            Log.e(TAG, "Error selecting invitee", e);
            Toast.makeText(AppContext.getInstance().getContext(), "Error selecting invitee", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Display no data UI
     * **/
    private void showNoData(boolean visible){
        // The empty-state label depends on the mode: "visitor-admin.landing.no-events" for events
        // and "visitor-admin.landing.no-invites" otherwise.
        if(visible){
            // Set no data text
            if(displayMode == DISPLAY_MODE.EVENTS) {
                tvNothingFound.setText(getText(tvNothingFound, "visitor-admin.landing.no-events"));
            }else{
                tvNothingFound.setText(getText(tvNothingFound, "visitor-admin.landing.no-invites"));
            }
            viewNoData.setVisibility(View.VISIBLE);
            // The search bar is hidden along with the list, because there is nothing to filter. An
            // empty search result alone does not reach this method.
            etSearchBar.setVisibility(View.GONE);
            viewInvitees.setVisibility(View.GONE);
        }else{
            viewNoData.setVisibility(View.GONE);
            etSearchBar.setVisibility(View.VISIBLE);
            viewInvitees.setVisibility(View.VISIBLE);
        }
    }

    private void shareInvite(int pos){
        Invite invite = lstInvitees.get(pos);
        if(invite != null){
            Log.d(TAG, "Sharing invite: " + invite.toString());

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing invite");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, "http://www.google.com");
            startActivity(Intent.createChooser(sharingIntent, "Share invite"));
        }
    }

    private void shareEvent(int pos){
        Event event = lstShownEvents.get(pos);
        if(event != null){
            Log.d(TAG, "Sharing event: " + event.toString());

            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing event");
            // The event's URL is sent as plain text, and createChooser shows the app picker every
            // time.
            sharingIntent.putExtra(Intent.EXTRA_TEXT, event.getUrl());
            startActivity(Intent.createChooser(sharingIntent, "Share event"));
        }
    }


    /**
     * Handle other events: Add, Cancel, Delete
     * **/
    private void handleCancelInvite(int pos){
        // Only the positive button acts; the negative button has a null listener, so it just
        // closes the dialog.
        new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                .setTitle(getString(R.string.admin_invites_delete_dialog_heading))
                .setMessage(getString(R.string.admin_invites_delete_confirm))
                .setPositiveButton(R.string.admin_invites_delete_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handleDeleteInvite(pos);
                    }
                })
                .setNegativeButton(R.string.admin_invites_delete_no, null).show();
    }

    private void handleCancelEvent(int pos){
        new AlertDialog.Builder(getContext(), R.style.CustomDialogTheme)
                .setTitle(getString(R.string.admin_invites_delete_dialog_heading))
                .setMessage(getString(R.string.admin_event_delete_confirm))
                .setPositiveButton(R.string.admin_invites_delete_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        handleDeleteEvent(pos);
                    }
                })
                .setNegativeButton(R.string.admin_invites_delete_no, null).show();
    }

    private void handleDeleteInvite(int pos){
        // The position is looked up in lstShownInvitees, so a row from a filtered list maps to the
        // invite the user saw.
        Invite invite = lstShownInvitees.get(pos);
        if(invite != null){
            Log.d(TAG, "Deleting " + invite.toString());

            progressBar = loader.show(getContext(), "Canceling invite");

            postBackground.post(()-> {

                // Deletion is by invite id. On failure the loader is dismissed, a toast is shown,
                // and the list is left as it was.
                ApiResponseBase deleteResponse = apiService.getVisitorApi().deleteInvite(invite.getId());
                if(deleteResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Unable to delete invite: " + deleteResponse.getHttpCode() + " " + deleteResponse.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(getContext(), "Error deleting invite", Toast.LENGTH_LONG).show();
                    });
                }else {
                    postUI.post(() -> {
                        progressBar.dismiss();
                        // After a successful delete, the whole screen reloads from the server
                        // rather than removing the row locally.
                        loadInvitees();
                    });
                }
            });
        }
    }

    private void handleDeleteEvent(int pos){
        // The position is looked up in lstShownEvents, which holds the events currently in the
        // adapter.
        Event deleteEvent = lstShownEvents.get(pos);
        if(deleteEvent != null){
            Log.d(TAG, "Deleting " + deleteEvent.toString());

            progressBar = loader.show(getContext(), "Canceling event");

            postBackground.post(()-> {

                ApiResponseBase deleteResponse = apiService.getVisitorApi().deleteEvent(deleteEvent.getId());
                if(deleteResponse.getStatus() != ApiResponseStatus.SUCCESS) {
                    Log.e(TAG, "Unable to delete event: " + deleteResponse.getHttpCode() + " " + deleteResponse.getErrorMessage());
                    postUI.post(() -> {
                        progressBar.dismiss();
                        Toast.makeText(getContext(), "Error deleting event", Toast.LENGTH_LONG).show();
                    });
                }else {
                    postUI.post(() -> {
                        progressBar.dismiss();
                        // As with invites, a successful delete triggers a full reload of both
                        // lists, the texts and the event types.
                        loadInvitees();
                    });
                }
            });
        }
    }

    /**
     * In INVITES mode this opens the invite form. Otherwise it opens the event form with the
     * loaded event types; while none have loaded it only shows a toast, as the form needs them.
     */
    private void handleAddItem(){

        if(displayMode == DISPLAY_MODE.INVITES) {
            navToClass(NewInviteActivity.class, false);
        }else if(this.lstEventTypes == null){
            Toast.makeText(getContext(), "Error getting event types", Toast.LENGTH_LONG).show();
        }else{
            Intent intent = new Intent(getContext(), NewEventActivity.class);
            intent.putParcelableArrayListExtra("EVENT_TYPES", new ArrayList<>(this.lstEventTypes));
            startActivity(intent);
        }
    }

    /**
     * The declaration order is used as the tab position by setupUi, so INVITES must stay first and
     * EVENTS second.
     */
    private enum DISPLAY_MODE{
        INVITES,
        EVENTS
    }
}
