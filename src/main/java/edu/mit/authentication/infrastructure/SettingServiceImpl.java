/*
 * Keeps authentication tokens, profiles, the push token, the region choice and an unavailability
 * timestamp in the app's private "Atlas" SharedPreferences file, and reads API base URLs from the
 * app configuration held by AppSettings. Each save uses commit(), so it writes synchronously and
 * returns whether the write succeeded. When a key is absent, getters fall back to an empty string,
 * 0 or a default. Profiles are mapped to DTOs and stored as JSON strings through a lazily created
 * Jackson ObjectMapper. The refresh token is kept under one of two keys, chosen by whether the
 * current config is the primary region, so it must be saved and read under the same region.
 */
package edu.mit.authentication.infrastructure;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.domain.AppStage;
import edu.mit.authentication.domain.Profile;
import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.digitalid.DigitalIdProfile;
import edu.mit.authentication.presentation.dto.ProfileDto;
import edu.mit.authentication.presentation.dto.digitalid.DigitalIdProfileDto;
import edu.mit.authentication.presentation.dto.mappers.ProfileDtoMapper;
import edu.mit.authentication.presentation.dto.mappers.digitalid.DigitalIdProfileDtoMapper;

public class SettingServiceImpl implements Settings {

    private static final String TAG = SettingServiceImpl.class.getName();

    private static final String PREF_PRIVATE_NAME = "Atlas";

    private Context ctx;
    private ObjectMapper objectMapper;

    private final SharedPreferences preferences;

    public SettingServiceImpl(Context ctx) {
        this.ctx = ctx;
        this.preferences = ctx.getSharedPreferences(PREF_PRIVATE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Created on first use and then reused for every profile read and write.
     */
    public ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }

        return objectMapper;
    }

    @Override
    public SharedPreferences getPreferences() {
        return this.preferences;
    }

    @Override
    public boolean saveAuthIdToken(String token) {
        Log.v(TAG, "saving auth id token");
        return preferences.edit().putString("AUTH_TOKEN", token).commit();
    }

    @Override
    public boolean saveAuthCode(String code) {
        Log.v(TAG, "saving auth code");
        return preferences.edit().putString("AUTH_CODE", code).commit();
    }

    @Override
    public boolean saveAuthAccessCode(String access_code) {
        Log.v(TAG, "saving auth access code");
        return preferences.edit().putString("AUTH_ACCESS_CODE", access_code).commit();
    }

    @Override
    public boolean saveAuthRefreshToken(String refresh_token) {
        Log.v(TAG, "saving auth refresh token");
        // The primary and secondary regions each keep their own refresh token, so saving in one
        // region leaves the other region's token in place.
        if (AppSettings.getInstance().getAppConfig(ctx).isPrimaryRegion()) {
            return preferences.edit().putString("AUTH_REFRESH_TOKEN", refresh_token).commit();
        } else {
            return preferences.edit().putString("AUTH_REFRESH_TOKEN_SECONDARY", refresh_token).commit();
        }
    }

    @Override
    public boolean saveAuthTokenType(String tokenType) {
        Log.v(TAG, tokenType);
        return preferences.edit().putString("AUTH_TOKEN_TYPE", tokenType).commit();
    }

    @Override
    public boolean saveAuthExpireIn(int expiresIn) {
        Log.v(TAG, String.valueOf(expiresIn));
        return preferences.edit().putInt("AUTH_EXPIRE", expiresIn).commit();
    }

    @Override
    public boolean clearAuthIdToken() {
        return preferences.edit().remove("AUTH_TOKEN").commit();
    }

    @Override
    public boolean clearAuthCode() {
        return preferences.edit().remove("AUTH_CODE").commit();
    }

    @Override
    public boolean clearAuth() {
        // One editor batches all the removals, so they are committed together in a single write.
        SharedPreferences.Editor editor = preferences.edit();

        editor.remove("AUTH_EXPIRE");
        editor.remove("AUTH_ACCESS_CODE");
        editor.remove("AUTH_REFRESH_TOKEN");
        editor.remove("AUTH_REFRESH_TOKEN_SECONDARY");
        editor.remove("AUTH_TOKEN");
        editor.remove("AUTH_TOKEN_TYPE");
        // Only these keys are cleared: AUTH_CODE, PROFILE, PUSH_TOKEN, LAST_REGION and
        // APP_NOT_AVAILABLE_TIME keep their values.
        editor.remove("DIGITAL_PROFILE");


        return editor.commit();
    }

    @Override
    public String getAuthIdToken() {
        return preferences.getString("AUTH_TOKEN", "");
    }

    @Override
    public String getAuthAccessToken() {
        // The access token lives under the AUTH_ACCESS_CODE key written by saveAuthAccessCode.
        return preferences.getString("AUTH_ACCESS_CODE", "");
    }

    @Override
    public String getAuthRefreshToken() {
        // Must use the same region test as saveAuthRefreshToken; after a region change this
        // returns the other region's stored token, or an empty string if there is none.
        if (AppSettings.getInstance().getAppConfig(ctx).isPrimaryRegion()) {
            return preferences.getString("AUTH_REFRESH_TOKEN", "");
        } else {
            return preferences.getString("AUTH_REFRESH_TOKEN_SECONDARY", "");
        }
    }

    @Override
    public String getAuthTokenType() {
        return preferences.getString("AUTH_TOKEN_TYPE", "");
    }

    @Override
    public int getAuthExpiresIn() {
        return preferences.getInt("AUTH_EXPIRE", 0);
    }

    @Override
    public String getAuthCode() {
        return preferences.getString("AUTH_CODE", "");
    }

    @Override
    public boolean savePushToken(String pushToken) {
        return preferences.edit().putString("PUSH_TOKEN", pushToken).commit();
    }

    @Override
    public String getPushToken() {
        return preferences.getString("PUSH_TOKEN", "");
    }


    @Override
    public boolean setBaseUrl(String url) {
        // Does nothing
        return true;
    }

    @Override
    public String getBaseUrl() {
        return AppSettings.getInstance().getAppConfig(ctx).getApiUrl();
    }

    @Override
    public String getCommonBaseUrl() {
        // The common service path is appended directly after the configured API URL, with its own
        // leading slash.
        return getBaseUrl() + "/atlas-common-v1";
    }

    @Override
    public Profile getProfile() {
        // The null default separates "never saved" from stored data; in that case, or when the
        // JSON cannot be parsed, an empty ProfileDto is mapped instead.
        String dtoSerialized = preferences.getString("PROFILE", null);
        ProfileDto profile = new ProfileDto();

        if (dtoSerialized != null) {
            try {
                profile = getObjectMapper().readValue(dtoSerialized, ProfileDto.class);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }

        return ProfileDtoMapper.mapTo(profile);
    }

    @Override
    public boolean saveProfile(Profile profile) {
        ProfileDto dto = ProfileDtoMapper.mapFrom(profile);
        boolean result = false;

        try {
            // A serialization failure is logged and leaves result false, so callers see the same
            // outcome as a failed commit.
            result = preferences.edit().putString("PROFILE", getObjectMapper().writeValueAsString(dto)).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to save profile", e);
        }

        return result;
    }

    @Override
    public boolean saveDigitalProfile(DigitalIdProfile digitalIdProfile) {
        DigitalIdProfileDto dto = DigitalIdProfileDtoMapper.map(digitalIdProfile);
        boolean result = false;

        try {
            result = preferences.edit().putString("DIGITAL_PROFILE", getObjectMapper().writeValueAsString(dto)).commit();
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to save profile", e);
        }

        return result;
    }

    @Override
    public DigitalIdProfile getDigitalProfile() {
        String data = preferences.getString("DIGITAL_PROFILE", null);
        DigitalIdProfileDto dto = new DigitalIdProfileDto();

        if (data != null) {
            try {
                // Jackson returns null for a stored JSON null literal, and the check below turns
                // that into a null profile; missing or unparsable data yields a mapped empty DTO.
                dto = getObjectMapper().readValue(data, DigitalIdProfileDto.class);
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }

        return dto != null ? DigitalIdProfileDtoMapper.map(dto) : null;
    }

    @Override
    public boolean saveRegionPrimary(boolean primary) {
        return preferences.edit().putBoolean("LAST_REGION", primary).commit();
    }

    @Override
    public boolean isLastRegionPrimary() {
        // Defaults to true, so an install that never saved a region is treated as primary.
        return preferences.getBoolean("LAST_REGION", true);
    }

    @Override
    public void setAppNotAvailableTime() {
        // The commit result is discarded; this wall-clock time is what isInAppNotAvailableTime
        // measures against.
        preferences.edit().putLong("APP_NOT_AVAILABLE_TIME", System.currentTimeMillis()).commit();
    }

    @Override
    public boolean isInAppNotAvailableTime() {
        long appNotAvailableTime = preferences.getLong("APP_NOT_AVAILABLE_TIME", 0);
        long currentTime = System.currentTimeMillis();
        // Two minutes in milliseconds, which is 120000.
        long twoMinutes = 2 * 60 * 1000;

        boolean result = false;

        // Outside the DEV stage, a timestamp saved at time T and checked at T plus 90 s gives
        // 90000 < 120000, so the result is true; at T plus 150 s it is false. With no timestamp
        // saved, the default of 0 makes the difference huge, so the result is false. In DEV the
        // result is always false.
        if (AppSettings.getInstance().getAppStage(ctx) != AppStage.DEV && (currentTime - appNotAvailableTime) < twoMinutes) {
            result = true;
        }

        return result;
    }
}
