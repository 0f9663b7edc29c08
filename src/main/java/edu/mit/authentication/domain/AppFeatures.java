/*
 * Contract for reading Features from SharedPreferences and saving them back. Saving returns a
 * boolean and can throw a Jackson serialization error.
 */
package edu.mit.authentication.domain;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.authentication.domain.common.Features;

public interface AppFeatures {
    Features getAppFeatures(SharedPreferences sharedPreferences);
    boolean saveAppFeatures(Features features, SharedPreferences sharedPreferences) throws JsonProcessingException;
}
