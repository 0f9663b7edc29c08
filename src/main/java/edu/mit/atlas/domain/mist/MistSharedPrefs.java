/*
 * Declares SharedPreferences access for an Android Context: the raw preferences and editor, string
 * reads with a caller-given default, token save and read by key, and OrgData config saved and read
 * per folder, with JSON errors surfacing as JsonProcessingException.
 */
package edu.mit.atlas.domain.mist;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;

public interface MistSharedPrefs {
    SharedPreferences getPreferences(Context context);
    SharedPreferences.Editor getEditor(Context context);
    OrgData readConfig(Context context, String folder) throws JsonProcessingException;
    void saveConfig(Context context, OrgData eventData, String folder) throws JsonProcessingException;
    String readString(Context context, String key, String defaultValue);
    void writeString(Context context, String key, String value);
    void saveSdkToken(Context context, String key, String token);
    String readSdkToken(Context context, String key);
}
