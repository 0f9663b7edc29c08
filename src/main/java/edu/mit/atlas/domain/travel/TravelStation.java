/*
 * Describes one rail station as flat strings: its name and code, the city, country and state or
 * province it lies in, and type, numeric and time-zone codes. Its fields match TravelAirport name
 * for name, with station in place of airport, so code handling one usually mirrors the other. No
 * field is parsed or checked.
 */
package edu.mit.atlas.domain.travel;

public class TravelStation {
    private String stationName;
    private String stationCode;
    private String cityName;
    private String cityCode;
    /**
     * City and country are codes, not TravelCity or TravelCountry objects, so matching them to
     * those types is up to the caller.
     */
    private String countryCode;
    private String locationType;
    /**
     * A string despite its name, so leading zeros are kept.
     */
    private String numericCode;
    private String stv;
    private String stateProv;
    private String timeZoneCode;

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getNumericCode() {
        return numericCode;
    }

    public void setNumericCode(String numericCode) {
        this.numericCode = numericCode;
    }

    public String getStv() {
        return stv;
    }

    public void setStv(String stv) {
        this.stv = stv;
    }

    public String getStateProv() {
        return stateProv;
    }

    public void setStateProv(String stateProv) {
        this.stateProv = stateProv;
    }

    public String getTimeZoneCode() {
        return timeZoneCode;
    }

    public void setTimeZoneCode(String timeZoneCode) {
        this.timeZoneCode = timeZoneCode;
    }
}
