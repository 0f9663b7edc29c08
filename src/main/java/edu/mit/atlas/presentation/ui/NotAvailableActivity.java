/*
 * Screen shown when the app is not available. Its single button returns to SplashActivity, so
 * startup runs again.
 */
package edu.mit.atlas.presentation.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import edu.mit.atlas.R;
import edu.mit.atlas.infrastructure.ExceptionHandlerUnknown;
import edu.mit.atlas.presentation.SplashActivity;

public class NotAvailableActivity extends BaseActivity implements View.OnClickListener {

    private Button btnRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_not_available);
        // Replaces the process-wide default handler for uncaught exceptions on every thread, not
        // just this screen's.
        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandlerUnknown(this));
        getSupportActionBar().setTitle(getString(R.string.app_not_available_title));
        bindControls();
    }


    private void bindControls(){
        // The refresh button uses the action_play_store id from this layout.
        btnRefresh = findViewById(R.id.action_play_store);
        btnRefresh.setOnClickListener(this);
    }



    @Override
    public void onClick(View v) {
        navToClass(SplashActivity.class, true);
    }
}
