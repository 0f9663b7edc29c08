/*
 * Stores Mist-related values in a private SharedPreferences file named MIST_SETTINGS, looked up
 * from the Context passed to each call. OrgData configurations are serialized to JSON with a
 * lazily created Jackson ObjectMapper and stored as strings under caller-chosen keys. SDK tokens
 * are stored as plain strings. Writes use apply(), so they return at once and reach disk in the
 * background, with no success result.
 */
package edu.mit.authentication.infrastructure.mist;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.authentication.domain.mist.MistSharedPrefs;
import edu.mit.authentication.domain.mist.OrgData;

public class MistSharedPrefsImpl implements MistSharedPrefs {

    private ObjectMapper objectMapper;
    private final int MODE = Context.MODE_PRIVATE;
    private final String EMPTY_STRING = "";
    private final String SETTINGS_NAME = "MIST_SETTINGS";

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
    public void writeString(Context context, String key, String value) {
        // apply() updates the in-memory preferences immediately, so a readString right after sees
        // the new value.
        getEditor(context).putString(key, value).apply();
    }

    @Override
    public String readString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    @Override
    public void saveConfig(Context context, OrgData config, String key) throws JsonProcessingException {
        String jsonString = getObjectMapper().writeValueAsString(config);

        writeString(context, key, jsonString);
    }

    @Override
    public OrgData readConfig(Context context, String key) throws JsonProcessingException {
        String jsonString = readString(context, key, EMPTY_STRING);
        OrgData orgData = null;

        // A missing key reads as the empty default and yields null instead of a parse attempt;
        // malformed JSON throws to the caller.
        if (!jsonString.isEmpty()) {
            orgData = getObjectMapper().readValue(jsonString, OrgData.class);
        }

        return orgData;
    }

    @Override
    public void saveSdkToken(Context context, String key, String sdkToken) {
        getEditor(context).putString(key, sdkToken).apply();
    }

    @Override
    public String readSdkToken(Context context, String key) {
        return getPreferences(context).getString(key, EMPTY_STRING);
    }
}
