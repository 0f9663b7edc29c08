/*
 * Declares the app's persisted settings: authentication values, the push token, status and kiosk
 * flags, cached events, diplomas, profiles and texts, base URLs, splash and info flags, and the
 * app-not-available window. Getters and saves mostly come in pairs on the same subject, and most
 * saves and clears return a boolean. The backing SharedPreferences is also reachable directly
 * through getPreferences.
 */
package edu.mit.atlas.domain;

import android.content.SharedPreferences;

import edu.mit.atlas.domain.digitalid.DigitalIdProfile;

import java.util.List;

public interface Settings {
    SharedPreferences getPreferences();

    /**
     * The status getters return String, even though saveOpenStatus and saveUnobservedStatus take a
     * boolean.
     */
    String getOpenStatus();
    String getUnobservedStatus();
    String getAttestationDoorAccess();

    boolean saveOpenStatus(boolean open);
    boolean saveUnobservedStatus(boolean unobserved);
    boolean saveAttestationDoorAccess(String attestationDoorAccess);

    boolean clearAuth();

    String getPushToken();
    boolean savePushToken(String token);

    String getAuthCode();
    boolean saveAuthCode(String code);
    boolean clearAuthCode();

    String getAuthTokenType();
    boolean saveAuthTokenType(String tokenType);

    String getAuthAccessToken();
    boolean saveAuthExpireIn(int expireIn);

    int getAuthExpiresIn();
    boolean saveAuthRefreshToken(String val);

    String getAuthRefreshToken();
    boolean saveAuthIdToken(String val);

    String getAuthIdToken();
    boolean clearAuthIdToken();

    boolean saveAuthAccessCode(String code);

    boolean saveLastLoggedInUser(String val);

    boolean setKioskActive(boolean active);
    boolean isKioskActive();

    boolean saveTextsByAppId(String appId, String text);
    String getTextsByAppId(String appId);

    boolean savePassEntryDialogAcknowledged(boolean ackPassEntryDialog);
    String isPassEntryDialogAcknowledged();

    boolean saveRegionPrimary(boolean primary);
    boolean isLastRegionPrimary();

    boolean saveEvents(List<Event> events);
    List<Event> getEvents();

    boolean saveDiplomas(List<Diploma> diplomas);
    List<Diploma> getDiplomas();

    String getLastLoggedInUser();
    boolean saveProfile(Profile profile);

    Profile getProfile();
    String getBaseUrl();

    /**
     * Only the primary base URL has a setter here; none is declared for the common URL.
     */
    String getCommonBaseUrl();

    boolean setBaseUrl(String url);

    boolean setMobileIdActive(boolean active);
    boolean isMobileIdActive();

    boolean isDigitalIdSplashDisplayed();
    boolean resetDigitalIdSplashDisplayed();
    boolean saveDigitalIdSplashDisplayed();

    void setShownMobileIdLocation();
    boolean hasShownMobileIdLocation();

    boolean saveDigitalProfile(DigitalIdProfile profile);
    DigitalIdProfile getDigitalProfile();

    /**
     * HttpHelper.setErrorResponse calls setAppNotAvailableTime on every HTTP 503, before it
     * schedules the not-available screen.
     */
    void setAppNotAvailableTime();
    boolean isInAppNotAvailableTime();

    boolean saveBarcode(String barcode);
    String getBarcode();

    boolean saveUserTitle(String userTitle);
    boolean clearUserTitle();

    String getUserTitle();

    boolean wasTimTicketsSplashScreenShown();
    boolean saveTimTicketsSplashScreenShown();

    void printAllSettings();
}
