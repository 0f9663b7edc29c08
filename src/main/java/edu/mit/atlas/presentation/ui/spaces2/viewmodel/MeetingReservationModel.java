/*
 * Holds the details of one meeting reservation as a plain serializable bean on top of what
 * ReservationModel supplies: room, invitees, cadence, identifiers, headcount and chosen time
 * slots. Each getter returns the stored object itself, and each setter keeps the reference it is
 * given. Lists handed in or out are therefore shared, not copied.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance writes every field, including both lists, so their element types and
 * list classes must be serializable for writing to succeed.
 */
public class MeetingReservationModel extends ReservationModel implements Serializable {

    private String status;
    private String room;
    private List<InviteeModel> invitees;
    private String cadence;
    private String reserveGuid;
    private String spaceGuid;
    private String reservationType;
    /**
     * Defaults to 0 until set, and nothing here checks it against a room's occupancy.
     */
    private int numberPeople;
    private List<TimeSlotModel> timeSlots;

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<InviteeModel> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<InviteeModel> invitees) {
        this.invitees = invitees;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getCadence() {
        return cadence;
    }

    public void setCadence(String cadence) {
        this.cadence = cadence;
    }

    public int getNumberPeople() {
        return numberPeople;
    }

    public void setNumberPeople(int numberPeople) {
        this.numberPeople = numberPeople;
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

    public List<TimeSlotModel> getTimeSlots() {
        return timeSlots;
    }

    public void setTimeSlots(List<TimeSlotModel> timeSlots) {
        this.timeSlots = timeSlots;
    }

    @Override
    public String toString() {
        // The date value comes from the superclass, since no such field is declared here. Lists
        // print through their own toString.
        return "MeetingReservationModel{" +
                "status='" + status + '\'' +
                ", room='" + room + '\'' +
                ", cadence='" + cadence + '\'' +
                ", reserveGuid='" + reserveGuid + '\'' +
                ", spaceGuid='" + spaceGuid + '\'' +
                ", reservationType='" + reservationType + '\'' +
                ", numberPeople=" + numberPeople +
                ", timeSlots=" + timeSlots +
                ", invitees=" + invitees +
                ", date=" + date +
                '}';
    }
}
