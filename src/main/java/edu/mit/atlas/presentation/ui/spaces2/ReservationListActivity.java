/*
 * Runs the Spaces home screen: it lists the user's seat and meeting reservations and, for users
 * whose access flags allow it, shows admin tabs for seat requests and a user search. On creation
 * it fires five lookup requests in parallel on the common pool; one of them fetches access, and
 * the other four copy server ids onto shared enum constants. Each resume waits for those lookups,
 * then clears both lists and refills them from the server on background threads, under a lock on
 * each list. A generation counter drops stale results, and every view change is posted to the UI
 * thread. The request and user search boxes are debounced by scheduled executors and filter or
 * query as the user types.
 */
package edu.mit.atlas.presentation.ui.spaces2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.domain.api.ApiResponse;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.spaces2.Access;
import edu.mit.atlas.domain.covid19.spaces2.CadenceTypeList;
import edu.mit.atlas.domain.covid19.spaces2.Individual;
import edu.mit.atlas.domain.covid19.spaces2.IndividualList;
import edu.mit.atlas.domain.covid19.spaces2.IndividualTypeList;
import edu.mit.atlas.domain.covid19.spaces2.ReservationList;
import edu.mit.atlas.domain.covid19.spaces2.ReservationStatusList;
import edu.mit.atlas.domain.covid19.spaces2.ReservationTypeList;
import edu.mit.atlas.domain.covid19.spaces2.ReservePersonList;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.spaces2.admin.AdminPersonActivity;
import edu.mit.atlas.presentation.ui.spaces2.admin.AdminRequestActivity;
import edu.mit.atlas.presentation.ui.spaces2.meetings.NewMeetingActivity;
import edu.mit.atlas.presentation.ui.spaces2.seats.SeatReservationActivity;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.AdminViewModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.CadenceTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.IndividualTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.InviteeModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.MeetingReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationStatusName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.ReservationTypeName;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.SeatReservationModel;
import edu.mit.atlas.presentation.ui.spaces2.viewmodel.TimeSlotModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

public class ReservationListActivity extends MenuBaseActivity {
    private static final String TAG = ReservationListActivity.class.getCanonicalName();
    /**
     * Set in onCreate and handed out by getActiveInstance, so other screens can reach this
     * activity. It stays pointing at the last created instance.
     */
    private static ReservationListActivity activeInstance = null;
    /**
     * SharedPreferences file name used by showUserInfoSheet and setShowWelcome.
     */
    private String SPACES_WELCOME = "spaces_welcome";
    /**
     * Key inside that file. An absent or empty value makes the welcome sheet show.
     */
    private String SPACES_WELCOME_NEW = "spaces_welcome_new";

    /**
     * One of "All", "Pending", "Approved" or "Denied". It is set by the filter dialog and reset to
     * "All" on every updateControls.
     */
    private String statusFilter = "All";

    private Button btnFilter;

    /**
     * Filled by reqSeatsList and reqMeetingList on pool threads, each holding this list's lock.
     * Read and sorted on the UI thread once both have finished.
     */
    private List<ReservationModel> spacesReservationList;
    /**
     * Filled by reqSeatsRequestsList under its own lock. It is the source for both the status
     * filter and the request search.
     */
    private List<SeatReservationModel> requestsReservationList;

    private TabLayout tlAdminTabs;

    private RecyclerView rvReservationList;
    private RecyclerView rvRequestsList;
    private RecyclerView rvUsersList;

    private ConstraintLayout clMainReservations;
    private LinearLayout clMainRequests;
    private LinearLayout clMainUsers;

    private ConstraintLayout clNoReservations;
    private ConstraintLayout clReservationsList;

    private View shSkeletonLayoutReservations;
    private View shSkeletonLayoutRequests;

    private FloatingActionButton fabNewReservation;

    private AdminViewModel adminViewModel;

    private Access access;

    /**
     * Completes when all five lookups from onCreate have finished. onResume waits on it so the
     * status and type ids are set before any list is mapped.
     */
    private CompletableFuture<Void> allInitialRequests;

    /**
     * Pending list loads from the last updateControls; while either is unfinished, a new
     * updateControls does nothing.
     */
    private CompletableFuture<Void> reservationsLoad;
    private CompletableFuture<Void> requestsLoad;
    /**
     * Raised on each real reload. Posted results compare against it and are dropped if a newer
     * reload has started.
     */
    private int loadGeneration;

    private RequestSearchTextWatcher requestSearchTextWatcher;
    private UserSearchTextWatcher userSearchTextWatcher;

    EditText etRequestsSearch;

    /**
     * Carries the access object to ReservationTypeActivity. It stays null until reqAccess
     * succeeds, so the new-reservation buttons pass null before that.
     */
    Bundle extras;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before anything else, so a crash on any thread, including the pool threads
        // started below, reaches this handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().hide();

        // give the status bar the Spaces primary color.
        Window window = getWindow();
        // Drawing the system bar background and clearing translucency are both needed for
        // setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(ResourcesCompat.getColor(this.getResources(), R.color.Spaces2Primary, null));

        // The layout must be set before super.init and bindControls, since both look up views in
        // it.
        setContentView(R.layout.spaces2_reservation_list);

        super.init();

        bindControls();

        // The instance must be stored before the ViewModelProvider call, which uses it as the
        // owner.
        activeInstance = this;
        adminViewModel = new ViewModelProvider(activeInstance).get(AdminViewModel.class);
        // Runs the cadence, individual-type, status, type and access requests at once on the
        // common pool. The first four fill enum ids as a side effect. The access callback runs on
        // a pool thread, so the tab change is posted to the UI thread. A failed access response
        // leaves access and extras null and the tabs hidden.
        allInitialRequests = CompletableFuture.allOf(CompletableFuture.runAsync(this::reqCadenceTypes),
                CompletableFuture.runAsync(this::reqIndividualTypes),
                CompletableFuture.runAsync(this::reqReservationStatuses),
                CompletableFuture.runAsync(this::reqReservationTypes),
                CompletableFuture.supplyAsync(this::reqAccess)
                        .thenAccept(response -> {
                            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                                access = response.getResponseObject();
                                adminViewModel.setAccess(access);

                                extras = new Bundle();
                                extras.putParcelable("access", adminViewModel.getAccess());

                                // Admins and seat approvers both get the tab strip, which
                                // bindControls hides by default.
                                if (access.getAdmin() || access.getSeatApprover()) {
                                    ThreadPostUI.getInstance().post(() -> tlAdminTabs.setVisibility(View.VISIBLE));
                                }
                            }
                        })
        );

        // Shown on every creation until setShowWelcome(false) has stored a value.
        showUserInfoSheet();
    }

    /**
     * Returns null until the first onCreate has run.
     */
    public static ReservationListActivity getActiveInstance() {
        return activeInstance;
    }

    @Override
    protected void onDestroy() {
        // Stops the two search scheduler threads. Both watchers are built in bindControls, so they
        // exist once onCreate has completed.
        requestSearchTextWatcher.executor.shutdownNow();
        userSearchTextWatcher.executor.shutdownNow();
        super.onDestroy();
    }

    /**
     * Looks up the views, wires the listeners and creates the two reservation lists. It must run
     * before updateControls, which uses all of them.
     */
    private void bindControls() {
        Button btnBack = findViewById(R.id.btnBack);
        TextView tvTitle = findViewById(R.id.tvTitle);
        Button btnApply = findViewById(R.id.btnApply);
        clMainReservations = findViewById(R.id.clMainReservations);
        clMainRequests = findViewById(R.id.clMainRequests);
        clMainUsers = findViewById(R.id.clMainUsers);
        tlAdminTabs = findViewById(R.id.tlAdminTabs);
        clNoReservations = findViewById(R.id.clNoReservations);
        clReservationsList = findViewById(R.id.clReservationsList);
        shSkeletonLayoutReservations = findViewById(R.id.shSkeletonLayoutReservations);
        shSkeletonLayoutRequests = findViewById(R.id.shSkeletonLayoutRequests);
        fabNewReservation = findViewById(R.id.fabNewReservation);
        btnFilter = findViewById(R.id.btnRequestFilter);

        // Kept hidden until updateControls finds at least one reservation.
        fabNewReservation.setVisibility(View.GONE);

        btnBack.setVisibility(View.GONE);
        tvTitle.setText("Spaces");

        // The shared header's apply button has no use on this screen, so it is blanked and made
        // inert.
        btnApply.setText("");
        btnApply.setClickable(false);

        EditText etUsersSearch = findViewById(R.id.incUsersSearchBar);
        // The consumer receives only successful responses whose query still matches the box. It
        // replaces the users list adapter with one row per individual; tapping a row opens
        // AdminPersonActivity with that individual's id.
        etUsersSearch.addTextChangedListener(userSearchTextWatcher = new UserSearchTextWatcher(response -> {
            IndividualList individualList = response.getResponseObject();
            AdminUsersListAdaptor adaptor = new AdminUsersListAdaptor(
                    this,
                    individualList,
                    individual -> {
                        Bundle b = new Bundle();
                        b.putString("individual_id", individual.getId());

                        navToClass(AdminPersonActivity.class, false, b);
                    }
            );

            rvUsersList.setAdapter(adaptor);
        }));

        etRequestsSearch = findViewById(R.id.incRequestsSearchBar);
        // The watcher hands over the lowercased search text. An empty string restores the full
        // request list. Otherwise a request is kept when its lowercased full name contains the
        // text, so "ann" keeps a request from "Joanna Smith".
        etRequestsSearch.addTextChangedListener(requestSearchTextWatcher = new RequestSearchTextWatcher(s -> {
            List<SeatReservationModel> filteredRequests;
            if (s.isEmpty()) {
                filteredRequests = requestsReservationList;
            } else {
                filteredRequests = requestsReservationList.stream()
                        .filter(req -> req.getIndividualFullName().toLowerCase().contains(s))
                        .collect(Collectors.toList());
            }

            // When a status filter is active, the name matches are narrowed by status as well, so
            // both filters apply together.
            if (statusFilter != "All") {
                filterSeatsRequestsListSearch(filteredRequests);
            } else {
                AdminRequestsListAdaptor adaptor = new AdminRequestsListAdaptor(
                        this,
                        filteredRequests,
                        a -> {
                            Bundle b = new Bundle();
                            b.putSerializable("reservation", a);

                            navToClass(AdminRequestActivity.class, false, b);
                        }
                );

                rvRequestsList.setAdapter(adaptor);
            }
        }));

        // Starts on the reservations page with the admin tabs hidden; the reqAccess callback
        // reveals them for permitted users.
        clMainReservations.setVisibility(View.VISIBLE);
        clMainRequests.setVisibility(View.GONE);
        clMainUsers.setVisibility(View.GONE);
        tlAdminTabs.setVisibility(View.GONE);
        tlAdminTabs.getTabAt(0).select();
        tlAdminTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab positions map to pages as 0 for reservations, 1 for requests and 2 for
                // users. Any other position leaves visibility unchanged.
                int position = tab.getPosition();

                switch (position) {
                    case 0: {
                        clMainReservations.setVisibility(View.VISIBLE);
                        clMainRequests.setVisibility(View.GONE);
                        clMainUsers.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        clMainReservations.setVisibility(View.GONE);
                        clMainRequests.setVisibility(View.VISIBLE);
                        clMainUsers.setVisibility(View.GONE);
                        break;
                    }
                    case 2: {
                        clMainReservations.setVisibility(View.GONE);
                        clMainRequests.setVisibility(View.GONE);
                        clMainUsers.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });

        // Filtering by status
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showFilterAlertDialog();
            }
        });

        // Both this button on the empty-state page and the floating button open
        // ReservationTypeActivity with the same extras.
        Button btnNewReservation = findViewById(R.id.btnNewReservation2);
        btnNewReservation.setOnClickListener(v -> {
            navToClass(ReservationTypeActivity.class, false, extras);
        });

        fabNewReservation.setOnClickListener(v -> navToClass(ReservationTypeActivity.class, false, extras));

        // The lists are created once and only cleared after that, because the loaders synchronize
        // on these same objects.
        spacesReservationList = new ArrayList<>();
        requestsReservationList = new ArrayList<>();

        // Each list uses a vertical linear layout. Fixed size is off because the adapters are
        // replaced with lists of varying length.
        rvReservationList = findViewById(R.id.rvReservationList);
        rvReservationList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvReservationList.setHasFixedSize(false);

        rvRequestsList = findViewById(R.id.rvRequestsList);
        rvRequestsList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvRequestsList.setHasFixedSize(false);

        rvUsersList = findViewById(R.id.rvUsersList);
        rvUsersList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        rvUsersList.setHasFixedSize(false);
    }

    /**
     * Reloads data each time the screen returns to the front, so reservations changed on other
     * screens show up.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // If the lookups are done, reload at once. Otherwise a pool thread blocks on them and then
        // posts the reload to the UI thread.
        if (allInitialRequests.isDone()) {
            updateControls();
        } else {
            CompletableFuture.runAsync(() -> {
                try {
                    // A failed or interrupted wait is only printed; the reload is still posted, so
                    // the lists load even if some lookup ids were never set.
                    allInitialRequests.get();
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                }

                ThreadPostUI.getInstance().post(() -> updateControls());
            });
        }
    }

    /**
     * Resets the status filter and restarts both list loads, unless a previous load is still
     * running. In that case it returns early, leaving the running load to post its own result.
     */
    private void updateControls() {
        // Reset statusFilter on Resume
        statusFilter = "All";
        btnFilter.setText(statusFilter);

        // A load still running keeps filling the lists; its result is shown when it ends.
        if ((reservationsLoad != null && !reservationsLoad.isDone())
                || (requestsLoad != null && !requestsLoad.isDone())) {
            return;
        }
        // For example, if this call raises the counter to 4, results posted by loads started at 3
        // see a mismatch and return without touching the views.
        final int generation = ++loadGeneration;

        // Hides the empty-state page and shows skeleton placeholders in place of both lists until
        // the loads finish.
        clNoReservations.setVisibility(View.GONE);
        clReservationsList.setVisibility(View.VISIBLE);

        shSkeletonLayoutReservations.setVisibility(View.VISIBLE);
        shSkeletonLayoutRequests.setVisibility(View.VISIBLE);
        rvReservationList.setVisibility(View.GONE);
        rvRequestsList.setVisibility(View.GONE);

        // Clear reservation lists on Resume
        spacesReservationList.clear();
        requestsReservationList.clear();

        // Load reservations
        reservationsLoad = CompletableFuture.allOf(
                CompletableFuture.runAsync(this::reqSeatsList),
                CompletableFuture.runAsync(this::reqMeetingList)
        ).thenRunAsync(() -> {
            ThreadPostUI.getInstance().post(() -> {
                if (generation != loadGeneration) return;
                if (spacesReservationList.size() > 0) {
                    // Sorting uses the models' natural order and mixes seat and meeting
                    // reservations into one list.
                    Collections.sort(spacesReservationList);
                    ReservationListAdaptor adaptor = new ReservationListAdaptor(
                            this,
                            spacesReservationList,
                            a -> {
                                Bundle b = new Bundle();

                                // The row type decides the detail screen: meetings open
                                // NewMeetingActivity and seats open SeatReservationActivity, each
                                // with the model as a serializable extra.
                                if (a instanceof MeetingReservationModel) {
                                    b.putSerializable("reservation", a);

                                    navToClass(NewMeetingActivity.class, false, b);
                                } else if (a instanceof SeatReservationModel) {
                                    b.putSerializable("reservation", a);

                                    navToClass(SeatReservationActivity.class, false, b);
                                }
                            }
                    );

                    rvReservationList.setAdapter(adaptor);
                    shSkeletonLayoutReservations.setVisibility(View.GONE);
                    rvReservationList.setVisibility(View.VISIBLE);

                    fabNewReservation.setVisibility(View.VISIBLE);
                } else {
                    // With no reservations, the empty-state page replaces the list and the
                    // floating button is hidden, leaving the page's own button to start a booking.
                    clNoReservations.setVisibility(View.VISIBLE);
                    clReservationsList.setVisibility(View.GONE);

                    fabNewReservation.setVisibility(View.GONE);
                }
            });
        });

        // Get Requests
        requestsLoad = CompletableFuture.runAsync(this::reqSeatsRequestsList).thenRunAsync(() -> {
            ThreadPostUI.getInstance().post(() -> {
                if (generation != loadGeneration) return;
                Collections.sort(requestsReservationList);
                AdminRequestsListAdaptor adaptor = new AdminRequestsListAdaptor(
                        ReservationListActivity.this,
                        requestsReservationList,
                        a -> {
                            Bundle b = new Bundle();
                            b.putSerializable("reservation", a);

                            navToClass(AdminRequestActivity.class, false, b);
                        }
                );

                rvRequestsList.setAdapter(adaptor);

                shSkeletonLayoutRequests.setVisibility(View.GONE);
                rvRequestsList.setVisibility(View.VISIBLE);
            });
        });
    }

    /**
     * Opens a single-choice dialog. Choosing an item sets statusFilter at once, and SAVE applies
     * it to the request list and the button label.
     */
    private void showFilterAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AppTheme_SpacesSigleChoiceAlert);
        builder.setTitle("View by");
        builder.setPositiveButton("SAVE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the search box also fires the request watcher. About 500 ms later its
                // consumer runs with an empty string and re-applies the status filter to the full
                // list, matching the direct filter below.
                etRequestsSearch.setText("");
                filterSeatsRequestsList();

                btnFilter.setText(statusFilter);
            }
        });

        // The item order must match the indexes in the switch below. The current filter picks the
        // preselected item, so "Approved" preselects index 2.
        String[] items = new String[]{"All", "Pending", "Approved", "Denied"};
        int index = 0;

        if (statusFilter == "All") {
            index = 0;
        } else if (statusFilter == "Pending") {
            index = 1;
        } else if (statusFilter == "Approved") {
            index = 2;
        } else if (statusFilter == "Denied") {
            index = 3;
        }

        builder.setSingleChoiceItems(items, index, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        statusFilter = "All";
                        break;
                    case 1:
                        statusFilter = "Pending";
                        break;
                    case 2:
                        statusFilter = "Approved";
                        break;
                    case 3:
                        statusFilter = "Denied";
                        break;
                }
            }
        });

        AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(true);

        dialog.show();

        // The positive button exists only after show(), so it is recolored last.
        Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        int blue = ResourcesCompat.getColor(getResources(), R.color.blue, null);
        button.setTextColor(blue);
    }

    /**
     * Shows the full request list narrowed to the chosen status. For "All", the adapter receives
     * the list object itself rather than a copy.
     */
    private void filterSeatsRequestsList() {
        // The stream filters build new lists, so the shared list is never modified here.
        List<SeatReservationModel> filteredRequests = requestsReservationList;

        if (statusFilter != "All") {
            if (statusFilter == "Pending") {
                filteredRequests = filteredRequests.stream()
                        .filter(r -> r.getReservationStatus().equals(ReservationStatusName.PENDING))
                        .collect(Collectors.toList());
            } else if (statusFilter == "Approved") {
                filteredRequests = filteredRequests.stream()
                        .filter(r -> r.getReservationStatus().equals(ReservationStatusName.APPROVED))
                        .collect(Collectors.toList());
            } else if (statusFilter == "Denied") {
                filteredRequests = filteredRequests.stream()
                        .filter(r -> r.getReservationStatus().equals(ReservationStatusName.DENIED))
                        .collect(Collectors.toList());
            }
        }

        AdminRequestsListAdaptor adaptor = new AdminRequestsListAdaptor(
                ReservationListActivity.this,
                filteredRequests,
                a -> {
                    Bundle b = new Bundle();
                    b.putSerializable("reservation", a);

                    navToClass(AdminRequestActivity.class, false, b);
                }
        );

        rvRequestsList.setAdapter(adaptor);
    }

    /**
     * Same status narrowing as filterSeatsRequestsList, applied to a list already filtered by name
     * from the search box.
     */
    private void filterSeatsRequestsListSearch(List<SeatReservationModel> requests) {
        List<SeatReservationModel> filteredRequests = requests;

        if (statusFilter != "All") {
            if (statusFilter == "Pending") {
                filteredRequests = filteredRequests.stream()
                        .filter(r -> r.getReservationStatus().equals(ReservationStatusName.PENDING))
                        .collect(Collectors.toList());
            } else if (statusFilter == "Approved") {
                filteredRequests = filteredRequests.stream()
                        .filter(r -> r.getReservationStatus().equals(ReservationStatusName.APPROVED))
                        .collect(Collectors.toList());
            } else if (statusFilter == "Denied") {
                filteredRequests = filteredRequests.stream()
                        .filter(r -> r.getReservationStatus().equals(ReservationStatusName.DENIED))
                        .collect(Collectors.toList());
            }
        }

        AdminRequestsListAdaptor adaptor = new AdminRequestsListAdaptor(
                ReservationListActivity.this,
                filteredRequests,
                a -> {
                    Bundle b = new Bundle();
                    b.putSerializable("reservation", a);

                    navToClass(AdminRequestActivity.class, false, b);
                }
        );

        rvRequestsList.setAdapter(adaptor);
    }

    /**
     * Shows the welcome slider unless a value has been stored under the welcome key. A missing key
     * reads as the empty default.
     */
    private void showUserInfoSheet() {
        SharedPreferences pref = getApplicationContext().getSharedPreferences(SPACES_WELCOME, MODE_PRIVATE);
        String showWelcomeNew = pref.getString(SPACES_WELCOME_NEW, "");

        if (showWelcomeNew.length() == 0) {
            // This version has never been shown, show it.
            new SliderSheetFragment(null).show(getSupportFragmentManager(), "SliderSheetFragment");
        }
    }

    /**
     * Only a false argument records the welcome as seen. commit writes synchronously, so the next
     * onCreate will skip the sheet.
     */
    public void setShowWelcome(boolean newVersion) {
        if (!newVersion) {
            SharedPreferences pref = getApplicationContext().getSharedPreferences(SPACES_WELCOME, MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(SPACES_WELCOME_NEW, "2022-04-04");
            editor.commit();
        }
    }

    /**
     * Matches each server status name case-insensitively to a ReservationStatusName constant name
     * and stores the server id on that constant. Names with no match are ignored. The constants
     * are shared state, so list mapping through ReservationStatusName.of relies on this having run
     * first.
     */
    public ApiResponse reqReservationStatuses() {
        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "seat/reservation-status", null,
                ReservationStatusList.class);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
            ReservationStatusList reservationStatuses = (ReservationStatusList) apiResponse.getResponseObject();
            reservationStatuses.forEach(c -> {
                if (c.getName().compareToIgnoreCase(ReservationStatusName.PENDING.name()) == 0) {
                    ReservationStatusName.PENDING.setId(c.getId());
                } else if (c.getName().compareToIgnoreCase(ReservationStatusName.APPROVED.name()) == 0) {
                    ReservationStatusName.APPROVED.setId(c.getId());
                } else if (c.getName().compareToIgnoreCase(ReservationStatusName.DENIED.name()) == 0) {
                    ReservationStatusName.DENIED.setId(c.getId());
                }
            });
        }

        return (apiResponse);
    }

    /**
     * Only a type named "Once-off", compared case-insensitively, is recorded; its id goes onto
     * ReservationTypeName.ONCE_OFF.
     */
    public ApiResponse reqReservationTypes() {
        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "seat/reservation-types", null, ReservationTypeList.class);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
            ReservationTypeList reservationTypes = (ReservationTypeList) apiResponse.getResponseObject();

            reservationTypes.forEach(r -> {
                if (r.getName().compareToIgnoreCase("Once-off") == 0) {
                    ReservationTypeName.ONCE_OFF.setId(r.getId());
                }
            });
        }

        return apiResponse;
    }

    /**
     * Unlike the status lookup, names here must equal the enum constant names exactly, including
     * case.
     */
    public ApiResponse reqIndividualTypes() {
        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "individual-types", null, IndividualTypeList.class);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
            IndividualTypeList individualTypes = (IndividualTypeList) apiResponse.getResponseObject();

            individualTypes.forEach(i -> {
                if (i.getName().compareTo(IndividualTypeName.EXTERNAL.name()) == 0) {
                    IndividualTypeName.EXTERNAL.setTypeId(i.getId());
                } else if (i.getName().compareTo(IndividualTypeName.EMPLOYEE.name()) == 0) {
                    IndividualTypeName.EMPLOYEE.setTypeId(i.getId());
                } else if (i.getName().compareTo(IndividualTypeName.STUDENT.name()) == 0) {
                    IndividualTypeName.STUDENT.setTypeId(i.getId());
                } else if (i.getName().compareTo(IndividualTypeName.OTHER.name()) == 0) {
                    IndividualTypeName.OTHER.setTypeId(i.getId());
                }
            });
        }

        return (apiResponse);
    }

    /**
     * Matches exact display names and copies id, name and description onto the matching
     * CadenceTypeName constant. A name differing in any character leaves that constant untouched.
     */
    public ApiResponse reqCadenceTypes() {
        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "cadence-types", null,
                CadenceTypeList.class);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
            CadenceTypeList cadenceTypes = (CadenceTypeList) apiResponse.getResponseObject();
            cadenceTypes.forEach(c -> {
                if (c.getName().compareTo("Full time") == 0) {
                    CadenceTypeName.FULL_TIME.setId(c.getId());
                    CadenceTypeName.FULL_TIME.setName(c.getName());
                    CadenceTypeName.FULL_TIME.setDescription(c.getDescription());
                } else if (c.getName().compareTo("Twice a week") == 0) {
                    CadenceTypeName.TWICE_A_WEEK.setId(c.getId());
                    CadenceTypeName.TWICE_A_WEEK.setName(c.getName());
                    CadenceTypeName.TWICE_A_WEEK.setDescription(c.getDescription());
                } else if (c.getName().compareTo("Once a week") == 0) {
                    CadenceTypeName.ONCE_A_WEEK.setId(c.getId());
                    CadenceTypeName.ONCE_A_WEEK.setName(c.getName());
                    CadenceTypeName.ONCE_A_WEEK.setDescription(c.getDescription());
                } else if (c.getName().compareTo("No Cadence") == 0) {
                    CadenceTypeName.NO_CADENCE.setId(c.getId());
                    CadenceTypeName.NO_CADENCE.setName(c.getName());
                    CadenceTypeName.NO_CADENCE.setDescription(c.getDescription());
                }
            });
        }

        return (apiResponse);
    }

    public ApiResponse reqIndividuals(String queryParam) {
        // The search text is percent-encoded into the query, so "ann lee" becomes
        // "?search=ann%20lee".
        String queryString = "?search=" + Uri.encode(queryParam);

        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "individual",
                null, IndividualList.class, null, queryString);

        return (apiResponse);
    }

    /**
     * Called only from onCreate. Its result sets access, extras and the admin tab visibility.
     */
    public ApiResponse<Access> reqAccess() {
        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "access", null, Access.class);

        return (apiResponse);
    }

    /**
     * Fetches the admin seat requests for a fixed buildingId and appends one SeatReservationModel
     * per reservation. A failed response leaves the list as it was.
     */
    public ApiResponse reqSeatsRequestsList() {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("buildingId", "W92");

        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "seat/reservation/admin", null,
                ReservationList.class, null, urlParams);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
            ReservationList seatReservationList = (ReservationList) apiResponse.getResponseObject();

            // The lock keeps this append from overlapping other code that synchronizes on the same
            // list.
            synchronized (requestsReservationList) {
                requestsReservationList.addAll(seatReservationList.stream().map(
                        a -> {
                            SeatReservationModel seatReservationModel = new SeatReservationModel();

                            seatReservationModel.setId(a.getId());

                            // The status comes from the server id, so it depends on
                            // reqReservationStatuses having set ids on the constants beforehand.
                            ReservationStatusName status = ReservationStatusName.of(a.getReservationStatusId());
                            seatReservationModel.setReservationStatus(status);

                            seatReservationModel.setOffCadenceCount(a.getOffCadenceCount());
                            seatReservationModel.setDate(a.getStartDate());
                            seatReservationModel.setIndividualFullName(a.getIndividualFullName());
                            seatReservationModel.setIndividualId(a.getIndividualId());

                            // Seat and room details are copied into a separate SeatModel attached
                            // to the reservation.
                            SeatModel s = new SeatModel();
                            s.setName(a.getSeatName());
                            s.setId(a.getSeatId());
                            s.setFloor(a.getFloor());
                            s.setFloorName(a.getFloorName());
                            s.setRoomNumber(a.getRoomNumber());
                            s.setRoomId(a.getRoomId());

                            seatReservationModel.setSeat(s);

                            return seatReservationModel;
                        }
                ).filter(a -> Objects.nonNull(a)).collect(Collectors.toCollection(() -> new ArrayList<SeatReservationModel>())));
            }
        }

        return (apiResponse);
    }

    /**
     * Same mapping as reqSeatsRequestsList, but from the user's own reservation endpoint, and
     * appended into the shared reservations list that reqMeetingList also fills.
     */
    public ApiResponse reqSeatsList() {
        Map<String, String> urlParams = new HashMap<>();
        urlParams.put("buildingId", "W92");

        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "seat/reservation", null,
                ReservationList.class, null, urlParams);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
            ReservationList seatReservationList = (ReservationList) apiResponse.getResponseObject();

            // Both this and reqMeetingList append to this list concurrently, so both hold its lock
            // while adding.
            synchronized (spacesReservationList) {
                spacesReservationList.addAll(seatReservationList.stream().map(
                        a -> {
                            SeatReservationModel seatReservationModel = new SeatReservationModel();

                            seatReservationModel.setId(a.getId());

                            ReservationStatusName status = ReservationStatusName.of(a.getReservationStatusId());
                            seatReservationModel.setReservationStatus(status);

                            seatReservationModel.setOffCadenceCount(a.getOffCadenceCount());
                            seatReservationModel.setDate(a.getStartDate());
                            seatReservationModel.setIndividualFullName(a.getIndividualFullName());
                            seatReservationModel.setIndividualId(a.getIndividualId());

                            SeatModel s = new SeatModel();
                            s.setName(a.getSeatName());
                            s.setId(a.getSeatId());
                            s.setFloor(a.getFloor());
                            s.setFloorName(a.getFloorName());
                            s.setRoomNumber(a.getRoomNumber());
                            s.setRoomId(a.getRoomId());

                            seatReservationModel.setSeat(s);

                            return seatReservationModel;
                        }
                ).filter(a -> Objects.nonNull(a)).collect(Collectors.toCollection(() -> new ArrayList<ReservationModel>())));
            }
        }

        return (apiResponse);
    }

    /**
     * Converts each meeting reservation into a MeetingReservationModel and appends it to the
     * shared reservations list under its lock.
     */
    public ApiResponse reqMeetingList() {
        ApiResponse apiResponse
                = api.getSpaces2Api().sendApiRequest("GET", "reserve", null,
                ReservePersonList.class);

        if (apiResponse.getStatus() == ApiResponseStatus.SUCCESS) {
            ReservePersonList meetingReservationList = (ReservePersonList) apiResponse.getResponseObject();

            synchronized (spacesReservationList) {
                spacesReservationList.addAll(meetingReservationList.stream().map(a -> {
                    MeetingReservationModel meetingReservationModel = new MeetingReservationModel();
                    // Cadence and status are fixed strings for every meeting, not values from the
                    // response.
                    meetingReservationModel.setCadence("Off-cadence");
                    meetingReservationModel.setStatus("Pending");
                    meetingReservationModel.setReserveGuid(a.getReserveGuid());
                    meetingReservationModel.setSpaceGuid(a.getSpaceGuid());
                    meetingReservationModel.setRoom(a.getSpaceName());
                    meetingReservationModel.setReservationType(a.getReservationType());

                    List<TimeSlotModel> timeSlotModel = a.getTimeSlots().stream().map(b -> {
                        TimeSlotModel timeSlot = new TimeSlotModel();
                        timeSlot.setFromTime(b.getDateFrom());
                        timeSlot.setToTime(b.getDateTo());
                        return (timeSlot);
                    }).collect(Collectors.toList());

                    // Slots are ordered by start time so that the first slot is the earliest. For
                    // example, slots starting at 14:00 and 09:00 give the meeting the 09:00 date.
                    timeSlotModel.sort(Comparator.comparing(TimeSlotModel::getFromTime));

                    meetingReservationModel.setTimeSlots(timeSlotModel);
                    meetingReservationModel.setNumberPeople(a.getNumberPeople());
                    // Each meeting needs at least one time slot, because the date is read from the
                    // first slot after sorting.
                    meetingReservationModel.setDate(timeSlotModel.get(0).getFromTime());
                    // Each invitee's individual details are flattened into an InviteeModel.
                    meetingReservationModel.setInvitees(a.getInviteeList().stream()
                            .map(x -> {
                                InviteeModel model = new InviteeModel();
                                Individual individual = x.getIndividual();

                                model.setId(individual.getId());
                                model.setIndividualTypeId(individual.getIndividualTypeId());
                                model.setEmailAddress(individual.getEmailAddress());
                                model.setContactNumber(individual.getContactNumber());
                                model.setFirstName(individual.getFirstName());
                                model.setLastName(individual.getLastName());
                                model.setDlcName(individual.getDlcName());

                                return (model);
                            }).collect(Collectors.toList()));

                    return meetingReservationModel;
                }).filter(a -> Objects.nonNull(a)).collect(Collectors.toCollection(() -> new ArrayList<ReservationModel>())));
            }
        }

        return (apiResponse);
    }

    /**
     * Debounces the request search box. Each edit cancels the pending task and schedules a new one
     * 500 ms later, so only the text present after a pause reaches the consumer.
     */
    private class RequestSearchTextWatcher implements TextWatcher {
        private static final long TIMEOUT_PERIOD_ms = 500;

        private ScheduledExecutorService executor;
        private ScheduledFuture future;
        private Consumer<String> consumer;

        public RequestSearchTextWatcher(Consumer<String> consumer) {
            this.executor = Executors.newSingleThreadScheduledExecutor();
            this.consumer = consumer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // cancel(false) drops a task that has not started, but lets one that is already
            // running finish.
            if (future != null) future.cancel(false);

            // The task reads the editable when it runs, not when it was scheduled. Typing "a",
            // "an", "ann" with short gaps delivers only "ann".
            future = executor.schedule(() -> {
                String search = s.toString();

                // The consumer updates views, so it is posted to the UI thread with the text
                // already lowercased.
                if (search != null)
                    ThreadPostUI.getInstance().post(() -> consumer.accept(search.toLowerCase()));
            }, TIMEOUT_PERIOD_ms, TimeUnit.MILLISECONDS);

        }
    }

    /**
     * Debounces the user search box by one second and queries the server only for text of three or
     * more characters. Shorter text sends nothing and leaves the current results shown.
     */
    private class UserSearchTextWatcher implements TextWatcher {
        private static final int MIN_SEARCH_LENGTH = 3;
        private static final long TIMEOUT_PERIOD_s = 1;

        private ScheduledExecutorService executor;
        private ScheduledFuture future;
        private Consumer<ApiResponse<IndividualList>> consumer;

        public UserSearchTextWatcher(Consumer<ApiResponse<IndividualList>> consumer) {
            this.executor = Executors.newSingleThreadScheduledExecutor();
            this.consumer = consumer;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Each edit cancels any pending search that has not started, so rapid typing sends one
            // request per pause.
            if (future != null) future.cancel(false);

            future = executor.schedule(() -> {
                String search = s.toString();

                // Search individuals
                if (search.length() >= MIN_SEARCH_LENGTH) {
                    // The request runs on the common pool, not on the scheduler thread. A
                    // response is applied only if the search text still matches the text it was
                    // sent for.
                    CompletableFuture.supplyAsync(() -> reqIndividuals(search))
                            .thenAccept(response -> {
                                // Failures are logged and shown as a toast. The existing results
                                // stay in place.
                                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                                    ThreadPostUI.getInstance().post(() -> {
                                        if (search.equals(s.toString())) consumer.accept(response);
                                    });
                                } else {
                                    Log.e(TAG, "Unable to get individuals: " + response.getHttpCode() + " " +
                                            response.getErrorMessage());

                                    ThreadPostUI.getInstance().post(() -> showToast(response.getErrorMessage()));
                                }

                            });
                }
            }, TIMEOUT_PERIOD_s, TimeUnit.SECONDS);

        }
    }
}
