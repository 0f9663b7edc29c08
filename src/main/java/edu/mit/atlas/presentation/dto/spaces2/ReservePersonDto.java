/*
 * Describes a reservation together with details of its space: the reservation guid, the space's
 * guid, name, building and room number, and a space_valid_until string, plus the party size, type,
 * time slots and invitees. Unlike ReserveDto it carries space details instead of the booker's
 * identity, and it has no active flag. Lists of it are read through ReservePersonListDto, and
 * unknown keys are ignored on read.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservePersonDto {

    @JsonProperty("reserve_guid")
    private String reserveGuid;

    @JsonProperty("space_guid")
    private String spaceGuid;

    /**
     * space_valid_until stays a raw String; no date parsing or comparison happens in this class,
     * so any expiry check is left to the caller.
     */
    @JsonProperty("space_valid_until")
    private String spaceValidUntil;

    @JsonProperty("space_name")
    private String spaceName;

    /**
     * Building and room numbers are Strings, which keeps any leading zeros or letters in them
     * intact.
     */
    @JsonProperty("building_number")
    private String buildingNumber;

    @JsonProperty("room_number")
    private String roomNumber;

    /**
     * This is an int, so a missing number_people reads as 0.
     */
    @JsonProperty("number_people")
    private int numberPeople;

    @JsonProperty("reservation_type")
    private String reservationType;

    @JsonProperty("timeSlots")
    private List<TimeSlotDto> timeSlots;

    @JsonProperty("inviteeList")
    private List<InviteeDto> inviteeList;

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getReserveGuid() {
        return reserveGuid;
    }

    /**
     * The parameter keeps the JSON spelling reserve_guid, but the value lands in reserveGuid,
     * which Jackson writes back out under the reserve_guid key.
     */
    public void setReserveGuid(String reserve_guid) {
        this.reserveGuid = reserve_guid;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public String getSpaceValidUntil() {
        return spaceValidUntil;
    }

    public void setSpaceValidUntil(String spaceValidUntil) {
        this.spaceValidUntil = spaceValidUntil;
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

    public int getNumberPeople() {
        return numberPeople;
    }

    public void setNumberPeople(int numberPeople) {
        this.numberPeople = numberPeople;
    }

    public List<TimeSlotDto> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlotDto> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public List<InviteeDto> getInviteeList() {
        return inviteeList;
    }

    public void setInviteeList(List<InviteeDto> inviteeList) { this.inviteeList = inviteeList; }

    @Override
    public String toString() {
        // Nested time slots and invitees print through their own toString, so one call can emit
        // the full invitee records.
        return "ReservePersonDto{" +
                "reserveGuid='" + reserveGuid + '\'' +
                ", spaceGuid='" + spaceGuid + '\'' +
                ", spaceValidUntil='" + spaceValidUntil + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", numberPeople=" + numberPeople +
                ", reservationType='" + reservationType + '\'' +
                ", timeSlots=" + timeSlots +
                ", inviteeList=" + inviteeList +
                '}';
    }

}
