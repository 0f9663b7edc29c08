/*
 * Shows a program trip that was set up elsewhere and lets the user add its first leg once the
 * vaccination rules allow it. onCreate binds the views and fills the program header from the trip
 * model held in TravelUtil. updateLayout then chooses between the vaccine panel and the add-leg
 * panel from TravelVaccineUtil state. Program location, inviter and deadline are fetched on
 * threadPostBackground and written to the views on threadPostUI. Unlike the business and personal
 * screen, no trip is created here: adding a leg reuses TravelUtil's trip model and goes straight
 * to TravelLocationLegActivity.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.TravelProgram;
import edu.mit.atlas.domain.travel.TravelProgramResponse;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;
import edu.mit.atlas.presentation.ui.travel.util.TravelVaccineUtil;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

import java.text.ParseException;

public class TravelNewTripProgramActivity extends BaseActivity {

    /**
     * Log tag; it holds TravelNewTripActivity's class name, so messages from this screen carry
     * that name.
     */
    private static final String TAG = TravelNewTripActivity.class.getName();
    private Button btnAddNewTravelLeg;

    private ConstraintLayout layoutTravelAddNewTrip;

    private ConstraintLayout layoutTravelProgramVaccinated;

    private TextView tvTravelNewTripTitle;
    private TextView tvNewTripProgramDates;
    private TextView tvNewTripProgramLocation;

    private TextView tvNewTripProgramInvtedBy;
    private TextView tvNewTripProgramDeadline;
    private TextView tvTravelProgramVaccineBadge;
    private TextView tvTravelProgramVaccineBody;
    private TextView tvTravelProgramVaccineTitle;

    private boolean bVaccinationComplete = false;
    private Button btnTravelProgramVaccine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(this.getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("New Program Trip");
        setContentView(R.layout.activity_travel_new_travel_leg_program);
        init();
        bindViews();
        // Runs after bindViews, which has already started the program fetch; the panel choice does
        // not depend on that fetch.
        updateLayout();

    }

    @Override
    public void onBackPressed() {
        // Back and up both leave for the travel landing screen.
        navToClass(TravelLandingActivity.class, true);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(
                item.getItemId() == android.R.id.home
        ) {
            navToClass(TravelLandingActivity.class, true);

        }
        // Returns true for every item, so no item reaches the superclass.
        return true;
    }


    private void bindViews() {
        tvTravelNewTripTitle = findViewById(R.id.tvTravelNewTripTitle);
        tvNewTripProgramDates = findViewById(R.id.tvNewTripProgramDates);
        tvNewTripProgramLocation = findViewById(R.id.tvNewTripProgramLocation);
        tvNewTripProgramInvtedBy = findViewById(R.id.tvNewTripProgramInvtedBy);
        tvNewTripProgramDeadline = findViewById(R.id.tvNewTripProgramDeadline);

        layoutTravelAddNewTrip = findViewById(R.id.layoutTravelAddNewTrip);
        btnAddNewTravelLeg = findViewById(R.id.btnAddNewTravelLeg);
        btnAddNewTravelLeg.setOnClickListener( view -> {
            handleAddNewTravelLeg();
        });

        layoutTravelProgramVaccinated = findViewById(R.id.layoutTravelProgramVaccinated);
        tvTravelProgramVaccineTitle = findViewById(R.id.tvTravelProgramVaccineTitle);
        tvTravelProgramVaccineBody = findViewById(R.id.tvTravelProgramVaccineBody);
        tvTravelProgramVaccineBadge = findViewById(R.id.tvTravelProgramVaccineBadge);
        btnTravelProgramVaccine = findViewById(R.id.btnTravelProgramVaccine);
        btnTravelProgramVaccine.setOnClickListener( view -> {
            navToClass(VaccineLandingActivity.class);
        });


        // The header fill uses the views bound above, so this call must stay last.
        setupProgramUI();
    }

    private void setupProgramUI() {
        
        // Only trips whose type is program, in any case, with a stored model carrying a program ID
        // get a header. Otherwise the title, dates, location, inviter and deadline keep their
        // layout text.
        if(TravelUtil.getTripType().equalsIgnoreCase("program")) {
            TravelTrip trip = TravelUtil.getTripModel();
            if( trip != null && trip.getProgramId() != null) {
                tvTravelNewTripTitle.setText(trip.getProgramName());
                // The raw departure string is the fallback. If it parses as STANDARD_DATE it is
                // reformatted to SHORT_MONTH_DAY_YEAR; if not, it is shown unchanged.
                String sDateFormatted = trip.getDepartureOn();
                try {
                    sDateFormatted = DateHelper.SHORT_MONTH_DAY_YEAR.format(DateHelper.STANDARD_DATE.parse(trip.getDepartureOn()));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvNewTripProgramDates.setText(sDateFormatted);
                // get program info
                threadPostBackground.post( () -> {
                    // Blocking fetch by program ID, run off the UI thread. The lambda captures
                    // trip, so the ID printed on failure is the one that was requested.
                    TravelProgramResponse resp = TravelUtil.getApi().getProgram(trip.getProgramId());
                    if(resp.getStatus() == ApiResponseStatus.SUCCESS)
                    {
                            threadPostUI.post( () ->  {
                            TravelProgram program = resp.getProgram();
                            if (program != null) {
                                // Location and inviter are set together, and only when both the
                                // city and its country are present. The location reads as city
                                // name, comma, country name.
                                if (program.getCity() != null && program.getCity().getCountry() != null) {
                                    tvNewTripProgramLocation.setText(program.getCity().getName() + ", " + program.getCity().getCountry().getName());
                                    tvNewTripProgramInvtedBy.setText("Invited by " + program.getCreatedBy());
                                }
                                // The deadline line appears only if a deadline exists and parses;
                                // a parse failure leaves the view unchanged.
                                if (program.getDeadlineDate() != null) {
                                    try {
                                        tvNewTripProgramDeadline.setText("Deadline date is " + DateHelper.SHORT_MONTH_DAY_YEAR.format(DateHelper.STANDARD_DATE.parse(program.getDeadlineDate())));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
                    } 
                    else {
                        // Failure only prints to standard error; the user sees no message, and the
                        // fields keep their layout text.
                        System.err.println("Failed to get program id " + trip.getProgramId());
                    }
                });
            }   

        }
    }

    private void handleAddNewTravelLeg() {

                    // Expects a trip model already stored in TravelUtil. The current user's MIT ID
                    // is copied onto it before the leg screen opens, and no API call is made.
                    TravelUtil.getTripModel().setMitId(settingService.getSettings().getDigitalProfile().getMitId());

                    // Set to false before navigating, as the business and personal screen also
                    // does after creating a trip.
                    TravelUtil.setUpdateSegment(false);
                    navToClass(TravelLocationLegActivity.class);
    }

    /**
     * Same order as the business branch of the other new-trip screen, but with no acknowledgement
     * step. Missing vaccination comes first, then a required booster, then the add-leg panel with
     * an optional booster notice.
     */
    private void updateLayout() {

        threadPostUI.post(( ) -> {
            // The badge starts hidden; only the booster branches show it.
            tvTravelProgramVaccineBadge.setVisibility(View.GONE);
            if(!TravelVaccineUtil.isVaccinated()) {
                layoutTravelProgramVaccinated.setVisibility(View.VISIBLE);
                layoutTravelAddNewTrip.setVisibility(View.GONE);
                                    tvTravelProgramVaccineTitle.setText(getResText(TravelTextConstants.VACCINE_TITLE, "You are not vaccinated"));
                    tvTravelProgramVaccineBody.setText(getResText(TravelTextConstants.VACCINE_BODY, "In order to proceed with logging your travel you will first need to obtain proof of vaccination."));
            }
            else if(TravelVaccineUtil.isBoosterRequired()) {
                layoutTravelProgramVaccinated.setVisibility(View.VISIBLE);
                layoutTravelAddNewTrip.setVisibility(View.GONE);
                tvTravelProgramVaccineTitle.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_TITLE, tvTravelProgramVaccineTitle));
                tvTravelProgramVaccineBody.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BODY,tvTravelProgramVaccineBody));
                tvTravelProgramVaccineBadge.setVisibility(View.VISIBLE);
                tvTravelProgramVaccineBadge.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BADGE, tvTravelProgramVaccineBadge));
                // Every {date} in the freshly loaded badge text is replaced by the booster's
                // formatted due date.
                String s = tvTravelProgramVaccineBadge.getText().toString().replaceAll("\\{date\\}",TravelVaccineUtil.getBooster().getDueDateFormatted());
                tvTravelProgramVaccineBadge.setText(s);
                
            }
            else
            {
                layoutTravelProgramVaccinated.setVisibility(View.GONE);
                layoutTravelAddNewTrip.setVisibility(View.VISIBLE);
                tvTravelProgramVaccineBadge.setVisibility(View.GONE);
                // A booster notice that is not a requirement shows the vaccine panel beside the
                // add-leg panel, with the booster's own message as the body. The badge is filled
                // from its current text rather than reloaded.
                if(TravelVaccineUtil.isBoosterMessage()) {
                        layoutTravelProgramVaccinated.setVisibility(View.VISIBLE);
                        tvTravelProgramVaccineTitle.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_TITLE, "Booster"));
                        tvTravelProgramVaccineBody.setText(TravelVaccineUtil.getBooster().getMessage());
                        tvTravelProgramVaccineBadge.setVisibility(View.VISIBLE);
                       String s = tvTravelProgramVaccineBadge.getText().toString().replaceAll("\\{date\\}",TravelVaccineUtil.getBooster().getDueDateFormatted());
                       tvTravelProgramVaccineBadge.setText(s);
                    }
            }


        });

    }

}
