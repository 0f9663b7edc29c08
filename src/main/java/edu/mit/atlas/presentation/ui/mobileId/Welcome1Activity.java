/*
 * First digital ID welcome screen. It records that the splash was shown and sends the user to the
 * main screen when NFC is reported unavailable. Otherwise the user can continue to the features
 * screen or skip to the main screen.
 */
package edu.mit.atlas.presentation.ui.mobileId;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import edu.mit.atlas.R;
import edu.mit.atlas.application.NFCUtilities;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.ui.BaseActivity;
import edu.mit.atlas.presentation.ui.MainActivity;

// Welcome screen 1 for digital ID
public class Welcome1Activity extends BaseActivity implements View.OnClickListener {

	private Button btnContinue;
	private TextView tvNotYet;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));

		getSupportActionBar().hide();

		setContentView(R.layout.activity_mobile_id_welcome_1);

		init();
		bindControls();

		// Set flag of splash screen displayed
		settingService.getSettings().saveDigitalIdSplashDisplayed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, not only at creation, so any return to this screen while NFC is
		// reported UNAVAILABLE leaves for MainActivity.
		if ( NFCUtilities.determineNFC(this) == NFCUtilities.NFCAvailability.UNAVAILABLE ) {
			navToClass(MainActivity.class);
		}
	}

	private void bindControls() {
		btnContinue = findViewById(R.id.btnContinue);
		btnContinue.setOnClickListener(this);

		tvNotYet = findViewById(R.id.tvNotYet);
		tvNotYet.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {

		// finish takes this screen off the back stack, so Back from the features screen does not
		// return here.
		if ( v.getId() == btnContinue.getId() ) {
			Intent intent = new Intent(this, FeaturesActivity.class);
			intent.putExtra("SHOW_BUTTONS", true);
			startActivity(intent);
			finish();
		} else if (v.getId() == tvNotYet.getId() )  {
			navToClass(MainActivity.class);
		}
	}
}
