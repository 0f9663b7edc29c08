/*
 * Carries a reservation request for one space: identifiers, the reservation type, the requested
 * time slots, a head count, an active flag and invitees. It maps to and from ReservePostDto the
 * same way ReservePerson does. The time-slot and invitee lists are rebuilt element by element
 * through TimeSlot and Invitee, while scalar fields pass through unchanged.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ReservePostDto;

import java.util.List;
import java.util.stream.Collectors;

public class ReservePost implements Mappable<ReservePostDto> {
    private String reserveGuid;
    private String spaceGuid;
    private String reservationType;
    private List<TimeSlot> timeSlots;
    /**
     * The default of 1 holds only for objects filled through setters. setFromDto overwrites it
     * with whatever the DTO holds, so a DTO carrying 0 gives 0 here.
     */
    private int numberPeople = 1;
    private boolean active;
    private List<Invitee> inviteeList;

    public ReservePost() {
    }

    /**
     * Copies the fields and returns this. Time slots are converted before numberPeople, active and
     * the invitees. So a bad slot date throws IllegalArgumentException when only reserveGuid,
     * spaceGuid and reservationType have been overwritten. The DTO's lists must be non-null.
     */
    @Override
    public ReservePost setFromDto(ReservePostDto dto) {
        setReserveGuid(dto.getReserveGuid());
        setSpaceGuid(dto.getSpaceGuid());
        setReservationType(dto.getReservationType());
        setTimeSlots(dto.getTimeSlots().stream()
                .map((timeSlotDto -> (new TimeSlot()).setFromDto(timeSlotDto))).collect(Collectors.toList()));
        setNumberPeople(dto.getNumberPeople());
        setActive(dto.isActive());
        setInviteeList(dto.getInviteeList().stream()
                .map((inviteeDto -> (new Invitee()).setFromDto(inviteeDto))).collect(Collectors.toList()));
        return this;
    }

    /**
     * Reads through the getters rather than the fields. Both lists must be set before this call,
     * since each is streamed directly.
     */
    @Override
    public ReservePostDto toDto() {
        ReservePostDto dto = new ReservePostDto();
        dto.setReserveGuid(getReserveGuid());
        dto.setSpaceGuid(getSpaceGuid());
        dto.setReservationType(getReservationType());
        dto.setTimeSlots(getTimeSlots().stream()
                .map(timeSlot -> timeSlot.toDto()).collect(Collectors.toList()));
        dto.setNumberPeople(getNumberPeople());
        dto.setActive(isActive());
        dto.setInviteeList(getInviteeList().stream()
                .map(invitee -> invitee.toDto()).collect(Collectors.toList()));
        return dto;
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

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public List<TimeSlot> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlot> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public int getNumberPeople() {
        return numberPeople;
    }

    public void setNumberPeople(int numberPeople) {
        this.numberPeople = numberPeople;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<Invitee> getInviteeList() {
        return inviteeList;
    }

    public void setInviteeList(List<Invitee> inviteeList) {
        this.inviteeList = inviteeList;
    }

    @Override
    public String toString() {
        return "ReservePost{" +
                "reserveGuid='" + reserveGuid + '\'' +
                ", spaceGuid='" + spaceGuid + '\'' +
                ", reservationType='" + reservationType + '\'' +
                ", timeSlots=" + timeSlots +
                ", numberPeople=" + numberPeople +
                ", active=" + active +
                ", inviteeList=" + inviteeList +
                '}';
    }
}
