/*
 * Holds the time slots offered for booking, starting as an empty list.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class VaccineScheduleTimes {
    private static final String TAG = VaccineScheduleTimes.class.getCanonicalName();

    private List<VaccineSchedule> times = new ArrayList<>();

    public List<VaccineSchedule> getTimes() {
        return times;
    }

    /**
     * Keeps only slots whose remaining capacity is above 0, so a slot at 0 or below is dropped.
     * The result is a new list and times itself is not changed.
     */
    public List<VaccineSchedule> getAvailableTimes() {
        return this.times.stream()
                .filter( schedule -> schedule.getAvailableCapacity() > 0)
                .collect(Collectors.toList());
    }

    public void setTimes(List<VaccineSchedule> times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "VaccineScheduleTimes {" +
                times + "}";
    }
}
