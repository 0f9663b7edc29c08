/*
 * Help screen for a lost or replaced device with four tappable texts, all routed through one
 * onClick by view id. Tapping remove reopens MobileIdLandingActivity with AUTO_START_DELETE set
 * and finishes this screen. The lost-device text opens a device-finding website. The service-desk
 * texts start an email or the dialler. bindControls sets each text's wording and colour through
 * BaseActivity's setTextColor before attaching the listener.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;

public class LostDeviceActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = LostDeviceActivity.class.getCanonicalName();

    private TextView tvLost;
    private TextView tvRemoveID;

    private TextView tvServiceDeskEmail;
    private TextView tvServiceDeskPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Static call, so the handler covers every thread in the process.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lost or new device?");

        setContentView(R.layout.activity_mobile_id_lost_device);
        init();
        bindControls();
    }

    private void bindControls() {
        tvRemoveID = findViewById(R.id.tvRemoveMobileID);
        tvRemoveID.setText(getString(R.string.mobile_id_lost_device_desc_1));
        tvRemoveID.setOnClickListener(this);
        tvLost = findViewById(R.id.tvStolen);
        setTextColor(tvLost, getString(R.string.mobile_id_lost_device_desc_2), "android.com/find", R.color.mobile_id_background);
        tvLost.setOnClickListener(this);

        tvServiceDeskEmail = findViewById(R.id.tvServiceDeskEmail);
        // Here the same string resource is passed both as the text and as the second argument.
        setTextColor(tvServiceDeskEmail, getString(R.string.mobile_id_lost_device_desc_4), getString(R.string.mobile_id_lost_device_desc_4), R.color.mobile_id_background);
        tvServiceDeskEmail.setOnClickListener(this);

        tvServiceDeskPhone = findViewById(R.id.tvServiceDeskPhone);
        setTextColor(tvServiceDeskPhone, getString(R.string.mobile_id_lost_device_desc_6), getString(R.string.mobile_id_lost_device_desc_6), R.color.mobile_id_background);
        tvServiceDeskPhone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == tvRemoveID.getId()) {
            handleRemoveClicked();
        }
        else if (v.getId() == tvLost.getId()) {
            handleLostClicked();
        }
        else if (v.getId() == tvServiceDeskEmail.getId()) {
            handleEmailClicked();
        }
        else if (v.getId() == tvServiceDeskPhone.getId()) {
            handlePhoneClicked();
        }
    }

    private void handleRemoveClicked() {
        Intent intent=new Intent(this,MobileIdLandingActivity.class);
        intent.putExtra("AUTO_START_DELETE",true);
        startActivity(intent);
        // Finishing keeps Back from the landing screen from coming back here.
        finish();
    }

    private void handleLostClicked() {
        openWebsite("http://android.com/find");
    }

    private void handleEmailClicked() {
        // SENDTO with a bare mailto: URI resolves only to email apps; the recipient and subject
        // travel as extras.
        Intent intent = new Intent(Intent.ACTION_SENDTO); // it's not ACTION_SEND
        intent.setData(Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{ "servicedesk@atlas.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Android Mobile ID");
        // With no email app installed resolveActivity returns null and the tap does nothing,
        // rather than letting startActivity throw.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    private void handlePhoneClicked() {
        // The number comes from the visible text itself, so the dialler gets exactly what the
        // desc_6 string shows, unencoded.
        Uri uri = Uri.parse("tel:" + tvServiceDeskPhone.getText());
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);

        // A SecurityException from starting the dialler is logged and reported to the user as a
        // toast.
        try {
            startActivity(intent);
        } catch (SecurityException e) {
            Log.e(TAG, "Error opening dialler", e);
            showAttentionToast("Unable to open dialler");
        }

    }
}
