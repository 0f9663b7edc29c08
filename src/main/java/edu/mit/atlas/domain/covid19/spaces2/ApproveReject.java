/*
 * Wraps a single reservation status id and copies it to and from ApproveRejectDto. setFromDto
 * overwrites the id and returns this for chaining, and toDto builds a new DTO on each call.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ApproveRejectDto;

public class ApproveReject implements Mappable<ApproveRejectDto> {

    private String reservationStatusId;

    /**
     * A null approveRejectDto throws NullPointerException. A null id inside it is stored as null.
     */
    @Override
    public ApproveReject setFromDto(ApproveRejectDto approveRejectDto) {
        setReservationStatusId(approveRejectDto.getReservationStatusId());
        return this;
    }

    @Override
    public ApproveRejectDto toDto() {
        ApproveRejectDto approveRejectDto = new ApproveRejectDto();
        approveRejectDto.setReservationStatusId(getReservationStatusId());
        return approveRejectDto;
    }

    public String getReservationStatusId() {
        return reservationStatusId;
    }

    public void setReservationStatusId(String reservationStatusId) {
        this.reservationStatusId = reservationStatusId;
    }

    @Override
    public String toString() {
        return "ApproveReject{" +
                "reservationStatusId='" + reservationStatusId + '\'' +
                '}';
    }
}
