/*
 * Sums up one schedule window as counts of available and reserved places, plus its start date.
 */
package edu.mit.atlas.domain.covid19.spaces;

public class SpaceScheduleSummary {
    private int available;
    /**
     * Kept as raw text; nothing here parses or checks its format.
     */
    private String dateFrom;
    private int reserved;

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public int getReserved() {
        return reserved;
    }

    public void setReserved(int reserved) {
        this.reserved = reserved;
    }
}
