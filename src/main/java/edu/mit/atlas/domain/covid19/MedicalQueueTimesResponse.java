/*
 * Carries a MedicalQueueTimes object in an API response type derived from ApiResponseBase.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.medical.MedicalQueueTimes;

public class MedicalQueueTimesResponse extends ApiResponseBase {

    /**
     * Starts as a freshly constructed instance, so getTimes returns non-null unless setTimes(null)
     * is called.
     */
    private MedicalQueueTimes times = new MedicalQueueTimes();

    public MedicalQueueTimes getTimes() {
        return times;
    }

    public void setTimes(MedicalQueueTimes times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "MedicalQueueTimesResponse{" +
                "times=" + times +
                "} " + super.toString();
    }
}
