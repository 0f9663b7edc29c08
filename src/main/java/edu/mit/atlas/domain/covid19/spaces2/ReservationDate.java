/*
 * Holds six string fields that tie a reservation date to a reservation id and an individual, and
 * copies them to and from ReservationDateDto. setFromDto overwrites every field and returns this
 * for chaining. toDto builds a new DTO from the current values, so both methods must change
 * together when a field is added.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ReservationDateDto;

public class ReservationDate implements Mappable<ReservationDateDto> {

    private String reservationDateId;
    private String individualId;
    /**
     * individualFullName is stored alongside individualId exactly as the DTO gives it, and nothing
     * here derives one from the other.
     */
    private String individualFullName;
    private String reservationId;
    /**
     * The date is kept as whatever string the DTO carried. Nothing here parses or checks its
     * format, so comparing or sorting these values compares text.
     */
    private String reservationDate;
    private String description;

    /**
     * The setters are independent, so the order of these calls has no effect. A null argument
     * throws NullPointerException at the first getter.
     */
    @Override
    public ReservationDate setFromDto(ReservationDateDto reservationDto) {
    	setDescription(reservationDto.getDescription());
        setReservationDate(reservationDto.getReservationDate());
        setReservationId(reservationDto.getReservationId());
        setReservationDateId(reservationDto.getReservationDateId());
        setIndividualId(reservationDto.getIndividualId());
        setIndividualFullName(reservationDto.getIndividualFullName());
        return this;
    }

    @Override
    public ReservationDateDto toDto() {
        // A new DTO is built on each call, so edits to it do not change this object.
        ReservationDateDto reservationDateDto = new ReservationDateDto();
        reservationDateDto.setDescription(getDescription());
        reservationDateDto.setReservationDate(getReservationDate());
        reservationDateDto.setReservationId(getReservationId());
        reservationDateDto.setReservationDateId(getReservationDateId());
        reservationDateDto.setIndividualId(getIndividualId());
        reservationDateDto.setIndividualFullName(getIndividualFullName());
        return reservationDateDto;
    }

    public String getReservationDateId() {
        return reservationDateId;
    }

    public void setReservationDateId(String reservationDateId) {
        this.reservationDateId = reservationDateId;
    }

    public String getIndividualId() {
        return individualId;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
    }

    public String getIndividualFullName() {
        return individualFullName;
    }

    public void setIndividualFullName(String individualFullName) {
        this.individualFullName = individualFullName;
    }

    public String getReservationId() {
        return reservationId;
    }

    public void setReservationId(String reservationId) {
        this.reservationId = reservationId;
    }

    public String getReservationDate() {
        return reservationDate;
    }

    public void setReservationDate(String reservationDate) {
        this.reservationDate = reservationDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Wraps each field in quotes, so a null field prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "ReservationDate{" +
                "reservationDateId='" + reservationDateId + '\'' +
                ", individualId='" + individualId + '\'' +
                ", individualFullName='" + individualFullName + '\'' +
                ", reservationId='" + reservationId + '\'' +
                ", reservationDate='" + reservationDate + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
