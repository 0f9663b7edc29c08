/*
 * Describes an airport or city location as ten strings read from JSON: names and codes for the
 * airport and city, the country and state or province, a location type, a numeric code, stv, and a
 * time zone code. Unknown keys are skipped and absent ones stay null.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelAirportDto {
    /**
     * The airport and city fields are set independently, so cityCode need not relate to
     * airportCode in this class.
     */
    @JsonProperty("airportName")
    private String airportName;
    @JsonProperty("airportCode")
    private String airportCode;
    @JsonProperty("cityName")
    private String cityName;
    @JsonProperty("cityCode")
    private String cityCode;
    @JsonProperty("countryCode")
    private String countryCode;
    /**
     * locationType is free text; nothing here restricts it to a fixed set of values.
     */
    @JsonProperty("locationType")
    private String locationType;
    /**
     * numericCode is typed as a string, so its value is kept as text and no digits-only check is
     * made.
     */
    @JsonProperty("numericCode")
    private String numericCode;
    @JsonProperty("stv")
    private String stv;
    @JsonProperty("stateProv")
    private String stateProv;
    /**
     * timeZoneCode is not resolved to a java.time zone, so an unrecognised code passes through
     * unchanged.
     */
    @JsonProperty("timeZoneCode")
    private String timeZoneCode;

    public String getAirportName() {
        return airportName;
    }

    public void setAirportName(String airportName) {
        this.airportName = airportName;
    }

    public String getAirportCode() {
        return airportCode;
    }

    public void setAirportCode(String airportCode) {
        this.airportCode = airportCode;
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
