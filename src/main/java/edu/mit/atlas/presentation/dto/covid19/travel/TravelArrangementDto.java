/*
 * Carries one travel arrangement through Jackson JSON, mapping snake_case keys such as travel_guid
 * and departure_on onto camelCase fields with plain getters and setters. Every value stays in the
 * form it arrived in: dates and the travel method are kept as strings, with no parsing or checks.
 * Unknown keys are skipped, and toString prints every field.
 */
package edu.mit.atlas.presentation.dto.covid19.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys not declared below are dropped on read instead of failing the whole object.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelArrangementDto {
    @JsonProperty("travel_guid")
    private String travelGuid;

    @JsonProperty("mit_id")
    private String mitId;

    @JsonProperty("country")
    private String country;

    @JsonProperty("state")
    private String state;

    @JsonProperty("city")
    private String city;

    /**
     * Kept as raw text. Nothing here checks that it parses as a date or that it falls before
     * returnOn.
     */
    @JsonProperty("departure_on")
    private String departureOn;

    @JsonProperty("return_on")
    private String returnOn;

    @JsonProperty("travel_method")
    private String travelMethod;

    /**
     * Primitive, so a payload without this key reads as false rather than null.
     */
    @JsonProperty("active")
    private boolean active;

    /**
     * The JSON key is is_editable while the field and its accessors use editable. The annotation
     * ties them together, so renaming the field keeps the wire name.
     */
    @JsonProperty("is_editable")
    private boolean editable;
    
    @JsonProperty("comment")
    private String comment;

    /**
     * Starts as "personal", so a payload that omits travel_purpose keeps that value. A payload
     * with an explicit null replaces it with null.
     */
    @JsonProperty("travel_purpose")
    private String travelPurpose = "personal";



    public String getTravelPurpose() {return travelPurpose;
    }

    public void setTravelPurpose(String travelPurpose) {this.travelPurpose = travelPurpose;
    }

    public String getTravelGuid() {
        return travelGuid;
    }

    public void setTravelGuid(String travelGuid) {
        this.travelGuid = travelGuid;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDepartureOn() {
        return departureOn;
    }

    public void setDepartureOn(String departureOn) {
        this.departureOn = departureOn;
    }

    public String getReturnOn() {
        return returnOn;
    }

    public void setReturnOn(String returnOn) {
        this.returnOn = returnOn;
    }

    public String getTravelMethod() {
        return travelMethod;
    }

    public void setTravelMethod(String travelMethod) {
        this.travelMethod = travelMethod;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and a null field prints as the bare word null
        // inside them, e.g. comment='null'. Booleans print unquoted.
        return "TravelArrangementDto{" +
                "travelGuid='" + travelGuid + '\'' +
                ", mitId='" + mitId + '\'' +
                ", country='" + country + '\'' +
                ", state='" + state + '\'' +
                ", city='" + city + '\'' +
                ", departureOn='" + departureOn + '\'' +
                ", returnOn='" + returnOn + '\'' +
                ", travelMethod='" + travelMethod + '\'' +
                ", comment='" + comment + '\'' +
                ", active=" + active +
                ", editable=" + editable +
                ", travelPurpose='" + travelPurpose + '\'' +

                '}';
    }
}
