/*
 * Holds a full reservation: its guid, the space guid, a list of time slots, the booking person by
 * mit_id, kerberos_id and person_name, the party size, an active flag, and invitees. Keys are
 * snake_case except timeSlots and inviteeList, which keep camelCase. It repeats ReservePostDto's
 * fields and adds the three person fields, so converting a ReservePostDto into this type leaves
 * those fields to be filled from elsewhere.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReserveDto {

    @JsonProperty("reserve_guid")
    private String reserveGuid;

    @JsonProperty("space_guid")
    private String spaceGuid;

    /**
     * A missing or null timeSlots key leaves the list null, not empty, so callers that iterate it
     * need a null check.
     */
    @JsonProperty("timeSlots")
    private List<TimeSlotDto> timeSlots;

    @JsonProperty("mit_id")
    private String mitId;

    @JsonProperty("reservation_type")
    private String reservationType;

    @JsonProperty("kerberos_id")
    private String kerberosId;

    @JsonProperty("person_name")
    private String personName;

    /**
     * Because this is a primitive int, a request without number_people reads as 0 rather than
     * null, and a zero count cannot be told apart from an omitted one.
     */
    @JsonProperty("number_people")
    private int numberPeople;

    /**
     * The getter is isActive, the JavaBean boolean form, so Jackson still maps it to the active
     * key; an absent key yields false.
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

    public List<TimeSlotDto> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlotDto> timeSlots) {
        this.timeSlots = timeSlots;
    }

    public String getMitId() {
        return mitId;
    }

    public void setMitId(String mitId) {
        this.mitId = mitId;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getKerberosId() {
        return kerberosId;
    }

    public void setKerberosId(String kerberosId) {
        this.kerberosId = kerberosId;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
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
        // The lists print through their elements' toString, so nested slots and invitees, along
        // with their IndividualDto contents, appear in full.
        return "ReserveDto{" +
                "reserveGuid='" + reserveGuid + '\'' +
                ", spaceGuid='" + spaceGuid + '\'' +
                ", timeSlots=" + timeSlots +
                ", mitId='" + mitId + '\'' +
                ", reservationType='" + reservationType + '\'' +
                ", kerberosId='" + kerberosId + '\'' +
                ", personName='" + personName + '\'' +
                ", numberPeople=" + numberPeople +
                ", active=" + active +
                ", inviteeList=" + inviteeList +
                '}';
    }
}
