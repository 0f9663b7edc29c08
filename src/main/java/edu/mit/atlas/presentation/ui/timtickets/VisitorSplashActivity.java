/*
 * Shows a one-time splash screen in front of the visitor admin screen. Tapping the button saves a
 * flag in settings and opens VisitorAdminActivity. On later visits, onResume sees the flag and
 * goes straight on.
 */
package edu.mit.atlas.presentation.ui.timtickets;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.BaseActivity;

public class VisitorSplashActivity extends BaseActivity implements View.OnClickListener {
    // controls
    private Button btnGoForIt;

    public VisitorSplashActivity() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visitor_admin_splash);
        init();
        bindControls();
    }

    @Override
    public void onResume() {
        super.onResume();
        // if the splash screen has already been shown, continue
        if (this.settingService.getSettings().wasTimTicketsSplashScreenShown()) {
            this.navToClass(VisitorAdminActivity.class, true);
        }
    }

    private void bindControls() {
        this.btnGoForIt = findViewById(R.id.btnGoForIt);
        this.btnGoForIt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is saved before navigating so that the next onResume skips the splash.
        this.settingService.getSettings().saveTimTicketsSplashScreenShown();
        this.navToClass(VisitorAdminActivity.class, true);
    }
}
