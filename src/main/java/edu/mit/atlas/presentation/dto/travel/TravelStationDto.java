/*
 * Describes one station as flat strings read from JSON by Jackson. It holds the station name and
 * code, the city name and code, the country code, location type, a numeric code, the stv and
 * stateProv values, and a time zone code. Unlike the location objects it nests nothing, so city
 * and country appear here only as codes and names. There is no logic beyond getters and setters.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Keys not declared here are ignored on read, so the source may send extra attributes.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelStationDto {
    @JsonProperty("stationName")
    private String stationName;
    @JsonProperty("stationCode")
    private String stationCode;
    @JsonProperty("cityName")
    private String cityName;
    @JsonProperty("cityCode")
    private String cityCode;
    @JsonProperty("countryCode")
    private String countryCode;
    @JsonProperty("locationType")
    private String locationType;
    /**
     * Kept as a string despite its name, so leading zeros in a string value survive and no number
     * parsing takes place.
     */
    @JsonProperty("numericCode")
    private String numericCode;
    @JsonProperty("stv")
    private String stv;
    @JsonProperty("stateProv")
    private String stateProv;
    /**
     * An opaque code string; no time zone lookup happens here.
     */
    @JsonProperty("timeZoneCode")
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
