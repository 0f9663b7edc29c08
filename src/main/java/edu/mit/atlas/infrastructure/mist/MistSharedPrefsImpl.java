/*
 * Stores plain strings, JSON-serialized OrgData and SDK tokens in one private SharedPreferences
 * file, keyed by the caller's key or SDK name. saveConfig turns OrgData into JSON with a shared
 * Jackson ObjectMapper and writes it through writeString. readConfig reads that text back and
 * deserializes it only when something was stored. Every write goes through Editor.apply, which
 * updates the in-memory preferences at once and writes to disk in the background.
 */
package edu.mit.atlas.infrastructure.mist;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.domain.mist.MistSharedPrefs;
import edu.mit.atlas.domain.mist.OrgData;

public class MistSharedPrefsImpl implements MistSharedPrefs {

    private final int MODE = Context.MODE_PRIVATE;
    private final String EMPTY_STRING = "";
    private final String SETTINGS_NAME = "MIST_SETTINGS";

    private ObjectMapper objectMapper;

    /**
     * The mapper is created on the first saveConfig or readConfig call and reused after that.
     */
    private ObjectMapper getObjectMapper() {
        if (objectMapper == null) {
            objectMapper = new ObjectMapper();
        }
        return objectMapper;
    }

    @Override
    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(SETTINGS_NAME, MODE);
    }

    @Override
    public SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    @Override
    public void writeString(Context context, String key, final String value) {
        getEditor(context).putString(key, value).apply();
    }

    @Override
    public String readString(Context c, String key, final String DefaultValue) {
        return getPreferences(c).getString(key, DefaultValue);
    }

    @Override
    public void saveConfig(Context context, OrgData data, String sdkName) throws JsonProcessingException {
        writeString(context, sdkName, getObjectMapper().writeValueAsString(data));
    }

    @Override
    public OrgData readConfig(Context context, String sdkName) throws JsonProcessingException {
        // The empty default makes a missing key return null, so readValue is never handed an empty
        // string.
        String data =readString(context, sdkName, EMPTY_STRING);
        if (!data.isEmpty()) {
            // Malformed stored JSON makes readValue throw JsonProcessingException, and this method
            // passes it on to the caller.
            return getObjectMapper().readValue(data, OrgData.class);
        }
        return null;
    }

    @Override
    public void saveSdkToken(Context context, String sdkName, String token) {
        getEditor(context).putString(sdkName, token).apply();
    }

    @Override
    public String readSdkToken(Context context, String sdkName) {
        // Returns the empty string, never null, when no token has been stored under sdkName.
        return getPreferences(context).getString(sdkName, EMPTY_STRING);
    }
}
