/*
 * A read-only Jackson target. The fields are private and have no setters, so Jackson fills them
 * through the JsonProperty annotations and the rest of the code can only read them through
 * getters. Unknown keys in an entry are skipped rather than failing the parse.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One stage's entry of assets/config.json.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigDto {

    /**
     * Each field takes the snake_case key named in its annotation, for example api_url into
     * apiUrl. Renaming a key in the JSON means changing the annotation, not the field.
     */
    @JsonProperty("stage")
    private String stage;

    @JsonProperty("api_url")
    private String apiUrl;

    @JsonProperty("auth_url")
    private String authUrl;

    @JsonProperty("auth_scope")
    private String authScope;

    @JsonProperty("client_id")
    private String clientId;

    @JsonProperty("client_secret")
    private String clientSecret;

    /**
     * The secondary id and secret form a second pair kept beside client_id and client_secret. A
     * missing key leaves its getter returning null.
     */
    @JsonProperty("client_id_secondary")
    private String clientIdSecondary;

    @JsonProperty("client_secret_secondary")
    private String clientSecretSecondary;

    @JsonProperty("firebase_project_id")
    private String firebaseProjectId;

    @JsonProperty("firebase_api_key")
    private String firebaseAPIKey;

    @JsonProperty("firebase_app_id")
    private String firebaseAppId;

    @JsonProperty("mist_secret")
    private String mistSecret;

    public String getStage() {
        return stage;
    }

    public String getApiUrl() {
        return apiUrl;
    }

    public String getAuthUrl() {
        return authUrl;
    }

    public String getAuthScope() {
        return authScope;
    }

    public String getClientId() {
        return clientId;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getClientIdSecondary() {
        return clientIdSecondary;
    }

    public String getClientSecretSecondary() {
        return clientSecretSecondary;
    }

    public String getFirebaseProjectId() {
        return firebaseProjectId;
    }

    public String getFirebaseAPIKey() {
        return firebaseAPIKey;
    }

    public String getFirebaseAppId() {
        return firebaseAppId;
    }

    public String getMistSecret() {
        return mistSecret;
    }
}
