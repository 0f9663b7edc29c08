/*
 * Describes one dated entry of a reservation: its own id, the reservation it belongs to, the
 * person by id and full name, the date, and a free-text description. All six values are Strings
 * with camelCase JSON keys. The date is kept as received and never parsed here, so any ordering by
 * reservationDate compares text unless a caller parses it.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationDateDto {

    @JsonProperty("reservationDateId")
    private String reservationDateId;

    @JsonProperty("individualId")
    private String individualId;

    /**
     * The full name is stored beside individualId as a separate value; setting one does not update
     * the other.
     */
    @JsonProperty("individualFullName")
    private String individualFullName;

    /**
     * reservationId links this entry to a reservation by value only; the class holds no reference
     * to a reservation object.
     */
    @JsonProperty("reservationId")
    private String reservationId;

    @JsonProperty("reservationDate")
    private String reservationDate;

    @JsonProperty("description")
    private String description;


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

    @Override
    public String toString() {
        // Every field is quoted, so a missing reservationDate prints as 'null' rather than being
        // left out.
        return "ReservationDateDto{" +
                "reservationDateId='" + reservationDateId + '\'' +
                ", individualId='" + individualId + '\'' +
                ", individualFullName='" + individualFullName + '\'' +
                ", reservationId='" + reservationId + '\'' +
                ", reservationDate='" + reservationDate + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
