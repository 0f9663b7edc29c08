/*
 * Carries one space reservation as JSON, and Jackson reads and writes each field under the
 * snake_case key named in its annotation. Dates stay as plain strings, so no format is checked
 * here.
 */
package edu.mit.atlas.presentation.dto.spaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of making deserialization fail, so payloads with extra
 * fields still read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ReserveDto {
    
    @JsonProperty("reserve_guid")
    private String reserveGuid;
    @JsonProperty("space_guid")
    private String spaceGuid;
    @JsonProperty("space_name")
    private String spaceName;
    @JsonProperty("building_number")
    private String buildingNumber;
    @JsonProperty("room_number")
    private String roomNumber;
    /**
     * Held as raw text exactly as received; nothing in this class checks it against dateTo.
     */
    @JsonProperty("date_from")
    private String dateFrom;
    @JsonProperty("date_to")
    private String dateTo;
    /**
     * A primitive int, so a missing number_people key leaves it at 0 rather than null.
     */
    @JsonProperty("number_people")
    private int numberPeople;

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getReserveGuid() {
        return reserveGuid;
    }

    public void setReserveGuid(String reserveGuid) {
        this.reserveGuid = reserveGuid;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public int getNumberPeople() {
        return numberPeople;
    }

    public void setNumberPeople(int numberPeople) {
        this.numberPeople = numberPeople;
    }

    /**
     * Lists all eight fields and quotes the string ones, so a null string shows as 'null' inside
     * the quotes.
     */
    @Override
    public String toString() {
        return "ReserveDto{" +
                "reserveGuid='" + reserveGuid + '\'' +
                ", spaceGuid='" + spaceGuid + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", numberPeople=" + numberPeople +
                '}';
    }
}
