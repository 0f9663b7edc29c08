/*
 * Booster-dose status: whether it was received and when, validity, a message, a due date and grace
 * and exemption flags. It also provides a formatted due date for display.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.DateHelper;

import java.util.Date;

public class Booster {
    private boolean received;
    /**
     * The receipt date is kept as a raw string, while dueDate is a Date that can be formatted.
     */
    private String received_on;
    private boolean valid;
    private String message;
    /**
     * May be null. getDueDateFormatted handles that case.
     */
    private Date dueDate;
    private boolean grace;
    private boolean exemption;

    public boolean isReceived() {
        return received;
    }

    public void setReceived(boolean received) {
        this.received = received;
    }

    public String getReceived_on() {
        return received_on;
    }

    public void setReceived_on(String received_on) {
        this.received_on = received_on;
    }

    public boolean isValid() {
        return valid;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
        this.dueDate = dueDate;
    }

    public boolean isGrace() {
        return grace;
    }

    public void setGrace(boolean grace) {
        this.grace = grace;
    }

    /**
     * Returns an empty string when there is no due date, so callers can display it without a null
     * check. Otherwise it uses DateHelper's long format.
     */
    public String getDueDateFormatted() {
        return getDueDate() == null ? "" : DateHelper.getLongDTStringFromDate(getDueDate());
    }

    public boolean isExemption() {
        return exemption;
    }

    public void setExemption(boolean exemption) {
        this.exemption = exemption;
    }

    @Override
    public String toString() {
        return "Booster{" +
                "received=" + received +
                ", received_on='" + received_on + '\'' +
                ", valid=" + valid +
                ", message='" + message + '\'' +
                ", dueDate=" + dueDate +
                ", grace=" + grace +
                '}';
    }
}
