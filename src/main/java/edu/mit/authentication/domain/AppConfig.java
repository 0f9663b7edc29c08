/*
 * Holds the settings reached through IAppConfig: a stage name, client credentials, auth and API
 * URLs and scope, the firebase identifiers, mistSecret and a primaryRegion flag. Every field
 * starts null, or false for primaryRegion, until its setter runs. No setter checks or transforms
 * its input, so each getter returns exactly what was last set. Instances are plain mutable
 * holders; nothing here guards against being changed from several threads.
 */
package edu.mit.authentication.domain;

public class AppConfig implements IAppConfig {
    /**
     * Kept as a free string rather than an AppStage value, so nothing here checks that it names
     * DEV, TEST or PROD.
     */
    private String stage;
    private String clientId;
    private String clientSecret;
    private String authUrl;
    private String authScope;
    private String apiUrl;
    private String firebaseAppId;
    private String firebaseAPIKey;
    private String firebaseProjectId;
    private String mistSecret;
    /**
     * Stays false unless setPrimaryRegion(true) is called.
     */
    private boolean primaryRegion;

    public String getStage() {
        return stage;
    }

    @Override
    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    public String getAuthScope() {
        return authScope;
    }

    public void setAuthScope(String authScope) {
        this.authScope = authScope;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    public String getFirebaseAppId() {
        return firebaseAppId;
    }

    public void setFirebaseAppId(String firebaseAppId) {
        this.firebaseAppId = firebaseAppId;
    }

    public String getFirebaseAPIKey() {
        return firebaseAPIKey;
    }

    public void setFirebaseAPIKey(String firebaseAPIKey) {
        this.firebaseAPIKey = firebaseAPIKey;
    }

    public String getFirebaseProjectId() {
        return firebaseProjectId;
    }

    public void setFirebaseProjectId(String firebaseProjectId) {
        this.firebaseProjectId = firebaseProjectId;
    }

    public String getMistSecret() {
        return mistSecret;
    }

    public void setMistSecret(String mistSecret) {
        this.mistSecret = mistSecret;
    }

    public boolean isPrimaryRegion() {
        return primaryRegion;
    }

    @Override
    public void setPrimaryRegion(boolean primaryRegion) {
        this.primaryRegion = primaryRegion;
    }

    /**
     * Renders every field in declaration order. String values are single-quoted, so a null one
     * appears as 'null', while primaryRegion prints bare as true or false.
     */
    @Override
    public String toString() {
        return "AppConfig{" +
                "stage='" + stage + '\'' +
                ", clientId='" + clientId + '\'' +
                ", clientSecret='" + clientSecret + '\'' +
                ", authUrl='" + authUrl + '\'' +
                ", authScope='" + authScope + '\'' +
                ", apiUrl='" + apiUrl + '\'' +
                ", firebaseAppId='" + firebaseAppId + '\'' +
                ", firebaseAPIKey='" + firebaseAPIKey + '\'' +
                ", firebaseProjectId='" + firebaseProjectId + '\'' +
                ", mistSecret='" + mistSecret + '\'' +
                ", primaryRegion=" + primaryRegion +
                '}';
    }
}
