/*
 * Loads and saves the app's feature flags as JSON in SharedPreferences under the key "FEATURES".
 * Reading goes JSON → FeaturesDto → Features; saving goes the other way. A missing or unreadable
 * stored value yields a default Features instead of an error.
 */
package edu.mit.authentication.infrastructure;

import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.authentication.domain.AppFeatures;
import edu.mit.authentication.domain.common.Features;
import edu.mit.authentication.presentation.dto.FeaturesDto;
import edu.mit.authentication.presentation.dto.mappers.FeaturesDtoMapper;

public class AppFeaturesImpl implements AppFeatures {
    private static final String TAG = AppFeaturesImpl.class.getCanonicalName();

    @Override
    public Features getAppFeatures(SharedPreferences prefs) {
        // Reads and writes both use this one key; renaming it in only one place would make reads
        // always fall back to defaults.
        String featuresJson = prefs.getString("FEATURES", null);
        // Nothing has been saved yet, so the defaults are returned.
        if (featuresJson == null) {
            return defaultFeatures();
        }

        ObjectMapper objectMapper = new ObjectMapper();
        try {
            FeaturesDto dto = objectMapper.readValue(featuresJson, FeaturesDto.class);
            return FeaturesDtoMapper.mapTo(dto);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse features", e);
            return defaultFeatures();
        }
    }

    /**
     * Returns a fresh object each time, so a caller changing it can't affect later defaults.
     */
    private Features defaultFeatures() {
        return new Features();
    }

    @Override
    public boolean saveAppFeatures(Features features, SharedPreferences prefs) throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();

        // A serialization failure is thrown to the caller and nothing is written.
        String featuresJson = objectMapper.writeValueAsString(FeaturesDtoMapper.mapFrom(features));

        // commit writes synchronously and returns whether the write succeeded, which becomes this
        // method's result.
        return prefs.edit()
                .putString("FEATURES", featuresJson)
                .commit();
    }
}
