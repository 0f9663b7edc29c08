/*
 * Read-write contract for the app's configuration, implemented by AppConfig. Every setting has a
 * matching getter and setter. primaryRegion is the only boolean, and the other ten settings are
 * strings.
 */
package edu.mit.authentication.domain;

public interface IAppConfig {
    String getStage();
    String getClientId();
    String getClientSecret();
    String getAuthUrl();
    String getAuthScope();
    String getApiUrl();
    String getFirebaseAppId();
    String getFirebaseAPIKey();
    String getFirebaseProjectId();
    String getMistSecret();
    boolean isPrimaryRegion();

    void setStage(String stage);
    void setClientId(String clientId);
    void setClientSecret(String clientSecret);
    void setAuthUrl(String authUrl);
    void setAuthScope(String authScope);
    void setApiUrl(String apiUrl);
    void setFirebaseAppId(String firebaseAppId);
    void setFirebaseAPIKey(String firebaseAPIKey);
    void setFirebaseProjectId(String firebaseProjectId);
    void setMistSecret(String mistSecret);
    void setPrimaryRegion(boolean primaryRegion);
}
