/*
 * Records the state of one shot in a vaccine course: shot number, status, date, lot details, body
 * region, source, who recorded it and where. Apart from accessors, it only formats itself, through
 * toString and through getPrettyDate, which renders the date with DateHelper.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.DateHelper;

import java.util.Date;

public class VaccineCourseProgress {
    private int shotNumber;
    private String status;
    /**
     * Kept as a Date, not text; getPrettyDate is how it becomes a display string.
     */
    private Date date;
    private String lotNumber;
    private String lotCompany;
    private String bodyRegion;
    private String source;
    private String testByMitId;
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

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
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
        // Prints the date through Date.toString inside quotes, which is not the format
        // getPrettyDate produces.
        return "VaccineCourseProgress{" +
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

    /**
     * Passes the stored date unchanged to DateHelper.getShortDateOnlyReverseStringFromDate, so the
     * output format is whatever that helper produces.
     */
    public String getPrettyDate(){
        return DateHelper.getShortDateOnlyReverseStringFromDate(getDate());
    }
}
