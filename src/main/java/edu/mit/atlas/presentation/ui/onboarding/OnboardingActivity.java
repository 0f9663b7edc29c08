/*
 * Shows the onboarding layout after the shared init and reads the push-notification extra from the
 * launching intent.
 */
package edu.mit.atlas.presentation.ui.onboarding;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;

// Onboarding activity
public class OnboardingActivity extends MenuBaseActivity implements View.OnClickListener, MenuItem.OnMenuItemClickListener {

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onboarding);
		init();
		handleFromPushNotification();
	}

	private void handleFromPushNotification() {
		final String fromNotification = getIntent().getStringExtra("FROM_PUSHNOTIFICATION");
	}

	@Override
	public void onClick(final View v) {

	}

	@Override
	public boolean onMenuItemClick(final MenuItem item) {
		// Returning false leaves the menu click unconsumed, so Android carries on with its normal
		// menu item handling.
		return false;
	}
}
