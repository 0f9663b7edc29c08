/*
 * Holds one bookable time slot: an id, start and end timestamps kept as strings, total and
 * remaining capacity, an active flag and a selected flag. Neither constructor sets selected, so it
 * starts false, and toString leaves it out. toTimeRange turns the two timestamp strings into a
 * display range.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import android.util.Log;

import edu.mit.atlas.domain.DateHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class VaccineSchedule {
    private String scheduleGuid;
    private String startDateTime;
    private String endDateTime;
    private int capacity;
    private int availableCapacity;
    private boolean active;
    private boolean selected;

    public VaccineSchedule(String scheduleGuid, String startDateTime, String endDateTime, int capacity, int availableCapacity, boolean active) {
        this.scheduleGuid = scheduleGuid;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.capacity = capacity;
        this.availableCapacity = availableCapacity;
        this.active = active;
    }

    public VaccineSchedule() {

    }

    public String getScheduleGuid() {
        return scheduleGuid;
    }

    public void setScheduleGuid(String scheduleGuid) {
        this.scheduleGuid = scheduleGuid;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public int getAvailableCapacity() {
        return availableCapacity;
    }

    public void setAvailableCapacity(int availableCapacity) {
        this.availableCapacity = availableCapacity;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String toString() {
        return "VaccineSchedule{" +
                "scheduleGuid='" + scheduleGuid + '\'' +
                ", startDateTime='" + startDateTime + '\'' +
                ", endDateTime='" + endDateTime + '\'' +
                ", capacity=" + capacity +
                ", availableCapacity=" + availableCapacity +
                ", available=" + active +
                '}';
    }

    public String toTimeRange() {
        // Parses ISO-8601 style timestamps that end in a zone offset or Z. Both formatters are
        // created on each call, so no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat tsFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX");
        SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm a");
        String formattedStartDateTime = null;
        String formattedEndDateTime = null;

        try {
            Date start = tsFormat.parse(this.getStartDateTime());
            Date end = tsFormat.parse(this.getEndDateTime());

            // The parsed Date is an absolute instant, and timeFormat renders it in the device's
            // default time zone and locale as a 12-hour clock time with an AM/PM marker.
            formattedStartDateTime = timeFormat.format(start);
            formattedEndDateTime = timeFormat.format(end);
        }
        catch (ParseException pe) {
            // If either timestamp fails to parse, the error is logged and the whole range becomes
            // null rather than a partial string.
            Log.e(getClass().getCanonicalName(), "Unable to parse timestamp", pe);
            return null;
        }

        return String.format("%s - %s",
                DateHelper.getAMTimeLower(formattedStartDateTime),
                DateHelper.getAMTimeLower(formattedEndDateTime));
    }
}
