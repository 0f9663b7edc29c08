/*
 * Describes one leg of a trip: from an origin TravelLocation to a destination TravelLocation by a
 * TravelTransport, linked to its trip by tripId. TravelTrip and TravelSegments each hold a list of
 * these. Flight, airline and vendor details sit alongside as flat strings, so a segment keeps them
 * whatever its transport mode is, and nothing here checks that they fit that mode.
 */
package edu.mit.atlas.domain.travel;

public class TravelSegment {
    private String id;
    /**
     * A string id back to the trip; the segment holds no TravelTrip object, so this id and the
     * trip whose list holds the segment are kept in step only by the caller.
     */
    private String tripId;
    /**
     * Origin and destination are separate objects and stay null until set; nothing checks that
     * they differ.
     */
    private TravelLocation origin;
    private TravelLocation destination;
    /**
     * Null until set; the mode inside it is free text, so no kind of transport is enforced.
     */
    private TravelTransport transport;
    private String comment;
    /**
     * Stored as a string, so a flight number with letters or leading zeros keeps its exact form.
     */
    private String flightNumber;
    /**
     * Airline code and name are copied strings rather than a TravelAirline, so a later change to
     * an airline's name doesn't reach segments already built.
     */
    private String airlineCode;
    private String airlineName;
    /**
     * Vendor fields are free strings with no link to any other type in these classes.
     */
    private String vendorCode;
    private String vendorName;
    /**
     * Audit fields are unparsed strings, set by the caller rather than filled in automatically.
     */
    private String createdBy;
    private String createdOn;
    private String updatedBy;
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

    public TravelLocation getOrigin() {
        return origin;
    }

    public void setOrigin(TravelLocation origin) {
        this.origin = origin;
    }

    public TravelLocation getDestination() {
        return destination;
    }

    public void setDestination(TravelLocation destination) {
        this.destination = destination;
    }

    public TravelTransport getTransport() {
        return transport;
    }

    public void setTransport(TravelTransport transport) {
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
