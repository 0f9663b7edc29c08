/*
 * Shows a vaccination or booster notice before the user logs travel. bindViews first hides the
 * badge and both buttons, then shows only what the first matching case needs. An unvaccinated user
 * gets the submit button, which leads to the vaccine screens. A user who needs a booster gets the
 * submit button plus a badge with the due date. A user who only gets a booster message gets the
 * continue button, which leads to the itinerary, plus the same badge. In every other case the
 * screen goes straight on to the itinerary. Back and the home arrow both return to the travel
 * landing screen.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.travel.util.TravelVaccineUtil;
import edu.mit.atlas.presentation.ui.vaccine.VaccineLandingActivity;

public class TravelCovidActivity extends BaseActivity {
    private static final String TAG = TravelCovidActivity.class.getName();

    //controls
    private TextView tvTravelVaccineWarnTitle, tvTravelVaccineWarnBody, tvTravelVaccineWarnBadge;
    private Button btnTravelVaccineWarnSubmit, btnTravelVaccineWarnContinue;

    public TravelCovidActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getColor(R.color.blue)));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Booster");
        setContentView(R.layout.activity_travel_covid);
        init();
        bindViews();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the only effect of back is this navigation.
        this.navToClass(TravelLandingActivity.class, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.navToClass(TravelLandingActivity.class, true);
                break;
        }
        return true;
    }

    private void bindViews() {
        this.tvTravelVaccineWarnTitle = findViewById(R.id.tvTravelVaccineWarnTitle);
        this.tvTravelVaccineWarnBody = findViewById(R.id.tvTravelVaccineWarnBody);
        this.tvTravelVaccineWarnBadge = findViewById(R.id.tvTravelVaccineWarnBadge);
        this.btnTravelVaccineWarnSubmit = findViewById(R.id.btnTravelVaccineWarnSubmit);
        this.btnTravelVaccineWarnContinue = findViewById(R.id.btnTravelVaccineWarnContinue);
        this.btnTravelVaccineWarnSubmit.setOnClickListener(view -> {
            this.navToClass(VaccineLandingActivity.class);
        });
        this.btnTravelVaccineWarnContinue.setOnClickListener(view -> {
            this.navToClass(TravelIteneraryActivity.class);
        });

        // Everything optional starts hidden, so each branch below only has to show what it uses.
        this.tvTravelVaccineWarnBadge.setVisibility(View.GONE);
        this.btnTravelVaccineWarnSubmit.setVisibility(View.GONE);
        this.btnTravelVaccineWarnContinue.setVisibility(View.GONE);

        // The order of the checks matters: not being vaccinated wins over a booster being
        // required, and that wins over the booster message.
        if (!TravelVaccineUtil.isVaccinated()) {
            this.btnTravelVaccineWarnSubmit.setVisibility(View.VISIBLE);
            this.btnTravelVaccineWarnContinue.setVisibility(View.GONE);
            this.tvTravelVaccineWarnTitle.setText(getResText(TravelTextConstants.VACCINE_TITLE, "You are not vaccinated"));
            this.tvTravelVaccineWarnBody.setText(getResText(TravelTextConstants.VACCINE_BODY, "In order to proceed with logging your travel you will first need to obtain proof of vaccination."));
        } else if (TravelVaccineUtil.isBoosterRequired()) {
            this.btnTravelVaccineWarnSubmit.setVisibility(View.VISIBLE);
            this.btnTravelVaccineWarnContinue.setVisibility(View.GONE);
            // Booster texts are read with the TravelTextConstants overload that takes the target
            // view.
            this.tvTravelVaccineWarnTitle.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_TITLE, this.tvTravelVaccineWarnTitle));
            this.tvTravelVaccineWarnBody.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BODY, this.tvTravelVaccineWarnBody));
            this.tvTravelVaccineWarnBadge.setVisibility(View.VISIBLE);
            this.tvTravelVaccineWarnBadge.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BADGE, this.tvTravelVaccineWarnBadge));
            // The badge text is read back after it is set, and each literal {date} in it is
            // replaced with the booster due date. The braces are escaped because replaceAll treats
            // its first argument as a regular expression.
            String text = this.tvTravelVaccineWarnBadge.getText().toString().replaceAll("\\{date\\}", TravelVaccineUtil.getBooster().getDueDateFormatted());
            this.tvTravelVaccineWarnBadge.setText(text);
        } else if (TravelVaccineUtil.isBoosterMessage()) {
            this.btnTravelVaccineWarnSubmit.setVisibility(View.GONE);
            this.btnTravelVaccineWarnContinue.setVisibility(View.VISIBLE);
            this.tvTravelVaccineWarnTitle.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_TITLE, this.tvTravelVaccineWarnTitle));
            this.tvTravelVaccineWarnBody.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BODY, this.tvTravelVaccineWarnBody));
            this.tvTravelVaccineWarnBadge.setVisibility(View.VISIBLE);
            this.tvTravelVaccineWarnBadge.setText(TravelTextConstants.getResText(TravelTextConstants.BOOSTER_BADGE, this.tvTravelVaccineWarnBadge));
            String text = this.tvTravelVaccineWarnBadge.getText().toString().replaceAll("\\{date\\}", TravelVaccineUtil.getBooster().getDueDateFormatted());
            this.tvTravelVaccineWarnBadge.setText(text);
        } else {
            // just navigate away
            this.navToClass(TravelIteneraryActivity.class);
        }
    }

}
