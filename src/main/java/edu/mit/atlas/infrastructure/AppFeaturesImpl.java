/*
 * Stores the app's feature set in SharedPreferences as JSON under the key FEATURES and converts it
 * through FeaturesDto with FeaturesDtoMapper in both directions. On a read, a missing entry or
 * JSON that cannot be parsed falls back to a fresh default Features, and a parse failure is logged
 * instead of thrown. A write commits synchronously and returns the commit result, and
 * serialization errors go to the caller.
 */
package edu.mit.atlas.infrastructure;

import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.domain.AppFeatures;
import edu.mit.atlas.domain.common.Features;
import edu.mit.atlas.presentation.dto.FeaturesDto;
import edu.mit.atlas.presentation.dto.mappers.FeaturesDtoMapper;

public class AppFeaturesImpl implements AppFeatures {

    private static final String TAG = AppFeaturesImpl.class.getName();

    @Override
    public Features getAppFeatures(SharedPreferences sharedPref) {
        //read features from pref
        String jsonFeatures = sharedPref.getString("FEATURES", null);
        if (jsonFeatures == null) {
            return defaultFeatures();
        }
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            FeaturesDto dto = objectMapper.readValue(jsonFeatures, FeaturesDto.class);
            return FeaturesDtoMapper.mapTo(dto);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "unable to parse features", e);
        }

        //use defaults if error
        return defaultFeatures();
    }

    private Features defaultFeatures() {
        return new Features();
    }

    /**
     * Serialization happens before the editor is opened, so a JsonProcessingException leaves the
     * stored value untouched. commit blocks until the write finishes and returns false if it could
     * not be saved.
     */
    @Override
    public boolean saveAppFeatures(Features features, SharedPreferences sharedPref) throws JsonProcessingException {
        ObjectMapper objectMapper = new ObjectMapper();
        String serializedFeatures = objectMapper.writeValueAsString(FeaturesDtoMapper.mapFrom(features));
        return sharedPref.edit().putString("FEATURES", serializedFeatures).commit();
    }
}
