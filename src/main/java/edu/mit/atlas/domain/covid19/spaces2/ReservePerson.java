/*
 * Holds one reservation from a person's side: the reservation and space identifiers, the space's
 * display details, a head count, the reservation type, its time slots and its invitees. It
 * converts to and from ReservePersonDto through the Mappable pair. setFromDto copies each DTO
 * field and rebuilds both lists element by element through TimeSlot and Invitee. toDto does the
 * reverse into a new DTO. Dates stay as text here, except inside TimeSlot, which parses them.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ReservePersonDto;

import java.util.List;
import java.util.stream.Collectors;

public class ReservePerson implements Mappable<ReservePersonDto> {
    private String reserveGuid;
    private String spaceGuid;
    /**
     * Kept as the DTO's raw string. Unlike Space.validUntil it is never parsed, so no date format
     * is applied to it here.
     */
    private String spaceValidUntil;
    private String spaceName;
    private String buildingNumber;
    private String roomNumber;
    private int numberPeople;
    private String reservationType;
    private List<TimeSlot> timeSlots;
    private List<Invitee> inviteeList;

    public ReservePerson() {
    }

    /**
     * Copies the fields in order and returns this for chaining. The time-slot list is built after
     * the scalar fields. So a malformed slot date makes TimeSlot.setFromDto throw
     * IllegalArgumentException after those fields are overwritten, while both old lists stay in
     * place. The DTO's time-slot and invitee lists must be non-null, since stream() is called on
     * them directly. An empty list gives an empty list here.
     */
    @Override
    public ReservePerson setFromDto(ReservePersonDto dto) {
        setReserveGuid(dto.getReserveGuid());
        setSpaceGuid(dto.getSpaceGuid());
        setSpaceValidUntil(dto.getSpaceValidUntil());
        setSpaceName(dto.getSpaceName());
        setBuildingNumber(dto.getBuildingNumber());
        setRoomNumber(dto.getRoomNumber());
        setNumberPeople(dto.getNumberPeople());
        setReservationType(dto.getReservationType());
        // Each TimeSlotDto becomes a new TimeSlot, and collect builds a fresh list, so later
        // changes to the DTO's list do not reach this object.
        setTimeSlots(dto.getTimeSlots().stream()
                .map((timeSlotDto -> (new TimeSlot()).setFromDto(timeSlotDto))).collect(Collectors.toList()));
        setInviteeList(dto.getInviteeList().stream()
                .map((inviteeDto -> (new Invitee()).setFromDto(inviteeDto))).collect(Collectors.toList()));
        return this;
    }

    /**
     * Builds a new DTO from the current fields. Both lists must be set first: a fresh
     * ReservePerson has them null, and calling stream() on null throws NullPointerException.
     */
    @Override
    public ReservePersonDto toDto() {
        ReservePersonDto dto = new ReservePersonDto();
        dto.setReserveGuid(reserveGuid);
        dto.setSpaceGuid(spaceGuid);
        dto.setSpaceValidUntil(spaceValidUntil);
        dto.setSpaceName(spaceName);
        dto.setBuildingNumber(buildingNumber);
        dto.setRoomNumber(roomNumber);
        dto.setNumberPeople(numberPeople);
        dto.setReservationType(reservationType);
        dto.setTimeSlots(timeSlots.stream()
                .map(timeSlot -> timeSlot.toDto()).collect(Collectors.toList()));
        dto.setInviteeList(inviteeList.stream()
                .map(invitee -> invitee.toDto()).collect(Collectors.toList()));
        return dto;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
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

    public List<TimeSlot> getTimeSlots() {
        return timeSlots;
    }

    /**
     * Stores the given list itself, not a copy, so the caller and this object share it.
     * getTimeSlots returns that same reference.
     */
    public void setTimeSlots(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public List<Invitee> getInviteeList() {
        return inviteeList;
    }

    public void setInviteeList(List<Invitee> inviteeList) {
        this.inviteeList = inviteeList;
    }

    @Override
    public String toString() {
        return "ReservePerson{" +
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
