/*
 * Records the progress of one shot in a vaccine course as read from snake_case JSON. It holds the
 * shot number, status, date, lot and lot company, body region, source, an id under test_by_mit_id
 * and a location id. Every value except the shot number is kept as a string with no parsing.
 * toString prints all nine fields.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineCourseProgressDto {
    /**
     * Primitive, so 0 when shot_number is absent.
     */
    @JsonProperty("shot_number")
    private int shotNumber;

    @JsonProperty("status")
    private String status;

    /**
     * The key is shot_date while the field and accessors are named date (getDate, setDate). The
     * annotation joins them, so the JSON stays shot_date.
     */
    @JsonProperty("shot_date")
    private String date;

    @JsonProperty("lot_number")
    private String lotNumber;

    /**
     * Plain text for the lot's company, not a nested company object as in VaccinationDto.
     */
    @JsonProperty("lot_company")
    private String lotCompany;

    @JsonProperty("body_region")
    private String bodyRegion;

    @JsonProperty("source")
    private String source;

    /**
     * Id string under test_by_mit_id, kept exactly as given.
     */
    @JsonProperty("test_by_mit_id")
    private String testByMitId;

    /**
     * Stored as a string; null when absent.
     */
    @JsonProperty("location_id")
    private String locationId;

    public int getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(int shotNumber) {
        this.shotNumber = shotNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getLotNumber() {
        return lotNumber;
    }

    public void setLotNumber(String lotNumber) {
        this.lotNumber = lotNumber;
    }

    public String getLotCompany() {
        return lotCompany;
    }

    public void setLotCompany(String lotCompany) {
        this.lotCompany = lotCompany;
    }

    public String getBodyRegion() {
        return bodyRegion;
    }

    public void setBodyRegion(String bodyRegion) {
        this.bodyRegion = bodyRegion;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTestByMitId() {
        return testByMitId;
    }

    public void setTestByMitId(String testByMitId) {
        this.testByMitId = testByMitId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    @Override
    public String toString() {
        return "VaccineCourseProgressDto{" +
                "shotNumber=" + shotNumber +
                ", status='" + status + '\'' +
                ", date='" + date + '\'' +
                ", lotNumber='" + lotNumber + '\'' +
                ", lotCompany='" + lotCompany + '\'' +
                ", bodyRegion='" + bodyRegion + '\'' +
                ", source='" + source + '\'' +
                ", testByMitId='" + testByMitId + '\'' +
                ", locationId='" + locationId + '\'' +
                '}';
    }
}
