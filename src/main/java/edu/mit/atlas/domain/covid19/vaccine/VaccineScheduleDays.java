/*
 * Holds a list of VaccineDays that starts as an empty ArrayList, so getDays is non-null until
 * setDays replaces it.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.ArrayList;
import java.util.List;

public class VaccineScheduleDays {
    private List<VaccineDays> days = new ArrayList<>();

    public List<VaccineDays> getDays() {
        return days;
    }

    public void setDays(List<VaccineDays> days) {
        this.days = days;
    }
}
