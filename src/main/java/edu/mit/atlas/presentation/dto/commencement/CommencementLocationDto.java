/*
 * Holds a latitude and longitude pair from JSON; it is Serializable, so it can be passed through
 * Java serialization.
 */
package edu.mit.atlas.presentation.dto.commencement;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CommencementLocationDto implements Serializable {
    /**
     * Both coordinates are primitive doubles: a missing key leaves 0.0, which cannot be told apart
     * from a real coordinate of zero.
     */
    @JsonProperty("latitude")
    private double latitude;
    @JsonProperty("longitude")
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

}
