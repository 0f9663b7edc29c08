/*
 * Stores the access token and the account status in the app-private SharedPreferences file
 * "Registration". The token is also kept in memory after the first save or successful read. The
 * account status is always read back from preferences. Status objects are copied field by field
 * into a StatusDto and stored as JSON under ACCOUNT_STATUS, and `getAccountStatus` reverses the
 * same mapping. A single Jackson ObjectMapper is created on first use and reused for both
 * directions.
 */
package edu.mit.registration.core.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.registration.core.domain.Settings;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.presentation.dto.StatusDto;

public class SettingsImpl implements Settings {

    private static final String PREF_PRIVATE_NAME = "Registration";
    private static final String TAG = SettingsImpl.class.getName();

    private final SharedPreferences preferences;
    /**
     * In-memory copy of the token. While it is null, `getAccessToken` re-reads preferences, so a
     * key that was never stored is looked up again on every call.
     */
    private String accessToken = null;
    private Status accountStatus = null;
    /**
     * Created on first use by `getObjectMapper` rather than in the constructor.
     */
    private ObjectMapper objectMapper;
    protected final Context ctx;

    public SettingsImpl(Context ctx) {
        this.ctx = ctx;
        this.preferences = ctx.getSharedPreferences(PREF_PRIVATE_NAME,
                Context.MODE_PRIVATE);
    }

    public ObjectMapper getObjectMapper() {
        if(this.objectMapper == null) {
            this.objectMapper = new ObjectMapper();
        }
        return this.objectMapper;
    }

    @Override
    public boolean saveAccessToken(String token) {
        this.accessToken = token;
        // The cache is updated before the write, so `getAccessToken` returns the new token even
        // when `commit` reports failure. `commit` writes synchronously and returns whether the
        // write succeeded.
        return this.preferences.edit().putString("ACCESS_TOKEN", token)
                .commit();
    }

    @Override
    public String getAccessToken() {

        if(this.accessToken == null) {
            this.accessToken = this.preferences.getString("ACCESS_TOKEN", null);
        }

        return this.accessToken;
    }

    @Override
    public Status getAccountStatus() {
        // A missing key yields null, so a status that was never saved comes back as null.
        String json = this.preferences.getString("ACCOUNT_STATUS", null);
        if (json != null) {
            try {
                // Malformed JSON throws JsonProcessingException. The DTO's krbName maps to the
                // domain kerbName; keep this mapping in step with `saveAccountStatus`.
                StatusDto dto = getObjectMapper().readValue(json, StatusDto.class);

                Status status = new Status();
                status.setFirstName(dto.getFirstName());
                status.setLastName(dto.getLastName());
                status.setMiddleName(dto.getMiddleName());
                status.setEmail(dto.getEmail());
                status.setMitId(dto.getMitId());
                status.setNextStep(dto.getNextStep());
                status.setKerbName(dto.getKrbName());
                status.setAccountStatusCode(dto.getAccountStatusCode());
                return status;
            } catch (JsonProcessingException e) {
                e.printStackTrace();
                return null;
            }
        }
        else {
            return null;
        }
    }

    @Override
    public boolean saveAccountStatus(Status theStatus) {
        // `theStatus` must be non-null, because its getters are called immediately below.
        this.accountStatus = theStatus;

        StatusDto dto = new StatusDto();
        dto.setFirstName(this.accountStatus.getFirstName());
        dto.setLastName(this.accountStatus.getLastName());
        dto.setMiddleName(this.accountStatus.getMiddleName());
        dto.setEmail(this.accountStatus.getEmail());
        dto.setMitId(this.accountStatus.getMitId());
        dto.setNextStep(this.accountStatus.getNextStep());
        dto.setKrbName(this.accountStatus.getKerbName());
        dto.setAccountStatusCode(this.accountStatus.getAccountStatusCode());

        try {
            // If serialization fails, nothing is written, the error is logged and false is
            // returned.
            return this.preferences.edit().putString("ACCOUNT_STATUS", getObjectMapper().writeValueAsString(dto))
                    .commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to save account status", e);
            return false;
        }
    }

    @Override
    public String getBaseUrl() {
        // Returns a fixed address; no preference or setting is consulted.
        return "https://api-dev.example";
    }
}
