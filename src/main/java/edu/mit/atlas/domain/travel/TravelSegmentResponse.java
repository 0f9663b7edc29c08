/*
 * Carries one TravelSegment on the shared API response base, with a plain getter and setter and no
 * toString override.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelSegmentResponse extends ApiResponseBase {
    private TravelSegment segment;

    public TravelSegment getSegment() {
        return segment;
    }

    public void setSegment(TravelSegment segment) {
        this.segment = segment;
    }
}
