/*
 * Contract for reading and storing a Features object in the given SharedPreferences. Saving
 * returns a boolean result and can throw Jackson's JsonProcessingException.
 */
package edu.mit.atlas.domain;

import android.content.SharedPreferences;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.domain.common.Features;

public interface AppFeatures {

    Features getAppFeatures(SharedPreferences userPrefs);

    boolean saveAppFeatures(Features features, SharedPreferences userPrefs) throws JsonProcessingException ;
}
