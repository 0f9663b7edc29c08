/*
 * Mutable holder for the app's environment settings, implementing IAppConfig with one getter and
 * one setter per field. No setter validates its input, so each string field stays null, and
 * primaryRegion stays false, until it is set. It carries OAuth2 client credentials and endpoints,
 * the API root, the Firebase identifiers, a further secret and a region flag. toString includes
 * every field's value.
 */
package edu.mit.atlas.domain;

import edu.mit.authentication.domain.IAppConfig;

public class AppConfig implements IAppConfig {

    /**
     * Kept as a plain String; AppStage holds matching values, but nothing here converts between
     * the two.
     */
    private String stage; // dev,test,prod
    private String clientId; // OAuth2 client ID
    private String clientSecret; // OAuth2 client secret
    private String authUrl; // OAuth2 root authentication endpoint
    private String authScope; // OAuth2 token scope
    private String apiUrl; // API root
    private String firebaseAppId; // Firebase App ID
    private String firebaseAPIKey; // Firebase generated API key
    private String firebaseProjectId; // Firebase Project Id
    /**
     * No format is checked; the value is stored and returned exactly as given.
     */
    private String mistSecret;
    /**
     * Defaults to false until setPrimaryRegion is called.
     */
    private boolean primaryRegion;

    @Override
    public String getStage() {
        return stage;
    }

    @Override
    public void setStage(String stage) {
        this.stage = stage;
    }

    @Override
    public String getClientId() {
        return clientId;
    }

    @Override
    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String getClientSecret() {
        return clientSecret;
    }

    @Override
    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    @Override
    public String getAuthUrl() {
        return authUrl;
    }

    @Override
    public void setAuthUrl(String authUrl) {
        this.authUrl = authUrl;
    }

    @Override
    public String getAuthScope() {
        return authScope;
    }

    @Override
    public void setAuthScope(String authScope) {
        this.authScope = authScope;
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    @Override
    public void setApiUrl(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public String getFirebaseAppId() {
        return firebaseAppId;
    }

    @Override
    public void setFirebaseAppId(String firebaseAppId) {
        this.firebaseAppId = firebaseAppId;
    }

    @Override
    public String getFirebaseAPIKey() {
        return firebaseAPIKey;
    }

    @Override
    public void setFirebaseAPIKey(String firebaseAPIKey) {
        this.firebaseAPIKey = firebaseAPIKey;
    }

    @Override
    public String getFirebaseProjectId() {
        return firebaseProjectId;
    }

    @Override
    public void setFirebaseProjectId(String firebaseProjectId) {
        this.firebaseProjectId = firebaseProjectId;
    }

    @Override
    public String getMistSecret() {
        return mistSecret;
    }

    @Override
    public void setMistSecret(String mistSecret) {
        this.mistSecret = mistSecret;
    }

    @Override
    public boolean isPrimaryRegion() { return primaryRegion; }

    @Override
    public void setPrimaryRegion(boolean primaryRegion) { this.primaryRegion = primaryRegion; }

    @Override
    public String toString() {
        // Builds a single-line listing of all eleven fields. Each string field is wrapped in
        // single quotes, so a null field prints as 'null' inside quotes, while primaryRegion
        // prints unquoted as true or false.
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
