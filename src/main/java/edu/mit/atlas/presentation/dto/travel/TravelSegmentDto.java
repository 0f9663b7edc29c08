/*
 * Models one leg of a trip for JSON exchange through Jackson. It holds an origin and a destination
 * location, a transport object, flight, airline and vendor details, a comment, and audit fields.
 * The trip object holds a list of these, and each segment also carries its own tripId string,
 * which nothing here checks against the parent. Reading a segment builds the two locations, their
 * cities and the transport in one pass.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys are ignored, so new fields from the source do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelSegmentDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("tripId")
    private String tripId;
    /**
     * origin and destination are separate location objects; either may be null when its key is
     * absent.
     */
    @JsonProperty("origin")
    private TravelLocationDto origin;
    @JsonProperty("destination")
    private TravelLocationDto destination;
    /**
     * Holds only an id and a mode string, and no rule here ties the mode to whether the flight or
     * airline fields are filled.
     */
    @JsonProperty("transport")
    private TravelTransportDto transport;
    @JsonProperty("comment")
    private String comment;
    /**
     * Flight, airline and vendor fields are independent strings, so a segment may carry any mix of
     * them regardless of transport mode.
     */
    @JsonProperty("flightNumber")
    private String flightNumber;
    @JsonProperty("airlineCode")
    private String airlineCode;
    @JsonProperty("airlineName")
    private String airlineName;
    @JsonProperty("vendorCode")
    private String vendorCode;
    @JsonProperty("vendorName")
    private String vendorName;
    /**
     * Audit fields are set only through their setters or from JSON; nothing fills them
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

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public TravelLocationDto getOrigin() {
        return origin;
    }

    public void setOrigin(TravelLocationDto origin) {
        this.origin = origin;
    }

    public TravelLocationDto getDestination() {
        return destination;
    }

    public void setDestination(TravelLocationDto destination) {
        this.destination = destination;
    }

    public TravelTransportDto getTransport() {
        return transport;
    }

    public void setTransport(TravelTransportDto transport) {
        this.transport = transport;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getFlightNumber() {
        return flightNumber;
    }

    public void setFlightNumber(String flightNumber) {
        this.flightNumber = flightNumber;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public void setAirlineCode(String airlineCode) {
        this.airlineCode = airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public void setAirlineName(String airlineName) {
        this.airlineName = airlineName;
    }

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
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
