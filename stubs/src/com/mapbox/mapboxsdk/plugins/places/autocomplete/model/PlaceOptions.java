// STAND-IN: mapbox places plugin (plugins.places, not served by any registry); search options.
package com.mapbox.mapboxsdk.plugins.places.autocomplete.model;

import java.io.Serializable;

/** Options of the place search screen: the country searched, result types, colour and limit. */
public class PlaceOptions implements Serializable {
    /**
     * The Builder fills one mutable instance, which build returns with the view mode set.
     * geocodingTypes has no getter here, unlike the plugin's PlaceOptions.
     */
    public static final int MODE_FULLSCREEN = 1;
    public static final int MODE_CARDS = 2;

    private String country;
    private String[] geocodingTypes;
    private int backgroundColor;
    private int limit;
    private int viewMode;

    public static Builder builder() {
        return new Builder();
    }

    public String country() {
        return country;
    }

    public int backgroundColor() {
        return backgroundColor;
    }

    public int limit() {
        return limit;
    }

    public int viewMode() {
        return viewMode;
    }

    public static class Builder {
        private final PlaceOptions options = new PlaceOptions();

        public Builder country(String country) {
            options.country = country;
            return this;
        }

        public Builder geocodingTypes(String... types) {
            options.geocodingTypes = types;
            return this;
        }

        public Builder backgroundColor(int color) {
            options.backgroundColor = color;
            return this;
        }

        public Builder limit(int limit) {
            options.limit = limit;
            return this;
        }

        public PlaceOptions build(int viewMode) {
            options.viewMode = viewMode;
            return options;
        }
    }
}
