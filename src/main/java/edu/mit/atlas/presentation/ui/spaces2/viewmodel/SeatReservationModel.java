/*
 * Carries one seat reservation on top of ReservationModel: its id, the seat, the person's id and
 * full name, a status value and an off-cadence count. Each is held as a plain field behind a
 * getter and setter.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import java.io.Serializable;

public class SeatReservationModel extends ReservationModel implements Serializable {

    private String id;
    /**
     * Serializing the reservation writes this seat too, so SeatModel must be serializable whenever
     * the field is non-null.
     */
    private SeatModel seat;
    /**
     * An int that starts at 0, and its setter puts no bound on it.
     */
    private int offCadenceCount;
    private String individualId;
    private String individualFullName;
    private ReservationStatusName reservationStatus;

    public String getIndividualFullName() {
        return individualFullName;
    }

    public void setIndividualFullName(String individualFullName) {
        this.individualFullName = individualFullName;
    }

    public ReservationStatusName getReservationStatus() {
        return reservationStatus;
    }

    public void setReservationStatus(ReservationStatusName reservationStatus) {
        this.reservationStatus = reservationStatus;
    }

    public String getIndividualId() {
        return individualId;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SeatModel getSeat() {
        return seat;
    }

    public void setSeat(SeatModel seat) {
        this.seat = seat;
    }

    public int getOffCadenceCount() {
        return offCadenceCount;
    }

    public void setOffCadenceCount(int offCadenceCount) {
        this.offCadenceCount = offCadenceCount;
    }
}
