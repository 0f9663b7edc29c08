/*
 * Shows and manages the itinerary of the trip held in TravelUtil. Each time the screen resumes, it
 * fetches the trip by TravelUtil.getTripID(), stores the result back as the trip model, sorts its
 * segments by origin date and lists them under a date-range header. For program trips it also
 * fetches the emergency and self contacts. updateLayout recomputes which contact and passport
 * panels are visible whenever trip or contact data arrives. Network calls are posted to
 * threadPostBackground and their results are applied through threadPostUI, and taps hand off to
 * other activities or dialog fragments after setting TravelUtil flags that tell the target screen
 * what to do.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.ApiService;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.HighRiskTravelResponse;
import edu.mit.atlas.domain.travel.TravelApi;
import edu.mit.atlas.domain.travel.TravelContact;
import edu.mit.atlas.domain.travel.TravelContactsResponse;
import edu.mit.atlas.domain.travel.TravelCountry;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.domain.travel.TravelTripResponse;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.adapters.ITravelItineraryListener;
import edu.mit.atlas.presentation.ui.travel.adapters.TravelItineraryListAdapter;
import edu.mit.atlas.presentation.ui.travel.documents.TravelDocumentsActivity;
import edu.mit.atlas.presentation.ui.travel.fragments.ITravelHighriskReason;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelContactDetailsFragment;
import edu.mit.atlas.presentation.ui.travel.fragments.TravelHighRiskExplanationFragment;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

import java.text.ParseException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Activity that receives leg taps from the list adapter, button and text taps through onClick, and
 * high-risk explanation callbacks from the fragment interface.
 */
public class TravelIteneraryActivity extends BaseActivity implements ITravelItineraryListener, View.OnClickListener, ITravelHighriskReason {
    /**
     * Read by onCreateOptionsMenu; enableButtons sets it to true only once the loaded itinerary
     * has at least one segment, then calls invalidateOptionsMenu so the Next item appears.
     */
    private boolean menuNextEnabled = false;
    /**
     * When true, updateLayout shows the passport update panel whatever the legs contain.
     */
    private boolean passportPrompt = false;
    private TravelApi api;
    private RecyclerView recycler;
    private Button btnAddIterLeg;
    private Button btnDeleteIterTrip;
    private Button btnTravelItineraryUpdateReason;
    private TextView tvItineraryDateRange;
    private ConstraintLayout layoutTravelItineraryTitle;
    private TextView tvTravelItineraryTitle;
    /**
     * Segments from the last successful load, sorted in place; null until loadData first succeeds,
     * so enableButtons and setTripDateRangeTitle only run after populateItinerary has set it.
     */
    private List<TravelSegment> listItinerary;
    private TravelItineraryListAdapter adapter;
    private ConstraintLayout layoutTravelNewLegLocProgram;
    private TextView tvTravelNewLegLocProgram;
    private ConstraintLayout layoutTravelProgramContactsADD;
    private Button btnTravelContactsADD;
    private LinearLayout layoutTravelProgramContactsUpdate;
    private ImageView ivTravelContactsUpdate;
    private TextView tvTravelContactsUpdate;
    private ConstraintLayout layoutTravelItineraryPassportWarn;
    private Button btnTravelItineraryPassportWarnADD;
    private LinearLayout layoutTravelItineraryPassportUpdate;
    private ImageView ivTravelItineraryPassportUpdate;
    private TextView tvTravelItineraryPassportUpdate;
    /**
     * First contact of each kind returned by loadContacts; updateLayout shows the add panel only
     * while both are null and the update panel otherwise.
     */
    public TravelContact emergencyTripContact;
    public TravelContact myTripContact;

    private static final String TAG = "edu.mit.atlas.presentation.ui.travel.TravelIteneraryActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Upper-cases only the first character, so "business" becomes "Business" and the title
        // reads "Business Trip"; the trip type must be at least one character long or substring
        // throws.
        String tripType = TravelUtil.getTripType().substring(0, 1).toUpperCase() + TravelUtil.getTripType().substring(1);
        getSupportActionBar().setTitle(tripType + " Trip");
        // The layout must be set before bindControls, because every findViewById there depends on
        // it.
        setContentView(R.layout.activity_travel_itinerary);
        init();
        this.api = new ApiService(this).getTravelApi();
        bindControls();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Reloads on every resume so edits made in the leg or documents screens show up. The
        // program check reads the trip model stored before this reload, because loadData only
        // replaces it asynchronously.
        loadData();
        if (TravelUtil.getTripModel().getTripType().equalsIgnoreCase("program")){
            loadContacts();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // The Next menu is inflated only after a non-empty itinerary has loaded; returning true
        // still shows the (possibly empty) menu.
        if (menuNextEnabled){
            getMenuInflater().inflate(R.menu.travel_iter_next, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Up and Next both go to the landing screen with the same true flag that navBackwards
        // passes.
        switch (id){
            case android.R.id.home:
                navBackwards();
                break;
            case R.id.travel_trip_iter_next:
                navToClass(TravelLandingActivity.class, true);
                break;
            default:
                break;
        }
        // The superclass handler still runs after the item has been handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        navBackwards();
    }

    private void navBackwards(){
        navToClass(TravelLandingActivity.class, true);
    }


    private void bindControls(){
        recycler = findViewById(R.id.list_travel_itinerary);

        btnAddIterLeg = findViewById(R.id.btnTravelAddIterLeg);
        btnAddIterLeg.setVisibility(View.VISIBLE);
        // Clears the update flag so the leg screen treats the visit as a new leg;
        // onDestinationSelected sets the flag to true for edits.
        btnAddIterLeg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TravelUtil.setUpdateSegment(false);
                navToClass(TravelLocationLegActivity.class);
            }
        });

        btnDeleteIterTrip = findViewById(R.id.btnDeleteIterTrip);
        // Only the positive button of the confirmation dialog triggers cancelTrip; the negative
        // button just dismisses it.
        btnDeleteIterTrip.setOnClickListener((v) -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Delete Trip?");
            builder.setMessage("Are you sure you want to delete the whole trip?");
            builder.setPositiveButton(android.R.string.yes, (dialog, which) -> {
                cancelTrip();
            });

            builder.setNegativeButton(android.R.string.no, (dialog, which) -> {
                dialog.cancel();
            });

            builder.show();
        });

        btnTravelItineraryUpdateReason = findViewById(R.id.btnTravelItineraryUpdateReason);
        // Hidden until loadHighRisk finds explanations or a high-risk country.
        btnTravelItineraryUpdateReason.setVisibility(View.GONE);
        btnTravelItineraryUpdateReason.setOnClickListener(this);

        tvItineraryDateRange = findViewById(R.id.tvItineraryDateRange);

        layoutTravelItineraryTitle = findViewById(R.id.layoutTravelItineraryTitle);
        tvTravelItineraryTitle = findViewById(R.id.tvTravelItineraryTitle);

        TextView tvTravelProgramPassportAdd = findViewById(R.id.tvTravelProgramPassportAdd);
        // Each label's text is looked up by key through getResText, with the view itself passed
        // alongside.
        tvTravelProgramPassportAdd.setText(getResText("travel.program.passport.add.body", tvTravelProgramPassportAdd));

        layoutTravelProgramContactsADD = findViewById(R.id.layoutTravelProgramContactsADD);
        btnTravelContactsADD = findViewById(R.id.btnTravelContactsADD);
        btnTravelContactsADD.setText(getResText("travel.program.contact.add.action", btnTravelContactsADD));
        btnTravelContactsADD.setOnClickListener(this);

        layoutTravelProgramContactsUpdate = findViewById(R.id.layoutTravelProgramContactsUpdate);
        ivTravelContactsUpdate = findViewById(R.id.ivTravelContactsUpdate);
        ivTravelContactsUpdate.setOnClickListener(this);
        tvTravelContactsUpdate = findViewById(R.id.tvTravelContactsUpdate);
        tvTravelContactsUpdate.setText(getResText("travel.program.contact.update.action", tvTravelContactsUpdate));
        tvTravelContactsUpdate.setOnClickListener(this);

        TextView tvTravelProgramContactAdd = findViewById(R.id.tvTravelProgramContactAdd);
        tvTravelProgramContactAdd.setText(getResText("travel.program.contact.add.body", tvTravelProgramContactAdd));

        layoutTravelItineraryPassportWarn = findViewById(R.id.layoutTravelItineraryPassportWarn);
        btnTravelItineraryPassportWarnADD = findViewById(R.id.btnTravelItineraryPassportWarnADD);
        btnTravelItineraryPassportWarnADD.setText(getResText("travel.program.passport.add.action", btnTravelItineraryPassportWarnADD));
        btnTravelItineraryPassportWarnADD.setOnClickListener(this);

        layoutTravelItineraryPassportUpdate = findViewById(R.id.layoutTravelItineraryPassportUpdate);
        ivTravelItineraryPassportUpdate = findViewById(R.id.ivTravelItineraryPassportUpdate);
        ivTravelItineraryPassportUpdate.setOnClickListener(this);
        tvTravelItineraryPassportUpdate = findViewById(R.id.tvTravelItineraryPassportUpdate);
        tvTravelItineraryPassportUpdate.setText(getResText("travel.program.passport.update.action", tvTravelItineraryPassportUpdate));
        tvTravelItineraryPassportUpdate.setOnClickListener(this);

        // The program name header is shown only when a trip model exists; this check uses
        // TravelUtil.getTripType() rather than the model's own type.
        if (TravelUtil.getTripType().equalsIgnoreCase("program")){
            TravelTrip trip = TravelUtil.getTripModel();
            if (trip != null){
                layoutTravelItineraryTitle.setVisibility(View.VISIBLE);
                tvTravelItineraryTitle.setText(trip.getProgramName());
            }
        }
    }

    /**
     * Sorts the passed list in place by ascending origin location date and reuses it as
     * listItinerary. An empty list leaves the header and recycler untouched, but the high-risk
     * check still runs.
     */
    private void populateItinerary(List<TravelSegment> apiItinerary){
        this.listItinerary = apiItinerary;
        if (listItinerary.size() > 0){
            Collections.sort(listItinerary, new Comparator<TravelSegment>() {
                @Override
                public int compare(TravelSegment o1, TravelSegment o2) {
                    return o1.getOrigin().getLocationDate().compareTo(o2.getOrigin().getLocationDate());
                }
            });

            setTripDateRangeTitle();
            adapter = new TravelItineraryListAdapter(listItinerary, this, this);
            LinearLayoutManager rvManager = new LinearLayoutManager(this,
                    RecyclerView.VERTICAL, false);
            adapter = new TravelItineraryListAdapter(listItinerary, this, this);
            recycler.setLayoutManager(rvManager);
            recycler.setHasFixedSize(false);
            recycler.setAdapter(adapter);
            // The adapter already holds the list from its constructor; setting it again and
            // notifying forces a full rebind.
            adapter.setDestinations(listItinerary);
            adapter.notifyDataSetChanged();
        }
        // Runs whether or not any segments were loaded.
        loadHighRisk();
    }

    /**
     * Builds the header from the first segment's origin date and the last segment's destination
     * date. Because segments are sorted by origin, the last one is the latest departure, not
     * necessarily the latest arrival.
     */
    private void setTripDateRangeTitle(){
        if (listItinerary.size() > 0) {

           String firstDate = "No Date Yet", lastDate = "No Date Yet";
                // Takes the text before the first space of the date's string form, parses it with
                // STANDARD_DATE and reformats it with SHORT_MONTH_DAY_YEAR; if parsing fails, that
                // end of the range shows "No Date Yet".
                String[] splitDate = listItinerary.get(0).getOrigin().getLocationDate().toString().split(" ");
                if (splitDate.length > 0) {
                    try {
                        firstDate = splitDate[0];
                        Date rawDate = DateHelper.STANDARD_DATE.parse(firstDate);
                        firstDate = DateHelper.SHORT_MONTH_DAY_YEAR.format(rawDate);
                    } catch (IllegalArgumentException | ParseException e) {
                        e.printStackTrace();
                        firstDate = "No Date Yet";
                    }

                }

            splitDate = listItinerary.get(listItinerary.size() - 1).getDestination().getLocationDate().toString().split(" ");
            if (splitDate.length > 0) {
                try {
                    lastDate = splitDate[0];
                    Date rawDate = DateHelper.STANDARD_DATE.parse(lastDate);
                    lastDate = DateHelper.SHORT_MONTH_DAY_YEAR.format(rawDate);
                } catch (IllegalArgumentException | ParseException e) {
                    e.printStackTrace();
                    lastDate = "No Date Yet";
                }
            }

            // Either end can read "No Date Yet" on its own, giving for example "No Date Yet - "
            // followed by the formatted last date.
            tvItineraryDateRange.setText(firstDate + " - "
                    + lastDate);
        }
    }

    @Override
    public void onDestinationSelected(TravelSegment dest) {
        // Stores the tapped segment's id and model and sets the update flag, so
        // TravelLocationLegActivity edits this segment instead of creating a new one.
        TravelUtil.setSegmentId(dest.getId());
        TravelUtil.setSegmentModel(dest);
        TravelUtil.setUpdateSegment(true);
        navToClass(TravelLocationLegActivity.class);
    }

    private void cancelTrip(){
        // Logged at error level even though this is a normal user action.
        Log.e(TAG, "Cancelling trip with ID = " + TravelUtil.getTripID());
       threadPostBackground.post(() -> {
           // The cancel request runs on the background handler. On success the screen goes to the
           // landing activity without the extra flag used by navBackwards; on failure it shows an
           // error and stays put.
           if (TravelUtil.getApi().cancelTrip(TravelUtil.getTripID()).getStatus() == ApiResponseStatus.SUCCESS) {
               threadPostUI.post(() -> {
                  navToClass(TravelLandingActivity.class);
               });
           } else {
               threadPostUI.post(() -> {
                   showError("Unable to cancel trip");
               });
           }
       });
    }

    private void enableButtons(){
        // The Next item is enabled only for a non-empty itinerary; once set to true, nothing here
        // sets it back to false.
        if (listItinerary.size() > 0){
            menuNextEnabled = true;
            invalidateOptionsMenu();
        }
        if (TravelUtil.getTripType().equalsIgnoreCase("program")){
            // Program trips cannot be deleted from this screen, so the delete button is hidden for
            // them.
            btnDeleteIterTrip.setVisibility(View.GONE);
        }
    }

    /**
     * Hides all four panels first and then re-shows the ones that apply. This lets the several
     * callers (loadData and each contact load) call it in any order and converge on the same
     * result; it must run on the UI thread.
     */
    public void updateLayout(){
        layoutTravelProgramContactsUpdate.setVisibility(View.GONE);
        layoutTravelProgramContactsADD.setVisibility(View.GONE);
        layoutTravelItineraryPassportWarn.setVisibility(View.GONE);
        layoutTravelItineraryPassportUpdate.setVisibility(View.GONE);

        // For program trips, the add-contacts panel shows only when neither contact has been
        // found, and the update panel shows once at least one has.
        if (TravelUtil.getTripModel() != null && TravelUtil.getTripModel().getTripType().equalsIgnoreCase("program")){
            if (emergencyTripContact == null && myTripContact == null) {
                layoutTravelProgramContactsADD.setVisibility(View.VISIBLE);
            } else {
               layoutTravelProgramContactsUpdate.setVisibility(View.VISIBLE);
            }
        }
        if (TravelUtil.getTripModel() != null) {
            try {
                // The first leg that leaves or enters a non-US country decides which passport panel is shown
                for (int x = 0; x < TravelUtil.getTripModel().getSegments().size(); x++) {

                    // A null anywhere along the segment, city or country chain throws a
                    // NullPointerException that is caught below, leaving both passport panels
                    // hidden unless passportPrompt is set. For example, with legs US to US and
                    // then US to FR, the first leg is skipped and the second decides the panel.
                    String originCode = TravelUtil.getTripModel().getSegments().get(x).getOrigin().getCity().getCountry().getCode();
                    String destinationCode = TravelUtil.getTripModel().getSegments().get(x).getDestination().getCity().getCountry().getCode();
                    if (originCode.equalsIgnoreCase("US") && destinationCode.equalsIgnoreCase("US")) {
                        continue;
                    } else {
                        // If a passport already exists, the update panel is shown; otherwise the
                        // warning panel with its add button is shown.
                        if (TravelUtil.isPassportCreated()) {
                            layoutTravelItineraryPassportUpdate.setVisibility(View.VISIBLE);
                        } else
                            layoutTravelItineraryPassportWarn.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } catch (NullPointerException e){
                e.printStackTrace();
            }
        }
        // Can show the update panel alongside the warning panel, because it is checked after the
        // loop.
        if (passportPrompt){
            layoutTravelItineraryPassportUpdate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks high risk only for business trips that are not past and for program trips, and reads
     * the model stored by loadData. The reason button starts hidden and is shown only on a
     * positive finding.
     */
    private void loadHighRisk(){
        btnTravelItineraryUpdateReason.setVisibility(View.GONE);
        TravelTrip trip = TravelUtil.getTripModel();
        if ((!trip.isPassed() && trip.getTripType().equalsIgnoreCase("business")) ||
                trip.getTripType().equalsIgnoreCase("program")) {

            threadPostBackground.post(() -> {

                HighRiskTravelResponse apiHighRiskResponse =
                        TravelUtil.getApi().getHighRiskTrip(TravelUtil.getTripID());
                // On success, the button appears only when the response carries a non-null risk
                // with at least one explanation.
                if (apiHighRiskResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                    HighRiskTravel risk = apiHighRiskResponse.getHighRiskTravel();
                    threadPostUI.post(() -> {
                        if (risk != null && risk.getExplanations() != null &&
                                risk.getExplanations().size() > 0){
                            btnTravelItineraryUpdateReason.setVisibility(View.VISIBLE);
                        }
                    });
                }
                else {
                    // On failure, falls back to the country high-risk flags already present on the
                    // trip's segments.
                    System.err.println(TAG + " failed to load highrisk travel");
                    if (trip.getSegments() != null) {
                        threadPostUI.post(() -> {
                            // The first segment with a high-risk origin or destination country
                            // shows the button, and the loop stops there.
                            for (int x = 0; x < trip.getSegments().size(); x++) {
                                if (trip.getSegments().get(x).getOrigin().getCity().getCountry().isHighRisk() ||
                                        trip.getSegments().get(x).getDestination().getCity().getCountry().isHighRisk()) {
                                    btnTravelItineraryUpdateReason.setVisibility(View.VISIBLE);
                                    break;
                                }
                            }
                        });
                    }
                }

            });
        }
    }

    /**
     * Shows a progress bar, fetches the trip on the background handler, and applies the result on
     * the UI handler. The progress bar is dismissed on both the success and the error path.
     */
    private void loadData(){
        progressBar = getProgressBarHelper().show(this, getString(R.string.prescreen_loading), true,
                AtlasProgressBar.ProgressType.WHITE);

        threadPostBackground.post(() ->{
            // The passed flag is read from the current model before the fetch and copied onto the
            // fetched trip, so it survives the model replacement.
            boolean passed = TravelUtil.getTripModel().isPassed();
            TravelTripResponse response = TravelUtil.getApi().getTrip(TravelUtil.getTripID());
            if (response.getStatus() == ApiResponseStatus.SUCCESS){
                threadPostUI.post(() -> {
                    progressBar.dismiss();

                    response.getTrip().setPassed(passed);
                    // The model must be stored before populateItinerary, because loadHighRisk and
                    // updateLayout read TravelUtil.getTripModel(). enableButtons then relies on
                    // the listItinerary that populateItinerary sets.
                    TravelUtil.setTripModel(response.getTrip());
                    populateItinerary(response.getTrip().getSegments());
                    enableButtons();
                    updateLayout();

                });
            } else {
                // Records the HTTP code and error message, while the user sees only a generic
                // error.
                Log.e(TAG, "Error loading itinerary " + response.getHttpCode() + " " + response.getErrorMessage());
                threadPostUI.post(() -> {
                    progressBar.dismiss();
                    showError("Unable to load itinerary");
                });
            }

        });
    }

    /**
     * Posts two independent requests, and either may finish first. Each assigns its field on the
     * background handler and then calls updateLayout on the UI handler. A failed or empty response
     * leaves the field as it was, so a contact found on an earlier resume stays set.
     */
    private void loadContacts(){

        threadPostBackground.post(() -> {
            TravelContactsResponse apiEmergency = TravelUtil.getApi().getContacts("emergency", TravelUtil.getTripID());
            if (apiEmergency.getStatus() == ApiResponseStatus.SUCCESS){
                if (apiEmergency.getContacts().size() > 0){
                    emergencyTripContact =  apiEmergency.getContacts().get(0);
                    threadPostUI.post(() -> {
                        updateLayout();
                    });
                }
            }
        });
        threadPostBackground.post(() ->{
            TravelContactsResponse apiSelf = TravelUtil.getApi().getContacts("self", TravelUtil.getTripID());
            if (apiSelf.getStatus() == ApiResponseStatus.SUCCESS){
                if (apiSelf.getContacts().size() > 0){
                    myTripContact =  apiSelf.getContacts().get(0);
                    threadPostUI.post(() -> {
                        updateLayout();
                    });
                }
            }
        });
    }

    /**
     * Dispatches by view id. The three contact controls open the contact details dialog, and the
     * reason button opens the high-risk explanation dialog.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == btnTravelContactsADD.getId() || v.getId() == tvTravelContactsUpdate.getId()
        || v.getId() == ivTravelContactsUpdate.getId()){
            TravelContactDetailsFragment frag = TravelContactDetailsFragment.newInstance();
            frag.show(getSupportFragmentManager(), "fragTravelContacts");
        } else if (v.getId() == btnTravelItineraryUpdateReason.getId()){
            TravelHighRiskExplanationFragment frag = new TravelHighRiskExplanationFragment();
            frag.show(getSupportFragmentManager(), "fragHighrisk");
        }

        if (v.getId() == tvTravelItineraryPassportUpdate.getId() ||
                v.getId() == ivTravelItineraryPassportUpdate.getId()
                || v.getId() == btnTravelItineraryPassportWarnADD.getId()){
            // Sets the prompt flag before opening the documents screen, and is checked separately
            // from the dialog branches above.
            TravelUtil.setPassportPrompt(true);
            navToClass(TravelDocumentsActivity.class);
        }

    }

    /**
     * Replaces both contacts with empty TravelContact objects so that neither is null, which makes
     * updateLayout show the update panel instead of the add panel.
     */
    public void savedContacts(){
        emergencyTripContact = new TravelContact();
        myTripContact = new TravelContact();
        updateLayout();
    }

    @Override
    public void onAddHighriskExplanation(TravelCountry origCountry, String origExpScreenshot, TravelCountry destCountry,
                                         String destExpScreenshot, String addExpScreenshot, HighRiskTravel result) {

    }

}
