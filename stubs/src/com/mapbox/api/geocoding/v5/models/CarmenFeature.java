// STAND-IN: mapbox geocoding result (with the places plugin stand-in); a feature kept as its
// GeoJSON text: place_name, text, address and the context entries (place, region, postcode).
package com.mapbox.api.geocoding.v5.models;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one GeoJSON feature object, parsed from text or built by fromTypedAddress from a
 * comma-split address, and turns malformed JSON into IllegalArgumentException. fromTypedAddress
 * has no counterpart in the geocoding library, whose CarmenFeature also has accessors such as
 * address, context and center that are absent here.
 */
public class CarmenFeature {
    private final JSONObject json;

    private CarmenFeature(JSONObject json) {
        this.json = json;
    }

    public static CarmenFeature fromJson(String json) {
        try {
            return new CarmenFeature(new JSONObject(json));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A feature for an address typed as "number street, city, region postcode". */
    public static CarmenFeature fromTypedAddress(String typed) {
        try {
            JSONObject f = new JSONObject();
            f.put("type", "Feature");
            f.put("place_name", typed);
            String[] parts = typed.split(",");
            String street = parts[0].trim();
            String[] numberAndStreet = street.split("\\s+", 2);
            if (numberAndStreet.length == 2 && numberAndStreet[0].matches("\\d+[A-Za-z]?")) {
                f.put("address", numberAndStreet[0]);
                f.put("text", numberAndStreet[1]);
            } else {
                f.put("text", street);
            }
            JSONArray context = new JSONArray();
            if (parts.length > 1) {
                context.put(new JSONObject().put("id", "place.0").put("text", parts[1].trim()));
            }
            if (parts.length > 2) {
                String regionPart = parts[2].trim();
                String[] tokens = regionPart.split("\\s+");
                String last = tokens[tokens.length - 1];
                String region = regionPart;
                if (tokens.length > 1 && last.matches("\\d{5}(-\\d{4})?")) {
                    region = regionPart.substring(0, regionPart.length() - last.length()).trim();
                    context.put(new JSONObject().put("id", "postcode.0").put("text", last));
                }
                context.put(new JSONObject().put("id", "region.0").put("text", region));
            }
            f.put("context", context);
            return new CarmenFeature(f);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String placeName() {
        return json.optString("place_name", null);
    }

    public String text() {
        return json.optString("text", null);
    }

    public String toJson() {
        return json.toString();
    }
}
