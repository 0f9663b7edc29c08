/*
 * Carries a VaccineScheduleTimes payload that is created empty up front, so getTimes is non-null
 * unless setTimes is given null; toString appends the base class output.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineScheduleTimesResponse extends ApiResponseBase {
    private VaccineScheduleTimes times = new VaccineScheduleTimes();

    public VaccineScheduleTimes getTimes() {
        return times;
    }

    public void setTimes(VaccineScheduleTimes times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "VaccineScheduleTimesResponse{" +
                this.times + "}" + super.toString();
    }
}
