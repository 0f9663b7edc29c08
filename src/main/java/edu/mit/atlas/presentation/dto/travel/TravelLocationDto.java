/*
 * Describes one stop on a journey: a nested city, a date, code, type, coordinates, a transport hub
 * label and a free comment. It also carries audit fields naming who created and last updated it
 * and when. Jackson fills it from JSON by the annotated keys, and a segment holds two of these as
 * its origin and destination. Dates and timestamps are kept as raw strings, so any ordering or
 * format rule has to be applied by the code that reads them.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are dropped rather than raising an error during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelLocationDto {
    @JsonProperty("id")
    private String id;
    /**
     * May be null when the input has no city key; callers reaching into the city should check
     * first.
     */
    @JsonProperty("city")
    private TravelCityDto city;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("locationDate")
    private String locationDate;
    @JsonProperty("locationCode")
    private String locationCode;
    @JsonProperty("locationType")
    private String locationType;
    /**
     * These coordinates sit on the location itself, separate from the ones on the nested city, and
     * nothing here reconciles the two.
     */
    @JsonProperty("locationLat")
    private String locationLat;
    @JsonProperty("locationLong")
    private String locationLong;
    @JsonProperty("transportHub")
    private String transportHub;
    /**
     * The four audit fields are copied through as given; no setter stamps a time or user
     * automatically.
     */
    @JsonProperty("createdBy")
    private String createdBy;
    @JsonProperty("createdOn")
    private String createdOn;
    @JsonProperty("updatedBy")
    private String updatedBy;
    @JsonProperty("updatedOn")
    private String updatedOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TravelCityDto getCity() {
        return city;
    }

    public void setCity(TravelCityDto city) {
        this.city = city;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getLocationDate() {
        return locationDate;
    }

    public void setLocationDate(String locationDate) {
        this.locationDate = locationDate;
    }

    public String getLocationCode() {
        return locationCode;
    }

    public void setLocationCode(String locationCode) {
        this.locationCode = locationCode;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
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

    public String getTransportHub() {
        return transportHub;
    }

    public void setTransportHub(String transportHub) {
        this.transportHub = transportHub;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
