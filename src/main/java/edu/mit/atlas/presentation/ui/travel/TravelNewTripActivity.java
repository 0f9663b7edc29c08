/*
 * Lets the user start a new trip by picking a business or personal tab, then either sends them to
 * the vaccine or acknowledgement screens or lets them create the trip. The chosen type is kept in
 * TravelUtil, not in this activity: the tab listener writes it, and updateLayout reads it along
 * with TravelVaccineUtil state to decide which panels show. Adding a leg calls the create-trip API
 * on threadPostBackground. It then stores the returned trip's ID and model in TravelUtil and opens
 * TravelLocationLegActivity on threadPostUI. onCreate calls init, bindViews and updateLayout in
 * that order.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.tabs.TabLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.domain.travel.TravelTripResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.AtlasProgressBar;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.travel.util.TravelVaccineUtil;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

public class TravelNewTripActivity extends BaseActivity {

    /**
     * Log tag, the fully qualified name of this class.
     */
    private static final String TAG = TravelNewTripActivity.class.getName();
    private String sTripType = "business";
    private TabLayout tabs;
    private TextView tvTravelNewTripTitle;
    private TabLayout.Tab tabBusiness;
    private TabLayout.Tab tabPersonal;
    private Button btnAddNewTravelLeg;
    private ConstraintLayout layoutTravelAddNewTrip;

    private Button btnTravelVaccine;
    private TextView tvTravelNewVaccineTitle;
    private TextView tvTravelNewVaccineBadge;
    private TextView tvTravelNewLegBody;
    private ConstraintLayout layoutTravelNewVaccinated;
    private TextView tvTravelNewVaccineBody;

    private ConstraintLayout layoutTravelAcknowledge;
    private TextView tvTravelNewTripAcknowlegeHeading;
    private TextView tvTravelNewTripAcknowledgeDesc;
    private Button btnTravelGotoAcknowledge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs a process-wide default handler, bound to this activity, for uncaught exceptions
        // on any thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("New Trip");
        setContentView(R.layout.activity_travel_new_trip);
        init();
        bindViews();

        // When a trip ID is already stored, the tabs are re-synced to the stored type. With no ID
        // the tabs stay as bindViews left them, and only a message goes to standard error.
        if(TravelUtil.getTripID()!= null && TravelUtil.getTripID().length() > 0) {
            selectTripTypeOption(TravelUtil.getTripType());
        }
        else {
            System.err.println(TAG + " trip id is empty");
        }
        // Runs after bindViews so the panels match the type the tab selection settled on.
        updateLayout();

    }

    @Override
    public void onBackPressed() {
        navToClass(TravelLandingActivity.class, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(TAG, "Continue menu clicked");
        if(
                item.getItemId() == android.R.id.home
        ) {
            navToClass(TravelLandingActivity.class, true);
        }
        return true;
    }


    private void bindViews() {
        tvTravelNewTripTitle = findViewById(R.id.tvTravelNewTripTitle);
        tabs = findViewById(R.id.tabsTravelTripTabs);
        // Tab positions are fixed by the layout: index 1 is business and index 0 is personal.
        // Reordering the tabs in the XML would swap the trip types the listener writes.
        tabBusiness = tabs.getTabAt(1);
        tabPersonal = tabs.getTabAt(0);
        // This selection happens before the listener is registered, so it writes no trip type and
        // does not trigger updateLayout.
        tabs.selectTab(tabBusiness);


        // Selection and reselection both write the tapped tab's type into TravelUtil and refresh
        // the panels. Reselection is handled because selecting the already selected tab calls
        // onTabReselected, not onTabSelected.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if(tab.equals(tabPersonal)) {
                    TravelUtil.setTripType("personal");
                    updateLayout();
                }
                else if (tab.equals(tabBusiness)) {
                    TravelUtil.setTripType("business");
                    updateLayout();
                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if(tab.equals(tabPersonal)) {
                    TravelUtil.setTripType("personal");
                    updateLayout();
                }
                else if (tab.equals(tabBusiness)) {
                    TravelUtil.setTripType("business");
                    updateLayout();
                }
            }
        });

        // The listener is attached by now, so this selection writes the type back. If the business
        // tab is chosen, it is already selected, so onTabReselected fires and stores business. Any
        // other stored value, empty included, selects personal, and onTabSelected stores personal.
        if(TravelUtil.getTripType().equalsIgnoreCase("business")) {
            tabs.selectTab(tabBusiness);
        }
        else {
            tabs.selectTab(tabPersonal);
        }
        if(TravelUtil.getTripType().length() <= 0) {
            TravelUtil.setTripType("business");
        }
        btnAddNewTravelLeg = findViewById(R.id.btnAddNewTravelLeg);
        btnAddNewTravelLeg.setOnClickListener( view -> {
            handleAddNewTravelLeg();
        });

        layoutTravelAddNewTrip = findViewById(R.id.layoutTravelAddNewTrip);
        tvTravelNewLegBody = findViewById(R.id.tvTravelNewLegBody);
        // The body text is looked up in TravelTextConstants by key, with the TextView itself
        // passed in.
        tvTravelNewLegBody.setText(TravelTextConstants.getResText("travel.global.itinerary.body", tvTravelNewLegBody));

        layoutTravelNewVaccinated = findViewById(R.id.layoutTravelNewVaccinated);
        tvTravelNewVaccineTitle = findViewById(R.id.tvTravelNewVaccineTitle);
        tvTravelNewVaccineBadge = findViewById(R.id.tvTravelNewVaccineBadge);
        tvTravelNewVaccineBody = findViewById(R.id.tvTravelNewVaccineBody);

        btnTravelVaccine = findViewById(R.id.btnTravelVaccine);
        btnTravelVaccine.setOnClickListener( view -> {
            navToClass(VaccineLandingActivity.class);
        });



        layoutTravelAcknowledge = findViewById(R.id.layoutTravelAcknowledge);
        btnTravelGotoAcknowledge = findViewById(R.id.btnTravelGotoAcknowledge);
        tvTravelNewTripAcknowlegeHeading = findViewById(R.id.tvTravelNewTripAcknowlegeHeading);
        tvTravelNewTripAcknowledgeDesc = findViewById(R.id.tvTravelNewTripAcknowledgeDesc);
        // The acknowledgement button gets a click handler only if acknowledgement was still
        // pending when the views were bound; otherwise tapping it does nothing.
        if(!TravelUtil.isAcknowledgement()) {
            btnTravelGotoAcknowledge.setOnClickListener( view -> {
                navToClass(TravelAcknowledgementActivity.class);
            });
        }



    }




    private void handleAddNewTravelLeg() {
        // Creating a trip clears the acknowledgement flag before anything else, so it stays
        // cleared even if creation fails.
        TravelUtil.setAcknowledgement(false);
        // Kept in the inherited progressBar field so the UI-thread callback can dismiss it.
        progressBar = getProgressBarHelper().show(this, "Creating Trip ", false, AtlasProgressBar.ProgressType.WHITE);
                // The API call is blocking, so it runs on threadPostBackground; all view and
                // navigation work is posted back to threadPostUI.
                threadPostBackground.post( () -> {
                    TravelTrip trip = new TravelTrip();
                    trip.setMitId(settingService.getSettings().getDigitalProfile().getMitId());
                    // The type is sent lowercased, e.g. a stored Business is sent as business.
                    trip.setTripType(TravelUtil.getTripType().toLowerCase());
                    TravelTripResponse travelResponse = TravelUtil.getApi().createTrip(trip);
                    // Only SUCCESS counts; any other status takes the error branch.
                    if(travelResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                        threadPostUI.post( () -> {
                            TravelTrip createTrip = travelResponse.getTrip();
                            // The created trip becomes the shared current trip in TravelUtil, and
                            // setUpdateSegment(false) is set before the leg screen opens.
                            TravelUtil.setTripID(createTrip.getId());
                            TravelUtil.setTripModel(createTrip);                    
                            TravelUtil.setUpdateSegment(false);
                            navToClass(TravelLocationLegActivity.class);
                            progressBar.dismiss();
                        });
                    }
                    else {

                        threadPostUI.post( () -> {
                            // Logs the server message, status and HTTP code, then shows the user a
                            // generic error.
                            Log.e(TAG, travelResponse.getErrorMessage() + " " + travelResponse.getStatus() + " " + travelResponse.getHttpCode());
                            showError("Unable to create new trip ");
                        });
                    }
                });

    }



    private void selectTripTypeOption(String sSelect) {
        // Matches only the exact lowercase strings business and personal; any other value leaves
        // the tab selection unchanged.
        switch (sSelect) {
            case "business":
                tabs.selectTab(tabBusiness);
                break;

            case "personal":
                tabs.selectTab(tabPersonal);
                break;
        }
    }

    /**
     * For business trips, exactly one main panel shows: vaccine, acknowledgement or add-trip. The
     * vaccine panel can also show as a booster notice beside add-trip. Personal trips always get
     * only the add-trip panel.
     */
    private void updateLayout() {
        
        
        // Posted to threadPostUI rather than run inline. The tab listener calls this before
        // bindViews has looked up the panels and text views further down, and the body reads those
        // views only when the posted task runs.
        threadPostUI.post(( ) -> {
                if(TravelUtil.getTripType().equalsIgnoreCase("business")) {
                    // The badge is hidden first; only the booster branches turn it back on.
                    tvTravelNewVaccineBadge.setVisibility(View.GONE);
                // Checks run in order of precedence: missing vaccination beats a required booster,
                // which beats a pending acknowledgement.
                if(!TravelVaccineUtil.isVaccinated()) {
                    layoutTravelNewVaccinated.setVisibility(View.VISIBLE);
                    layoutTravelAddNewTrip.setVisibility(View.GONE);
                    layoutTravelAcknowledge.setVisibility(View.GONE);
                    tvTravelNewVaccineTitle.setText(getResText(TravelTextConstants.VACCINE_TITLE, "You are not vaccinated"));
                    tvTravelNewVaccineBody.setText(getResText(TravelTextConstants.VACCINE_BODY, "In order to proceed with logging your travel you will first need to obtain proof of vaccination."));
                }
                else if(TravelVaccineUtil.isBoosterRequired() ) {
                    layoutTravelNewVaccinated.setVisibility(View.VISIBLE);
                    layoutTravelAddNewTrip.setVisibility(View.GONE);
                    layoutTravelAcknowledge.setVisibility(View.GONE);
                    tvTravelNewVaccineTitle.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_TITLE, "Test booster"));
                    tvTravelNewVaccineBody.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BODY,tvTravelNewVaccineBody));
                    tvTravelNewVaccineBadge.setVisibility(View.VISIBLE);
                    tvTravelNewVaccineBadge.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BADGE, tvTravelNewVaccineBadge));
                    // Every {date} placeholder in the freshly loaded badge text is replaced by the
                    // booster's formatted due date, e.g. "Due {date}" becomes "Due " followed by
                    // that date.
                    String s = tvTravelNewVaccineBadge.getText().toString().replaceAll("\\{date\\}",TravelVaccineUtil.getBooster().getDueDateFormatted());
                    tvTravelNewVaccineBadge.setText(s);

                } else if (!TravelUtil.isAcknowledgement()) {
                        layoutTravelNewVaccinated.setVisibility(View.GONE);
                        layoutTravelAcknowledge.setVisibility(View.VISIBLE);
                        layoutTravelAddNewTrip.setVisibility(View.GONE);
                }
               
                else {
                        layoutTravelAcknowledge.setVisibility(View.GONE);
                        layoutTravelNewVaccinated.setVisibility(View.GONE);
                        layoutTravelAddNewTrip.setVisibility(View.VISIBLE);
                        // A booster message that is not a requirement brings the vaccine panel
                        // back as a notice beside the add-trip panel, so the user can still add a
                        // leg.
                        if(TravelVaccineUtil.isBoosterMessage()) {
                            layoutTravelNewVaccinated.setVisibility(View.VISIBLE);
                            tvTravelNewVaccineTitle.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_TITLE, "Booster"));
                            tvTravelNewVaccineBody.setText(TravelVaccineUtil.getBooster().getMessage());
                            tvTravelNewVaccineBadge.setVisibility(View.VISIBLE);
                            // Unlike the required-booster branch, the badge text is not reloaded
                            // first. The replacement works on whatever the badge already shows,
                            // which holds {date} only if it was not replaced before.
                            String s = tvTravelNewVaccineBadge.getText().toString().replaceAll("\\{date\\}",TravelVaccineUtil.getBooster().getDueDateFormatted());
                            tvTravelNewVaccineBadge.setText(s);
                        }
                }
            } 
            else {
                    // Personal trips skip the vaccine and acknowledgement checks and go straight
                    // to adding a trip.
                    layoutTravelAddNewTrip.setVisibility(View.VISIBLE);
                    layoutTravelNewVaccinated.setVisibility(View.GONE);
                    layoutTravelAcknowledge.setVisibility(View.GONE);
                    tvTravelNewVaccineBadge.setVisibility(View.GONE);
            }
        });
    }


}
