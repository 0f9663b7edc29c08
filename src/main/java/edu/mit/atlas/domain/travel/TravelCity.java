/*
 * Describes one city by nesting TravelCountry and TravelState objects rather than their codes,
 * next to string coordinates, a city code and a location type. TravelLocation holds one of these
 * as its city.
 */
package edu.mit.atlas.domain.travel;

public class TravelCity {
    private String id;
    private String name;
    /**
     * Both nested objects stay null until set, so chaining a call such as getCountry().getName()
     * throws a NullPointerException on a city built without them.
     */
    private TravelCountry country;
    private TravelState state;
    /**
     * Latitude and longitude are strings, so any arithmetic needs parsing first, and a malformed
     * or empty value only fails at that point.
     */
    private String locationLat;
    private String locationLong;
    private String cityCode;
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

    public TravelCountry getCountry() {
        return country;
    }

    public void setCountry(TravelCountry country) {
        this.country = country;
    }

    public TravelState getState() {
        return state;
    }

    public void setState(TravelState state) {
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
