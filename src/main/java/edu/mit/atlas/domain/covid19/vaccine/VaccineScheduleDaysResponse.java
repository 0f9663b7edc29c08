/*
 * Carries a VaccineScheduleDays payload that starts as an empty instance rather than null;
 * toString prints that payload and then appends the base class's toString.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineScheduleDaysResponse extends ApiResponseBase {

    private VaccineScheduleDays days = new VaccineScheduleDays();

    public VaccineScheduleDays getDays() {
        return days;
    }

    public void setDays(VaccineScheduleDays days) {
        this.days = days;
    }

    @Override
    public String toString() {
        return "VaccineScheduleDaysResponse{" +
                this.days +
                "}" + super.toString();
    }
}
