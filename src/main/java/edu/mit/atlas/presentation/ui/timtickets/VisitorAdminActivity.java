/*
 * Sets up the visitor admin screen and connects it to the shared visitor-access ApiService.
 * onCreate configures the ApiService instance with the stored access token, the stored base URL,
 * and this activity as the token refresh listener. When the service calls refreshCognitoToken, the
 * activity asks its api object to update the access token and then copies the new token from
 * settings back into the service. The back button returns to MainActivity.
 */
package edu.mit.atlas.presentation.ui.timtickets;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.MainActivity;
import edu.mit.atlas.presentation.ui.MenuBaseActivity;
import edu.mit.visitorAccess.core.application.ApiService;
import edu.mit.visitorAccess.core.application.TokenRefreshListener;

import java.io.IOException;

public class VisitorAdminActivity extends MenuBaseActivity implements TokenRefreshListener {
    private static final String TAG = VisitorAdminActivity.class.getName();

    public VisitorAdminActivity() {}

    @Override
    protected void onCreate(Bundle savedInstancestate) {
        super.onCreate(savedInstancestate);
        setContentView(R.layout.activity_visitor_admin_main);
        this.init();

        ApiService.getInstance(this).setCognitoToken(this.settingService.getSettings().getAuthAccessToken());
        ApiService.getInstance(this).setCognitoTokenRefreshListener(this);
        ApiService.getInstance(this).setBaseUrl(this.settingService.getSettings().getBaseUrl());
    }

    /**
     * Returns true only when updateAccessToken reports success, after the refreshed token from
     * settings has been pushed into ApiService. Returns false on failure, and also when an
     * IOException is thrown, which is logged.
     */
    public boolean refreshCognitoToken() {
        try {
            if (this.api.getApiCovid19().updateAccessToken()) {
                ApiService.setCognitoToken(this.settingService.getSettings().getAuthAccessToken());
                return true;
            } else {
                return false;
            }
        } catch (IOException ex) {
            Log.e(TAG, "Unable to refresh access token", ex);
        }
        return false;
    }

    public void onBackPressed() {
        super.onBackPressed();
        this.navToClass(MainActivity.class);
    }

    /**
     * Gives the token refresh listener the activity it runs on.
     */
    public AppCompatActivity getMainActivity() {
        return this;
    }
}
