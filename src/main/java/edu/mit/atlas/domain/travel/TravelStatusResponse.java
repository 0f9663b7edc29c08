/*
 * Carries one TravelStatus on top of the shared API response base.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelStatusResponse extends ApiResponseBase {
    private TravelStatus status;

    /**
     * The accessor pair is named travelStatus, while the field and the toString label both say
     * status.
     */
    public TravelStatus getTravelStatus() {
        return status;
    }

    public void setTravelStatus(TravelStatus status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "TravelStatusResponse{" +
                "status=" + status +
                '}';
    }
}
