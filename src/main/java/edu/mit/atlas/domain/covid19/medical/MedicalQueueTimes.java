/*
 * Holds a list of queue time slots and offers two views of it: grouped by day title, or filtered
 * by location. The list starts empty, but setTimes can replace it with any list.
 */
package edu.mit.atlas.domain.covid19.medical;

import edu.mit.atlas.domain.covid19.MedicalQueueTime;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class MedicalQueueTimes {
    List<MedicalQueueTime> times;

    public MedicalQueueTimes() {
        times = new ArrayList<>();
    }

    public List<MedicalQueueTime> getTimes() {
        return times;
    }

    public void setTimes(List<MedicalQueueTime> times) {
        this.times = times;
    }

    @Override
    public String toString() {
        return "MedicalQueueTimes{" +
                "times=" + times +
                '}';
    }

    /**
     * Groups entries by getDayTitle into a LinkedHashMap, so days keep the order of their first
     * appearance. For example, titles Mon, Tue, Mon give {Mon=[first, third], Tue=[second]}.
     */
    public Map<String, java.util.List<MedicalQueueTime>> getHeaders() {
        return times.stream().collect(Collectors.groupingBy(
                MedicalQueueTime::getDayTitle,
                () -> new LinkedHashMap<>(),
                Collectors.toList()
        ));
    }

    /**
     * Returns a new list each call. Null times give an empty list, -1 keeps every entry, and any
     * other value keeps only matching getLocationId entries, so 3 keeps location 3.
     */
    public List<MedicalQueueTime> getQueueTimesTodayForDefault(int defaultLocation) {
        List<MedicalQueueTime> list = new ArrayList<>();

        if (times != null) {
            if (defaultLocation == -1) {
                list.addAll(times);
            } else {
                list.addAll(times.stream().filter(r -> r.getLocationId() == defaultLocation).collect(Collectors.toList()));
            }
        }

        return list;
    }

}
