/*
 * Carries one space as JSON: its identity and location fields, an occupancy limit with two
 * availability counts, an enabled flag, a validity date and a per-day schedule flag. Jackson binds
 * each field to the snake_case key in its annotation and skips unknown keys. The numbers and flags
 * are primitives, so absent keys read as 0 or false, and nothing here relates occupancyAvailable
 * to occupancyLimit.
 */
package edu.mit.atlas.presentation.dto.spaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SpaceDto {

    @JsonProperty("space_guid")
    private String spaceGuid;
    @JsonProperty("space_name")
    private String spaceName;
    @JsonProperty("building_number")
    private String buildingNumber;
    @JsonProperty("room_number")
    private String roomNumber;
    /**
     * An int field, so an absent key gives 0, which cannot be told apart from a real limit of 0.
     */
    @JsonProperty("occupancy_limit")
    private int occupancyLimit;
    /**
     * A primitive boolean, so a missing key reads as false.
     */
    @JsonProperty("enabled")
    private boolean enabled;
    /**
     * Held as text as sent; this class does not parse it or compare it with any date.
     */
    @JsonProperty("valid_until")
    private String validUntil;
    @JsonProperty("occupancy_available")
    private int occupancyAvailable;
    @JsonProperty("occupancy_available_day")
    private int occupancyAvailableDay;
    @JsonProperty("schedules_available_day")
    private boolean schedulesAvailableDay;


    public int getOccupancyAvailable() {
        return occupancyAvailable;
    }

    /**
     * Accepts any value, including negatives or one above occupancyLimit, with no check here.
     */
    public void setOccupancyAvailable(int occupancyAvailable) {
        this.occupancyAvailable = occupancyAvailable;
    }

    /**
     * Jackson needs a no-argument constructor to create the object before setting fields, and
     * keeping it explicit means it stays if other constructors are added.
     */
    public SpaceDto() {

    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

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

    public int getOccupancyLimit() {
        return occupancyLimit;
    }

    public void setOccupancyLimit(int occupancyLimit) {
        this.occupancyLimit = occupancyLimit;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(String validUntil) {
        this.validUntil = validUntil;
    }

    public int getOccupancyAvailableDay() {
        return occupancyAvailableDay;
    }

    public void setOccupancyAvailableDay(int occupancyAvailableDay) {
        this.occupancyAvailableDay = occupancyAvailableDay;
    }

    public boolean isSchedulesAvailableDay() {
        return schedulesAvailableDay;
    }

    public void setSchedulesAvailableDay(boolean schedulesAvailableDay) {
        this.schedulesAvailableDay = schedulesAvailableDay;
    }

    /**
     * Prints all ten fields and quotes the string ones.
     */
    @Override
    public String toString() {
        return "SpaceDto{" +
                "spaceGuid='" + spaceGuid + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", occupancyLimit=" + occupancyLimit +
                ", enabled=" + enabled +
                ", validUntil='" + validUntil + '\'' +
                ", occupancyAvailable=" + occupancyAvailable +
                ", occupancyAvailableDay=" + occupancyAvailableDay +
                ", schedulesAvailableDay=" + schedulesAvailableDay +
                '}';
    }
}
