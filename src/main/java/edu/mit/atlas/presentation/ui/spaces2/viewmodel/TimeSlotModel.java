/*
 * Describes one time window with its start and end dates, seat counts, an enabled flag, a
 * requesting flag and a reservation type. Its compareTo tests whether the window exactly matches a
 * ScheduleItem's range.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import edu.mit.atlas.domain.covid19.spaces2.ScheduleItem;

import java.io.Serializable;
import java.util.Date;

public class TimeSlotModel implements Serializable, Comparable<ScheduleItem> {
    private int availableSeats;
    private int seatLimit;
    private Date fromTime;
    private Date toTime;
    /**
     * Both flags start false, so a new slot is disabled and not requesting until set.
     */
    private boolean enabled = false;
    private boolean isRequestingSlot = false;
    private String reservationType;

    public int getAvailableSeats() {
        return availableSeats;
    }

    public void setAvailableSeats(int availableSeats) {
        this.availableSeats = availableSeats;
    }

    public int getSeatLimit() {
        return seatLimit;
    }

    public void setSeatLimit(int seatLimit) {
        this.seatLimit = seatLimit;
    }

    public Date getFromTime() {
        return fromTime;
    }

    public void setFromTime(Date fromTime) {
        this.fromTime = fromTime;
    }

    public Date getToTime() {
        return toTime;
    }

    public void setToTime(Date toTime) {
        this.toTime = toTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isRequestingSlot() {
        return isRequestingSlot;
    }

    public void setRequestingSlot(boolean requestingSlot) {
        isRequestingSlot = requestingSlot;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    public String getReservationType() {
        return reservationType;
    }

    @Override
    public String toString() {
        return "TimeSlotModel{" +
                "fromTime=" + fromTime +
                ", toTime=" + toTime +
                ", enabled=" + enabled +
                ", isRequestingSlot=" + isRequestingSlot +
                ", reservationType=" + reservationType +
                '}';
    }

    /**
     * Compares against a ScheduleItem, not another slot. It returns 0 only when both the start and
     * end times equal the item's, and -1 otherwise, never a positive value, so it works as a match
     * test rather than an ordering. Both fromTime and toTime must be set, since their compareTo is
     * called directly.
     */
    @Override
    public int compareTo(ScheduleItem scheduleItem) {
        if (this.fromTime.compareTo(scheduleItem.getDateFrom()) == 0 &&
                this.toTime.compareTo(scheduleItem.getDateTo()) == 0) {
            return 0;
        }
        return -1;
    }
}
