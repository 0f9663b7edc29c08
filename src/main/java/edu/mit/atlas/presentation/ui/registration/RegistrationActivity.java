/*
 * Hosts the registration screen. It hands the application context and the id of the navigation
 * host to the shared AppContext before setContentView inflates the layout, and reads the "token"
 * extra from the launching intent.
 */
package edu.mit.atlas.presentation.ui.registration;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.atlas.R;
import edu.mit.registration.core.application.AppContext;

public class RegistrationActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppContext.getInstance().setContext(getApplicationContext());
        AppContext.getInstance().setContentResource(R.id.nav_host_fragment);
        String accessToken = getIntent().getStringExtra("token");

        setContentView(R.layout.activity_registration);
    }
}
