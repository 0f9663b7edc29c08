// STAND-IN: mapbox places plugin (plugins.places, not served by any registry). The search screen
// is PlaceAutocompleteActivity; the chosen place comes back as a CarmenFeature in the result.
package com.mapbox.mapboxsdk.plugins.places.autocomplete;

import android.app.Activity;
import android.content.Intent;

import com.mapbox.api.geocoding.v5.models.CarmenFeature;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.model.PlaceOptions;
import com.mapbox.mapboxsdk.plugins.places.autocomplete.ui.PlaceAutocompleteActivity;

public final class PlaceAutocomplete {
    public static final String EXTRA_CARMEN_FEATURE = "com.mapbox.mapboxsdk.plugins.places.carmen_feature";
    static final String EXTRA_ACCESS_TOKEN = "com.mapbox.mapboxsdk.plugins.places.accessToken";
    static final String EXTRA_PLACE_OPTIONS = "com.mapbox.mapboxsdk.plugins.places.placeOptions";

    private PlaceAutocomplete() {
    }

    /** The place chosen on the search screen, from its result intent. */
    public static CarmenFeature getPlace(Intent data) {
        String json = data.getStringExtra(EXTRA_CARMEN_FEATURE);
        return json == null ? null : CarmenFeature.fromJson(json);
    }

    public static class IntentBuilder {
        private final Intent intent = new Intent();

        public IntentBuilder accessToken(String token) {
            intent.putExtra(EXTRA_ACCESS_TOKEN, token);
            return this;
        }

        public IntentBuilder placeOptions(PlaceOptions options) {
            intent.putExtra(EXTRA_PLACE_OPTIONS, options);
            return this;
        }

        public Intent build(Activity activity) {
            intent.setClass(activity, PlaceAutocompleteActivity.class);
            return intent;
        }
    }
}
