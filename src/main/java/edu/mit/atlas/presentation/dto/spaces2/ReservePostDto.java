/*
 * Carries a reservation's guid, its space's guid, the reservation type, time slots, party size, an
 * active flag and invitees. It has no booker identity fields, unlike ReserveDto. Unknown keys,
 * such as mit_id or person_name sent by a client, are dropped on read rather than rejected.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservePostDto {

    /**
     * A missing reserve_guid leaves this field null; the class itself supplies no default or
     * generated value.
     */
    @JsonProperty("reserve_guid")
    private String reserveGuid;

    @JsonProperty("space_guid")
    private String spaceGuid;

    @JsonProperty("reservation_type")
    private String reservationType;

    @JsonProperty("timeSlots")
    private List<TimeSlotDto> timeSlots;

    /**
     * Because this is an int, number_people defaults to 0 when omitted, and negative values are
     * accepted as given.
     */
    @JsonProperty("number_people")
    private int numberPeople;

    /**
     * Likewise, active defaults to false when the key is missing.
     */
    @JsonProperty("active")
    private boolean active;

    @JsonProperty("inviteeList")
    private List<InviteeDto> inviteeList;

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

    public List<TimeSlotDto> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlotDto> timeSlots) {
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

    public List<InviteeDto> getInviteeList() {
        return inviteeList;
    }

    public void setInviteeList(List<InviteeDto> inviteeList) {
        this.inviteeList = inviteeList;
    }

    @Override
    public String toString() {
        // Invitees print with their nested IndividualDto details, including contact fields.
        return "ReservePostDto{" +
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
