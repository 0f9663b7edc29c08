/*
 * Shows the user's travel requests in three tabs (current, past and rejected), splits each tab
 * into a business/program list and a personal list, and routes a tapped trip to its next screen.
 * onCreate clears the shared trip context held in TravelUtil, binds the views and tabs, and
 * follows a trip id passed in by a push notification. Each onPostResume shows a progress bar and
 * calls loadData, which queues background requests; their results fill static state in TravelUtil,
 * TravelVaccineUtil and the settings, which later screens and onTripSelected read. Trip responses
 * are stored per status, then the tab listener hands the selected tab's list to
 * populateTravelList, and updateLayoutShown switches between the empty and populated layouts.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.tabs.TabLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.application.DigitalIdApiService;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.covid19.travel.TravelProfile;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatus;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdProfileResponse;
import edu.mit.atlas.domain.texts.TextsResponse;
import edu.mit.atlas.domain.travel.TravelCountriesResponse;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelPersonResponse;
import edu.mit.atlas.domain.travel.TravelProfileResponse;
import edu.mit.atlas.domain.travel.TravelProgress;
import edu.mit.atlas.domain.travel.TravelProgressResponse;
import edu.mit.atlas.domain.travel.TravelRailwaysResponse;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.domain.travel.TravelTripResponse;
import edu.mit.atlas.domain.travel.TravelTripsResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.atlas.presentation.ui.travel.adapters.ITravelTripsListener;
import edu.mit.atlas.presentation.ui.travel.adapters.TravelTripsListAdapter;
import edu.mit.atlas.presentation.ui.travel.documents.TravelDocumentsActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.travel.util.TravelVaccineUtil;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Landing page for travel requests.
 */
public class TravelLandingActivity extends MenuBaseActivity implements ITravelTripsListener {

    private static final String TAG = TravelLandingActivity.class.getName();

    private Button btnAddNewTravelTrip;
    private LinearLayout layoutListEmpty;
    private LinearLayout layoutListPopulated;


    /**
     * Kept so the tab listener can tell which tab fired by comparing against these references.
     */
    private TabLayout.Tab tabOpenTravel;
    private TabLayout.Tab tabPassedTravel;
    private TabLayout.Tab tabRejectedTravel;

    private LinearLayout layoutTravelLandingBusinessProgram;
    private LinearLayout layoutTravelLandingPersonal;

    private CircularProgressIndicator busyTravelLandingBusiness;

    // "business" or "program" travel requests
    private RecyclerView recyclerBusinessProgram;

    // personal travel requests
    private RecyclerView recyclerPersonal;

    /**
     * Each list stays null until its own status request succeeds; every reader treats null the
     * same as "no trips".
     */
    private List<TravelTrip> listTripsOpen;
    private List<TravelTrip> listTripsPast;
    private List<TravelTrip> listTripsRejected;
    /**
     * Starts true, so the first updateLayoutShown in onCreate shows the populated layout before
     * any data arrives; loadTrips recomputes it after each response.
     */
    private boolean TRIPS_TO_DISPLAY = true;
    /**
     * Set when the matching trips response succeeds; the progress bar is dismissed only once all
     * three are true.
     */
    boolean bCurrentTrips = false;
    boolean bPastTrips = false;
    boolean bRejectedTrips = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any view setup so a crash anywhere in the app, on any thread, goes to
        // this handler.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.travel_blue)));
        setContentView(R.layout.activity_travel_trip_landing);
        // Clears the trip context a previous trip left in TravelUtil, so the add-trip flow and
        // onTripSelected start from a blank state.
        TravelUtil.setHighRiskReason(true);
        TravelUtil.setTripType("");
        TravelUtil.setTripID("");
        TravelUtil.setProgress(new TravelProgress());
        init();
        setTravelActive();
        // Must run before updateLayoutShown, which uses the views bound here.
        bindViews();
        updateLayoutShown();

        // Set before handleFromPushNotification because onTripSelected fetches progress through
        // TravelUtil.getApi().
        TravelUtil.setApi(api.getTravelApi());
        handleFromPushNotification();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // show the progress bar
        progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);

        // Runs on every resume, so returning from a trip screen reloads all lists and flags.
        loadData();
    }

    /**
     * Each call only queues work or reads a cache; the order here does not fix the order in which
     * results arrive.
     */
    private void loadData() {
        loadVaccinationStatus();
        loadCountries();
        // Three separate requests, one per tab; loadTrips stores each result by its status string.
        loadTrips("current");
        loadTrips("past");
        loadTrips("rejected");
        loadRailways();
        loadTexts();
        loadDigitalProfile();
        loadStudent();
        loadPassportCreatedCheck();
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is opened explicitly rather than returning
        // to whatever screen came before.
        super.onBackPressed();
        navToClass(MainActivity.class, true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.travel_documents, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        final int id = item.getItemId();

        // The up arrow also goes to MainActivity; the menu inflated above supplies
        // action_travel_docs.
        if (id == android.R.id.home) {
            navToClass(MainActivity.class);
        } else if (id == R.id.action_travel_docs) {
            navToClass(TravelDocumentsActivity.class);
        }
        // Returns true for every item, so unknown items are also reported as handled.
        return true;
    }

    /**
     * main UI creation process, addresses methods on display, tabs etc.
     */
    private void bindViews() {
        // get the tool bar from the MenuBase class
        getSupportActionBar().setTitle(getResText(TravelTextConstants.LANDING_POP_HEADING, "Travel"));

        TextView tvTravelLandingEmptyTitle = findViewById(R.id.tvTravelLandingEmptyTitle);

        tvTravelLandingEmptyTitle.setText(getResText(TravelTextConstants.LANDING_EMPTY_TITLE, getString(R.string.travel_landing_title)));
        TextView tvTravelLandingSubTitle = findViewById(R.id.tvTravelLandingSubTitle);
        tvTravelLandingSubTitle.setText(getResText(TravelTextConstants.LANDING_EMPTY_SUBTITLE, getString(R.string.travel_landing_subtitle)));
        TextView tvTravelLandingBody = findViewById(R.id.tvTravelLandingBody);
        tvTravelLandingBody.setText(getResText(TravelTextConstants.LANDING_EMPTY_BODY, getString(R.string.travel_empty_body)));
        layoutListEmpty = findViewById(R.id.layoutTravelLandingTripsListEmpty);
        layoutListPopulated = findViewById(R.id.layoutTravelLandingTripsListPopulated);
        btnAddNewTravelTrip = findViewById(R.id.btnAddNewTravelTrip);
        // This overload gets the button itself instead of a fallback string.
        btnAddNewTravelTrip.setText(getResText(TravelTextConstants.LANDING_POP_ACTION, btnAddNewTravelTrip));
        // A new trip always starts as "business"; the type is stored in TravelUtil for the
        // following screen.
        btnAddNewTravelTrip.setOnClickListener(vw -> {
            TravelUtil.setTripType("business");
            navToClass(TravelNewTripActivity.class);
        });

        recyclerBusinessProgram = findViewById(R.id.listTravelBusinessProgram);
        recyclerPersonal = findViewById(R.id.listTravelPersonal);
        layoutTravelLandingBusinessProgram = findViewById(R.id.layoutTravelLandingBusinessProgram);
        layoutTravelLandingPersonal = findViewById(R.id.layoutTravelLandingPersonal);

        TabLayout tabLayout = findViewById(R.id.tab_travel_lists);
        //add the tabs
        tabOpenTravel = tabLayout.getTabAt(0);
        tabOpenTravel.setText(getResText(TravelTextConstants.LANDING_POP_ACTION_UPCOMING, "Current"));
        tabPassedTravel = tabLayout.getTabAt(1);
        tabPassedTravel.setText(getResText(TravelTextConstants.LANDING_POP_ACTION_PAST, "Past"));
        tabRejectedTravel = tabLayout.getTabAt(2);
        // This label is fixed rather than looked up in the server texts like the other two.
        tabRejectedTravel.setText("Rejected");
        // Selecting or reselecting a tab repopulates both lists from that tab's stored list;
        // unselecting does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.equals(tabOpenTravel)) {
                    populateTravelList(listTripsOpen);
                } else {
                    if (tab.equals(tabPassedTravel)) {
                        populateTravelList(listTripsPast);
                    } else {
                        if (tab.equals(tabRejectedTravel)) {
                            populateTravelList(listTripsRejected);
                        }
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.equals(tabOpenTravel)) {
                    populateTravelList(listTripsOpen);
                } else {
                    if (tab.equals(tabPassedTravel)) {
                        populateTravelList(listTripsPast);
                    } else {
                        if (tab.equals(tabRejectedTravel)) {
                            populateTravelList(listTripsRejected);
                        }
                    }
                }
                // This runs after populateTravelList, which already posts the same refresh.
                updateLayoutShown();
            }
        });
        // The lists are still null at this point, so the populate call it triggers only refreshes
        // the layout.
        tabLayout.selectTab(tabOpenTravel);
    }

    /**
     * load travel trips by status
     */
    private void loadTrips(String status) {
        // Reopens the bar if an earlier response or error already dismissed it.
        if (!progressBar.isShowing()) {
            progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true, AtlasProgressBar.ProgressType.WHITE);
        }

        // The network call runs on the background poster; list fields and views are touched only
        // in the threadPostUI block.
        threadPostBackground.post(() -> {
            TravelTripsResponse response = api.getTravelApi().getTrips(status);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                Log.e(TAG, " request successful");
                List<TravelTrip> trips = response.getTrips();
                threadPostUI.post(() -> {
                    Log.e("Load Trips", "Loading Trips ... ");
                    if (status.equalsIgnoreCase("current")) {
                        listTripsOpen = trips;
                        // Selecting Current fires the tab listener, which fills both recyclers
                        // with the current trips, so the screen moves back to Current whenever the
                        // current list arrives.
                        tabOpenTravel.select();
                        bCurrentTrips = true;

                    } else {
                        if (status.equalsIgnoreCase("past")) {
                            // Past trips are flagged as passed before being stored, so every trip
                            // in listTripsPast carries that flag.
                            trips.stream().forEach(trv -> trv.setPassed(true));
                            listTripsPast = trips;
                            bPastTrips = true;
                        } else {
                            if (status.equalsIgnoreCase("rejected")) {
                                listTripsRejected = trips;
                                bRejectedTrips = true;
                            }
                        }
                    }

                    // True if any loaded list has at least one trip, whichever tab is showing.
                    // Example: current empty, past with 2 trips, rejected not loaded yet gives
                    // true, so the populated layout shows even on an empty Current tab.
                    if (listTripsOpen != null && listTripsOpen.size() > 0) {
                        TRIPS_TO_DISPLAY = true;
                    } else {
                        if (listTripsPast != null && listTripsPast.size() > 0) {
                            TRIPS_TO_DISPLAY = true;
                        } else {
                            if (listTripsRejected != null && listTripsRejected.size() > 0) {
                                TRIPS_TO_DISPLAY = true;
                            } else {
                                TRIPS_TO_DISPLAY = false;
                            }
                        }
                    }


                    updateLayoutShown();

                    // dismiss only once all three lists have loaded
                    if (progressBar.isShowing()) {
                        if (bCurrentTrips && bPastTrips && bRejectedTrips) {
                            progressBar.dismiss();
                        }
                    }
                });
            } else {
                Log.e(TAG, "Error getting travel trips " + response.getHttpCode() + " " + response.getErrorMessage());
                threadPostUI.post(() -> {
                    // Lists from earlier successful loads remain in place after an error.
                    showError(response.getErrorMessage(), response.getErrorDetail());
                    if (progressBar.isShowing()) {
                        progressBar.dismiss();
                    }
                });
            }
        });
    }

    /**
     * populate a travel list - called from the tab listener
     *
     * @param trips the trips of the selected tab
     */
    private void populateTravelList(List<TravelTrip> trips) {
        // A null list means that tab's data has not arrived; the adapters keep their old rows and
        // only the layout is refreshed.
        if (trips != null) {

            // setup BUSINESS PROGRAM trips to recycler
            List<TravelTrip> tripsBusinessProgram = trips.stream()
                    .filter(trip -> trip.getTripType().equalsIgnoreCase("program") || trip.getTripType().equalsIgnoreCase("business"))
                    .collect(Collectors.toList());

            // A new layout manager is built on every call but is only attached the first time,
            // when the adapter is created.
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            // Each recycler gets its adapter once; later calls swap the data on that same adapter.
            if (recyclerBusinessProgram.getAdapter() == null) {
                TravelTripsListAdapter travelTripsAdapter = new TravelTripsListAdapter(tripsBusinessProgram, this, this);
                recyclerBusinessProgram.setLayoutManager(layoutManager);
                recyclerBusinessProgram.setAdapter(travelTripsAdapter);
                recyclerBusinessProgram.setHasFixedSize(false);
            }
            TravelTripsListAdapter adapter = (TravelTripsListAdapter) recyclerBusinessProgram.getAdapter();
            // setTrips followed by a full notifyDataSetChanged redraws every row for the new tab.
            adapter.setTrips(tripsBusinessProgram);
            adapter.notifyDataSetChanged();

            // setup PERSONAL trips to recycler
            List<TravelTrip> tripsPersonal = trips.stream()
                    .filter(trip -> trip.getTripType().equalsIgnoreCase("personal"))
                    .collect(Collectors.toList());
            LinearLayoutManager layoutManager2 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

            if (recyclerPersonal.getAdapter() == null) {
                TravelTripsListAdapter travelTripsAdapter2 = new TravelTripsListAdapter(tripsPersonal, this, this);

                recyclerPersonal.setLayoutManager(layoutManager2);
                recyclerPersonal.setAdapter(travelTripsAdapter2);
                recyclerPersonal.setHasFixedSize(false);
            }
            TravelTripsListAdapter adapter2 = (TravelTripsListAdapter) recyclerPersonal.getAdapter();
            adapter2.setTrips(tripsPersonal);
            adapter2.notifyDataSetChanged();

        }
        // Runs for null lists too, so visibility follows whatever the adapters now hold.
        updateLayoutShown();
    }

    /**
     * shows various layout elements dependent on page layout
     * Note list items are in separate layout references an will show if populated.
     */
    private void updateLayoutShown() {
        // Posted through threadPostUI, so it is safe to call from the background block of any
        // loader and runs after the current UI work.
        threadPostUI.post(() -> {
                    // The add button stays visible in both the empty and populated states.
                    btnAddNewTravelTrip.setVisibility(View.VISIBLE);
                    if (TRIPS_TO_DISPLAY) {
                        layoutListEmpty.setVisibility(View.GONE);
                        layoutListPopulated.setVisibility(View.VISIBLE);
                        // A section whose recycler has no adapter yet keeps its current
                        // visibility; one whose adapter is empty is hidden along with its header
                        // layout.
                        if (recyclerBusinessProgram != null && recyclerBusinessProgram.getAdapter() != null) {
                            if (recyclerBusinessProgram.getAdapter().getItemCount() > 0) {
                                layoutTravelLandingBusinessProgram.setVisibility(View.VISIBLE);
                                recyclerBusinessProgram.setVisibility(View.VISIBLE);
                            } else {
                                layoutTravelLandingBusinessProgram.setVisibility(View.GONE);
                                recyclerBusinessProgram.setVisibility(View.GONE);
                            }
                        }
                        if (recyclerPersonal != null && recyclerPersonal.getAdapter() != null) {
                            if (recyclerPersonal.getAdapter().getItemCount() > 0) {
                                layoutTravelLandingPersonal.setVisibility(View.VISIBLE);
                                recyclerPersonal.setVisibility(View.VISIBLE);
                            } else {
                                layoutTravelLandingPersonal.setVisibility(View.GONE);
                                recyclerPersonal.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // Shown only when no loaded list has any trip, or after TRIPS_TO_DISPLAY
                        // was set false.
                        layoutListEmpty.setVisibility(View.VISIBLE);
                        layoutListPopulated.setVisibility(View.GONE);
                    }
                }
        );
    }

    /*
     * implement ITravelTripsListener
     */


    @Override
    public void onTripSelected(TravelTrip trip) {
        // The selected trip is stored in TravelUtil because the next screens read the trip context
        // from there, not from the intent.
        TravelUtil.setTripID(trip.getId());
        TravelUtil.setProgramID(trip.getProgramId());
        TravelUtil.setTripType(trip.getTripType());
        TravelUtil.setTripModel(trip);
        // Requires a digital profile already saved in settings, which loadDigitalProfile provides.
        TravelUtil.setMitId(settingService.getSettings().getDigitalProfile().getMitId());

        // Program trips fetch their saved progress before routing; business trips route on review
        // status and vaccine flags; any other type goes to the itinerary.
        if (TravelUtil.getTripType().equalsIgnoreCase("program") || TravelUtil.getTripType().equalsIgnoreCase("business")) {
            if (TravelUtil.getTripType().equalsIgnoreCase("program")) {
                threadPostBackground.post(() -> {
                    // Uses the programId and tripID stored just above.
                    TravelProgressResponse response = TravelUtil.getApi().getProgress(TravelUtil.getTripModel().getProgramId(), TravelUtil.getTripID());
                    if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                        threadPostUI.post(() -> {
                            TravelProgress progress = response.getProgress();
                            // The local vaccine flag overwrites the server's value, and the
                            // updated progress is pushed back in the background without waiting
                            // for the reply.
                            progress.setVaccination(TravelVaccineUtil.isVaccinated());
                            TravelUtil.setProgress(progress);
                            threadPostBackground.post(() -> {
                                // update progress on the server
                                api.getTravelApi().updateProgress(progress);
                            });

                            // Routing order: a rejected trip first, then an unfinished
                            // acknowledgement, then a trip with no segments goes to program setup,
                            // and otherwise the vaccine check. Example: accepted, acknowledged, 2
                            // segments, vaccinated but booster required leads to
                            // TravelCovidActivity.
                            if (trip.getReviewStatus() != null && trip.getReviewStatus().equalsIgnoreCase("rejected")) {
                                navToClass(TravelRejectedTripActivity.class);
                            } else {
                                if (!progress.isAcknowledgement()) {
                                    navToClass(TravelAcknowledgementActivity.class);
                                } else {
                                    if (TravelUtil.getTripModel().getSegments().size() <= 0) {
                                        navToClass(TravelNewTripProgramActivity.class);
                                    } else {
                                        if (TravelUtil.getTripModel().getSegments().size() > 0) {

                                            if (TravelVaccineUtil.isVaccinated() && !TravelVaccineUtil.isBoosterRequired() && !TravelVaccineUtil.isBoosterMessage() ) {
                                                navToClass(TravelIteneraryActivity.class);
                                            } else {
                                                navToClass(TravelCovidActivity.class);
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        // A failed progress fetch is treated as "no progress yet": a fresh
                        // progress with the trip id and vaccine flag is saved, and the
                        // acknowledgement screen opens only if that save succeeds; a failed save
                        // is only printed.
                        threadPostUI.post(() -> {
                            threadPostBackground.post(() -> {
                                // no progress yet, create a new one
                                TravelProgress progress = new TravelProgress();
                                progress.setTripId(TravelUtil.getTripID());
                                progress.setVaccination(TravelVaccineUtil.isVaccinated());
                                TravelUtil.setProgress(progress);
                                // update progress on the server
                                TravelProgressResponse progressResponse = TravelUtil.getApi().updateProgress(TravelUtil.getProgress());
                                if (progressResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                                    navToClass(TravelAcknowledgementActivity.class);
                                } else {
                                    System.err.println("Progress Failed Update " + progressResponse.getErrorMessage() + " " + progressResponse.getErrorDetail());
                                }
                            });
                        });

                    }
                });
            } else {
                // Business trips skip the progress fetch and use the same rejected check, then the
                // vaccine gate.
                if (trip.getReviewStatus() != null && trip.getReviewStatus().equalsIgnoreCase("rejected")) {
                    navToClass(TravelRejectedTripActivity.class);
                } else {
                    navToItinerary();
                }
            }
        } else {
            // personal trip
            navToClass(TravelIteneraryActivity.class);
        }

    }

    /**
     * The itinerary opens only when vaccinated with no booster required and no booster message;
     * any other combination, including a failed vaccine lookup, opens the COVID screen.
     */
    private void navToItinerary() {
        if (TravelVaccineUtil.isVaccinated() && !TravelVaccineUtil.isBoosterRequired() && !TravelVaccineUtil.isBoosterMessage()) {
            navToClass(TravelIteneraryActivity.class);
        } else {
            navToClass(TravelCovidActivity.class);
        }
    }


    /**
     * loads the countries we can utilise Only load if we don't have them loaded
     */
    private void loadCountries() {
        // Countries are cached in TravelUtil and fetched only while the cache is null, so resumes
        // do not repeat the request.
        if (TravelUtil.getCountries() == null) {
            threadPostBackground.post(() -> {
                TravelCountriesResponse response = api.getTravelApi().getCountries();
                Log.e(TAG, response.toString());
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    threadPostUI.post(() -> {
                        Log.e(TAG, "Loading countries ");
                        TravelUtil.setCountries(response.getCountries());
                        // Builds a name array in the same order as the country list, so
                        // countryNames[i] names countries.get(i).
                        List<TravelCountry> countries = TravelUtil.getCountries();
                        int length = countries.size();
                        String[] countryNames = new String[length];
                        for (int i = 0; i < length; i++) {
                            countryNames[i] = countries.get(i).getName();
                        }
                        TravelUtil.setCountries(countries);
                        TravelUtil.setCountryNames(countryNames);
                    });
                } else {
                    Log.e(TAG, "Error getting countries " + response.getHttpCode() + " " + response.getErrorMessage());
                    threadPostUI.post(() -> {
                        // Dismisses the shared progress bar even if the trip lists are still
                        // loading.
                        progressBar.dismiss();
                    });
                }

            });
        }
    }


    /**
     * Failures are ignored and leave any railways already held in TravelUtil in place.
     */
    private void loadRailways() {
        threadPostBackground.post(() -> {
            TravelRailwaysResponse response = api.getTravelApi().getRailways();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                TravelUtil.setRailways(response.getRailways());
            }
        });
    }


    /**
     * Fetches the "travel" texts in English; on success they go to both this activity's map and
     * TravelTextConstants, and the labels set in bindViews are not re-applied here.
     */
    private void loadTexts() {
        threadPostBackground.post(() -> {
            TextsResponse response = api.getTextApi().getTexts("travel", "en", true);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                mapTexts = response.getTextsAsHashMap();
                TravelTextConstants.setMapTexts(mapTexts);
            }
        });

    }

    /**
     * load vaccination status and booster info
     */
    private void loadVaccinationStatus() {
        // Flags are reset before the request so a previous user's or earlier load's values do not
        // carry over; until the response arrives, and after a failure, the trip is treated as not
        // vaccinated.
        TravelVaccineUtil.setVaccinated(false);
        TravelVaccineUtil.setBooster(null);
        threadPostBackground.post(() -> {
            VaccineStatusResponse response = api.getVaccineApi().getVaccineStatus();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                VaccineStatus vaccineStatus = response.getVaccineStatus();
                if (vaccineStatus != null) {
                    TravelVaccineUtil.setBooster(vaccineStatus.getBooster());
                    String vac_status = vaccineStatus.getStatus();
                    // Either COMPLETED or "full", compared case-insensitively, counts as
                    // vaccinated; any other status leaves the flag false.
                    if (vac_status.equalsIgnoreCase(VaccineStatus.VacStat.COMPLETED.getString()) || vac_status.equalsIgnoreCase("full")) {
                        TravelVaccineUtil.setVaccinated(true);
                    }
                }
            } else {
                // The error is shown on the UI side because showError touches views.
                threadPostUI.post(() -> {
                    Log.e(TAG, "Unable to get vaccine status: " + response.getHttpCode() + " " + response.getErrorMessage());
                    showError("Unable to get vaccine status");
                });
            }
        });
    }


    private void loadDigitalProfile() {
        threadPostBackground.post(() -> {
            try {
                // A new service is built on each load, and any exception from the call is logged
                // and dropped.
                DigitalIdApiService digitalIdApiService = new DigitalIdApiService(this);
                DigitalIdProfileResponse response = digitalIdApiService.getDigitalIdApi().getProfile();
                if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                    // The saved profile is what onTripSelected reads for the MIT id and
                    // loadStudent reads for the kerb name.
                    settingService.getSettings().saveDigitalProfile(response.getProfile());
                }
            } catch (Exception e) {
                Log.e(TAG, "error loading digital id profile", e);
            }
        });
    }


    private void loadPassportCreatedCheck() {
        // Reset first; set true only when the travel profile holds at least one passport detail.
        TravelUtil.setPassportCreated(false);
        threadPostBackground.post(() -> {
            TravelProfileResponse response = TravelUtil.getApi().getTravelProfile();
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                TravelProfile tp = response.getTravelProfile();
                if (tp != null && tp.getPassportDetails() != null && tp.getPassportDetails().size() > 0) {
                    TravelUtil.setPassportCreated(true);
                }
            }
        });
    }

    private void handleFromPushNotification() {
        // Only payloads containing both the program-invite marker and "tripId=" open a trip;
        // anything else is printed.
        String fromParam = getIntent().getStringExtra("FROM_PUSHNOTIFICATION");
        if (fromParam != null) {
            if (fromParam.contains("travel.program.invite") && fromParam.contains("tripId=")) {
                String[] sNames = fromParam.split("tripId=");
                if (sNames.length > 1) {
                    // The trip id is the text after the first "tripId=", up to any second
                    // "tripId="; trailing text after the id stays part of it.
                    String tripId = sNames[1];
                    threadPostBackground.post(() -> {
                        TravelTripResponse response = api.getTravelApi().getTrip(tripId);
                        if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                            TravelTrip trip = response.getTrip();
                            if (trip != null) {
                                threadPostUI.post(() -> {
                                    // The fetched trip is routed exactly as a tapped one, through
                                    // onTripSelected on the UI side.
                                    TravelUtil.setTripType("program");
                                    TravelUtil.setTripID(trip.getId());
                                    TravelUtil.setTripModel(trip);
                                    onTripSelected(trip);
                                });
                            }
                        }
                    });

                }
            } else {
                System.err.println(TAG + " push-notification error = " + fromParam);
            }
        }
    }

    private void loadStudent() {
        // Reset first, then set true when the person type contains "student" in any case.
        TravelUtil.setStudent(false);
        threadPostBackground.post(() -> {
            // Uses the digital profile already saved in settings, since loadDigitalProfile runs
            // alongside this request and may not have finished.
            String kerb = settingService.getSettings().getDigitalProfile().getKerbName();
            TravelPersonResponse response = api.getTravelApi().getPerson(kerb);
            if (response.getStatus() == ApiResponseStatus.SUCCESS) {
                if (response.getPerson().getPersonType().toLowerCase().contains("student")) {
                    TravelUtil.setStudent(true);
                }
            }
        });
    }

}
