/*
 * Declares the persisted settings the app reads and writes: the preferences store, the base URLs,
 * a primary-region flag, a push token, the auth code and token set, and the saved user and
 * digital-ID profiles. Each save or clear method returns a boolean for the caller to check.
 * setAppNotAvailableTime records a moment that isInAppNotAvailableTime checks later; HttpHelper
 * records it when a call returns HTTP 503.
 */
package edu.mit.authentication.domain;

import android.content.SharedPreferences;

import edu.mit.authentication.domain.digitalid.DigitalIdProfile;

/**
 * saves and retrieves settings common to any implementation
 */
public interface Settings {

    SharedPreferences getPreferences();
    String getCommonBaseUrl();

    void setAppNotAvailableTime();
    boolean isInAppNotAvailableTime();

    boolean setBaseUrl(String baseUrl);
    String getBaseUrl();

    boolean saveRegionPrimary(boolean primaryRegionFlag);
    boolean isLastRegionPrimary();

    boolean clearAuthCode();
    boolean clearAuthIdToken();
    boolean saveAuthCode(String authCode);
    String getAuthCode();

    String getPushToken();
    boolean savePushToken(String token);

    boolean saveAuthIdToken(String idToken);
    String getAuthIdToken();

    boolean saveAuthAccessCode(String accessToken);
    String getAuthAccessToken();

    boolean saveAuthRefreshToken(String refreshToken);
    String getAuthRefreshToken();
    boolean saveAuthTokenType(String tokenType);
    String getAuthTokenType();

    /**
     * The expiry is stored as a plain int.
     */
    boolean saveAuthExpireIn(int expireIn);
    int getAuthExpiresIn();

    boolean clearAuth();

    boolean saveProfile(Profile profile);
    Profile getProfile();

    boolean saveDigitalProfile(DigitalIdProfile profile);
    DigitalIdProfile getDigitalProfile();
}
