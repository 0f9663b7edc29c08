/*
 * Shows the rejection reason for a high-risk trip, with a button that opens the itinerary screen.
 * The title is built from the trip type stored in TravelUtil. The reason is fetched for
 * TravelUtil's current trip ID on threadPostBackground and set on threadPostUI.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.travel.HighRiskTravelResponse;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelUtil;

public class TravelRejectedTripActivity extends BaseActivity {

    private TextView tvRejectedReason;
    private Button btnTravelTripRejected;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

        setContentView(R.layout.activity_high_risk_rejected);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String tripTitle = TravelUtil.getTripType().toLowerCase();
        // Capitalizes the first letter and appends Trip, so personal becomes Personal Trip. The
        // type must be non-empty, since substring(0, 1) needs at least one character.
        tripTitle = tripTitle.substring(0, 1).toUpperCase() + tripTitle.substring(1) + " Trip";
        getSupportActionBar().setTitle(tripTitle);
        init();

        bindViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(
                item.getItemId() == android.R.id.home
        ) {
           // Up opens the landing screen, and the item is still passed on to the superclass
           // afterwards.
           navToClass(TravelLandingActivity.class);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the landing screen is opened.
        super.onBackPressed();
        navToClass(TravelLandingActivity.class);

    }

    private void bindViews() {
        this.btnTravelTripRejected = (Button)findViewById(R.id.btnTravelTripRejected);
        this.btnTravelTripRejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TravelRejectedTripActivity.this.navToClass(TravelIteneraryActivity.class);
            }
        });

        tvRejectedReason = findViewById(R.id.tvRejectedReason);

        // The reason is shown only when the call succeeds and both the high-risk record and its
        // reason are non-null; otherwise the view keeps its layout text.
        threadPostBackground.post(() -> {
            HighRiskTravelResponse rejectedResponse = TravelUtil.getApi().getHighRiskTrip(TravelUtil.getTripID());
            if (rejectedResponse.getStatus() == ApiResponseStatus.SUCCESS) {
                if(rejectedResponse.getHighRiskTravel() != null) {
                    threadPostUI.post(() -> {
                        String reasonRejected = rejectedResponse.getHighRiskTravel().getReasonRejected();
                        if (reasonRejected != null) {
                            tvRejectedReason.setText(reasonRejected);
                        }
                    });
                }
            }
        });
    }
}
