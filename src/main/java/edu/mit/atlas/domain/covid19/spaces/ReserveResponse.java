/*
 * Wraps a list of Reserve entries in an ApiResponseBase; the list is null until set, and there is
 * no toString override to print it.
 */
package edu.mit.atlas.domain.covid19.spaces;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class ReserveResponse extends ApiResponseBase {
    List<Reserve> reservationList;

    public List<Reserve> getReservationList() {
        return reservationList;
    }

    public void setReservationList(List<Reserve> reservationList) {
        this.reservationList = reservationList;
    }
}
