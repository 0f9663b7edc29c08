/*
 * Carries a single reservationStatusId string in a JSON body; other keys in the input are ignored,
 * and a missing key leaves the field null.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApproveRejectDto {
    @JsonProperty("reservationStatusId")
    private String reservationStatusId;

    public String getReservationStatusId() {
        return reservationStatusId;
    }

    public void setReservationStatusId(String reservationStatusId) {
        this.reservationStatusId = reservationStatusId;
    }

    @Override
    public String toString() {
        // The id is wrapped in single quotes, so a null value prints as 'null'.
        return "ApproveRejectDto{" +
                "reservationStatusId='" + reservationStatusId + '\'' +
                '}';
    }
}
