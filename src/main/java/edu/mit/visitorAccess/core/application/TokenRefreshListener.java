package edu.mit.visitorAccess.core.application;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The host of the visitor screens: it renews the signed-in user's access token and names the
 * screen to go back to.
 */
public interface TokenRefreshListener {

    /** True when a new access token was obtained and handed on. */
    boolean refreshCognitoToken();

    AppCompatActivity getMainActivity();
}
