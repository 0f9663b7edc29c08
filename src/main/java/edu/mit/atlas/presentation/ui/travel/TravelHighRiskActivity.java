/*
 * Warns the user about a high-risk destination and offers a way to contact support by email. The
 * caller sets the intent extra HIGHRISK_INFO_FOR to say where the user came from. The value "leg"
 * (also the default) shows a link for changing the destination, and back then returns to the
 * itinerary. The value "trip" returns to the travel landing screen. Headings and body texts come
 * from TravelTextConstants, using the layout's own text as the fallback.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;

public class TravelHighRiskActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TravelHighRiskActivity.class.getName();

    /**
     * Holds the origin read from the intent extra in onCreate. Any value other than "trip" or
     * "leg" makes handleNavTo do nothing.
     */
    private String sRequestActivity = "leg";

    //controls
    private Button btnHighRiskContactMail;
    private TextView tvTravelHighRiskChangeDest;

    public TravelHighRiskActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(TravelTextConstants.getResText(TravelTextConstants.HIGHRISK_HEADING, "High Risk"));
        setContentView(R.layout.activity_travel_high_risk);
        init();
        // Views are bound before the extra is read, because the change-destination link's
        // visibility depends on it.
        this.bindViews();

        // check for request information
        this.sRequestActivity = getIntent().getStringExtra("HIGHRISK_INFO_FOR");
        // A missing extra is treated as "leg", so sRequestActivity is never null when handleNavTo
        // runs.
        if (sRequestActivity == null) this.sRequestActivity = "leg";
        if (sRequestActivity.equalsIgnoreCase("leg")) {
            this.tvTravelHighRiskChangeDest.setVisibility(View.VISIBLE);
        } else {
            this.tvTravelHighRiskChangeDest.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleNavTo();
                break;
        }
        // The home item is handled above, but the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        this.handleNavTo();
    }

    private void bindViews() {
        this.btnHighRiskContactMail = findViewById(R.id.btnHighRiskContactMail);
        this.btnHighRiskContactMail.setOnClickListener(this);
        this.tvTravelHighRiskChangeDest = findViewById(R.id.tvTravelHighRiskChangeDest);
        this.tvTravelHighRiskChangeDest.setOnClickListener(this);
        // Passing the current layout text as the fallback keeps the layout text when the key has
        // no loaded value.
        this.tvTravelHighRiskChangeDest.setText(TravelTextConstants.getResText(TravelTextConstants.HIGHRISK_ACTION_CHANGE, this.tvTravelHighRiskChangeDest.getText().toString()));
        TextView tvTitle = findViewById(R.id.tvTravelHighriskTitle);
        tvTitle.setText(TravelTextConstants.getResText(TravelTextConstants.HIGHRISK_TITLE, tvTitle.getText().toString()));
        TextView tvBody = findViewById(R.id.tvTravelHighriskBody);
        tvBody.setText(TravelTextConstants.getResText(TravelTextConstants.HIGHRISK_BODY, tvBody.getText().toString()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == this.btnHighRiskContactMail.getId()) {
            handleMailBtnClicked();
        } else if (v.getId() == this.tvTravelHighRiskChangeDest.getId()) {
            navToClass(TravelLocationLegActivity.class);
        }
    }

    private void handleCallBtnClicked() {
        // ACTION_DIAL only opens the dialer with the number filled in. If the dialer cannot be
        // opened, a SecurityException is caught and a toast is shown.
        String sPhoneNum = TravelTextConstants.getResText("travel.high-risk.action.call.url", "tel:555-555-0100");
        Uri callUri = Uri.parse(sPhoneNum);
        Intent dialer = new Intent(Intent.ACTION_DIAL, callUri);
        try {
            startActivity(dialer);
        } catch (SecurityException ex) {
            Log.e(TAG, "Error opening dialler", ex);
            showToast("Unable to open dialler");
        }
    }

    private void handleMailBtnClicked() {
        String sEmailAddress = TravelTextConstants.getResText("travel.high-risk.action.contact.url", "mailto:servicedesk@university.example");
        // EXTRA_EMAIL needs bare addresses, so a leading "mailto:" is dropped, whatever its case.
        // The first seven characters are checked without regard to case and then cut off.
        if (sEmailAddress.regionMatches(true, 0, "mailto:", 0, 7)) sEmailAddress = sEmailAddress.substring(7);

        String[] to = {sEmailAddress};
        Intent emailSelectorIntent = new Intent(Intent.ACTION_SENDTO);
        // The ACTION_SENDTO selector with a bare mailto: URI limits the chooser to email apps. The
        // ACTION_SEND intent still carries the recipient and subject.
        emailSelectorIntent.setData(Uri.parse("mailto:"));
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.putExtra(Intent.EXTRA_EMAIL, to);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, TravelTextConstants.getResText(TravelTextConstants.HIGHRISK_HEADING, "High Risk Travel"));
        // set the selector intent
        emailIntent.setSelector(emailSelectorIntent);
        startActivity(Intent.createChooser(emailIntent, "Send email..."));
    }

    /**
     * Handle to navigate back to appropriate activity
     */
    private void handleNavTo() {
        // Comparison ignores case, and any other value leaves navigation to the superclass.
        if (sRequestActivity.equalsIgnoreCase("trip")) {
            this.navToClass(TravelLandingActivity.class, true);
        } else if (sRequestActivity.equalsIgnoreCase("leg")) {
            this.navToClass(TravelIteneraryActivity.class, true);
        }
    }
}
