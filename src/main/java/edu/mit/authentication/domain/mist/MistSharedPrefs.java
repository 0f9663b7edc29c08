/*
 * Declares storage in Android SharedPreferences for an organisation's config, SDK tokens, and
 * plain string values. Each call takes a Context, which it can use to reach the preferences.
 */
package edu.mit.authentication.domain.mist;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;

public interface MistSharedPrefs {
    /**
     * Config is read per domain; it can fail with a Jackson processing error, so the stored form
     * is something Jackson handles.
     */
    OrgData readConfig(Context context, String domain) throws JsonProcessingException;

    void saveConfig(Context context, OrgData data, String domain) throws JsonProcessingException;

    /**
     * Stores the SDK token under the given session key.
     */
    void saveSdkToken(Context context, String sessionKey, String sdkToken);

    /**
     * Reads back the token saved for the given key.
     */
    String readSdkToken(Context applicationContext, String securityToken);

    String readString(Context ctx, String key, String defaultValue);

    void writeString(Context ctx, String key, String value);

    SharedPreferences getPreferences(Context ctx);
    SharedPreferences.Editor getEditor(Context ctx);
}
