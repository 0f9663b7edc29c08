/*
 * Describes one appointment day as date text plus two flags for selection and standby.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * A day with vaccine appointments.
 */
public class VaccineDays {
    private String date;
    /**
     * Both flags are primitive booleans, so an unset day reads as neither selected nor standby.
     */
    private boolean selected;
    private boolean standby;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isStandby() {
        return standby;
    }

    public void setStandby(boolean standby) {
        this.standby = standby;
    }
}
