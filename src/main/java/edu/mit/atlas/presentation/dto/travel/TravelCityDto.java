/*
 * Carries one city as read from or written to JSON by Jackson. It nests a country object and a
 * state object alongside flat string fields for the name, coordinates, city code and location
 * type. Each field is bound to a fixed JSON key by its annotation, so renaming a Java field leaves
 * the wire name unchanged. The class has no behaviour beyond getters and setters, and the same
 * city shape is held by the location and program objects.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in incoming JSON are skipped instead of failing the read, so extra fields from the
 * source do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelCityDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("country")
    private TravelCountryDto country;
    @JsonProperty("state")
    private TravelStateDto state;
    /**
     * Latitude and longitude stay as strings exactly as received; nothing here parses or
     * range-checks them.
     */
    @JsonProperty("locationLat")
    private String locationLat;
    @JsonProperty("locationLong")
    private String locationLong;
    @JsonProperty("cityCode")
    private String cityCode;
    @JsonProperty("locationType")
    private String locationType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TravelCountryDto getCountry() {
        return country;
    }

    public void setCountry(TravelCountryDto country) {
        this.country = country;
    }

    public TravelStateDto getState() {
        return state;
    }

    public void setState(TravelStateDto state) {
        this.state = state;
    }

    public String getLocationLat() {
        return locationLat;
    }

    public void setLocationLat(String locationLat) {
        this.locationLat = locationLat;
    }

    public String getLocationLong() {
        return locationLong;
    }

    public void setLocationLong(String locationLong) {
        this.locationLong = locationLong;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
