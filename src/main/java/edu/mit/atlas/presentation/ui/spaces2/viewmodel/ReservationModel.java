package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import java.io.Serializable;
import java.util.Date;

/**
 * Common base of the reservation rows (seat and meeting): the reservation date, which is also the
 * natural order of a mixed list (earliest first, undated rows last).
 */
public abstract class ReservationModel implements Serializable, Comparable<ReservationModel> {

    protected Date date;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    @Override
    public int compareTo(ReservationModel other) {
        if (date == null) {
            return other.date == null ? 0 : 1;
        }
        if (other.date == null) {
            return -1;
        }
        return date.compareTo(other.date);
    }
}
