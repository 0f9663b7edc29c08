/*
 * Describes one endpoint of a trip leg: a nested TravelCity plus its own code, type, coordinates,
 * date, transport hub, comment and audit fields. TravelSegment holds two of these, as origin and
 * destination. Every member is a bare getter/setter pair, so a location can carry coordinates that
 * differ from its city's, and nothing here reconciles them.
 */
package edu.mit.atlas.domain.travel;

public class TravelLocation {
    private String id;
    /**
     * Null until set; city details such as the country are reached through it, so callers must
     * check it before chaining calls.
     */
    private TravelCity city;
    private String comment;
    /**
     * The date is a string and is not parsed here, so any ordering of locations by date needs
     * parsing or a format that sorts correctly as text.
     */
    private String locationDate;
    private String locationCode;
    private String locationType;
    /**
     * These coordinates are set independently of the nested city's getLocationLat and
     * getLocationLong values.
     */
    private String locationLat;
    private String locationLong;
    /**
     * Stored as a string rather than a flag or an object; its values are not checked here.
     */
    private String transportHub;
    private String createdBy;
    /**
     * Audit timestamps are unparsed strings, like every other date in these classes.
     */
    private String createdOn;
    private String updatedBy;
    private String updatedOn;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public TravelCity getCity() {
        return city;
    }

    public void setCity(TravelCity city) {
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
