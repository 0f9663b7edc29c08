/*
 * Describes one station's queue entry: wait time strings, station name, location id, a day title
 * with open and close times, and several flags. Besides plain accessors, getFormattedName builds
 * an Android SpannableStringBuilder that moves a parenthesised part of the station name onto its
 * own line at a smaller relative size.
 */
package edu.mit.atlas.domain.covid19;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;

public class MedicalQueueTime {
    private String waitTime;
    private String waitTimeText;
    private String stationName;
    private int locationId;
    private String dayTitle;
    private String openTime;
    private String closeTime;
    private boolean closed;
    private boolean indicator;
    private boolean selected;
    private boolean unobservedPickUp;
    private boolean unobservedDropOff;

    /**
     * The assignment repeats the boolean default of false; every other field stays null or 0.
     */
    public MedicalQueueTime() {
        this.selected = false;
    }

    /**
     * Sets only the wait time and station name; locationId stays 0, all booleans stay false and
     * the other strings stay null.
     */
    public MedicalQueueTime(String waitTime, String stationName) {
        this.waitTime = waitTime;
        this.stationName = stationName;
    }

    public MedicalQueueTime(String waitTime, String waitTimeText, String stationName, int locationId, String dayTitle, String openTime, String closeTime) {
        this.waitTime = waitTime;
        this.waitTimeText = waitTimeText;
        this.stationName = stationName;
        this.locationId = locationId;
        this.dayTitle = dayTitle;
        this.openTime = openTime;
        this.closeTime = closeTime;
    }

    public String getWaitTimeText() {
        return waitTimeText;
    }

    public void setWaitTimeText(String waitTimeText) {
        this.waitTimeText = waitTimeText;
    }

    public int getLocationId() {
        return locationId;
    }

    public void setLocationId(int locationId) {
        this.locationId = locationId;
    }

    public String getDayTitle() {
        return dayTitle;
    }

    public void setDayTitle(String dayTitle) {
        this.dayTitle = dayTitle;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public boolean isClosed() {
        return closed;
    }

    public void setClosed(boolean closed) {
        this.closed = closed;
    }

    public boolean isIndicator() {
        return indicator;
    }

    public void setIndicator(boolean indicator) {
        this.indicator = indicator;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isUnobservedPickUp() {
        return unobservedPickUp;
    }

    public void setUnobservedPickUp(boolean unobservedPickUp) {
        this.unobservedPickUp = unobservedPickUp;
    }

    public boolean isUnobservedDropOff() {
        return unobservedDropOff;
    }

    public void setUnobservedDropOff(boolean unobservedDropOff) {
        this.unobservedDropOff = unobservedDropOff;
    }

    /**
     * Requires a non-null station name, since indexOf is called on it. Only the first '(' and the
     * first ')' are used: the name comes back unchanged when there is no '(', when '(' is the very
     * first character, or when ')' does not come after it. For 'Lab (East)' the '(' is at 4 and
     * ')' at 9, so a 0.65 relative size span is set over '(East)', '(' becomes a line break and
     * ')' is deleted, giving 'Lab ' with 'East' on the next line.
     */
    public SpannableStringBuilder getFormattedName() {
        String stationName = getStationName();
        SpannableStringBuilder sb = new SpannableStringBuilder(stationName);

        final int locationStartIdx = getStationName().indexOf("(");
        final int locationEndIdx = getStationName().indexOf(")");

        if (locationStartIdx > 0 && locationEndIdx > locationStartIdx) {
            RelativeSizeSpan smallerSpan = new RelativeSizeSpan(.65f);
            sb.setSpan(smallerSpan, locationStartIdx, locationEndIdx + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // Replacing '(' with exactly one newline keeps the text length the same, so
            // locationEndIdx still points at ')' for the next replace; a longer or empty
            // replacement here would shift that index.
            sb.replace(locationStartIdx, locationStartIdx + 1, "\n");
            sb.replace(locationEndIdx, locationEndIdx + 1, "");
        }

        return sb;
    }

    /**
     * Booleans are printed inside quotes like the strings, each field on its own line.
     */
    @Override
    public String toString() {
        return "MedicalQueueTime{\n" +
                "waitTime='" + waitTime + "'\n" +
                ", waitTimeText='" + waitTimeText + "'\n" +
                ", stationName='" + stationName + "'\n" +
                ", locationId=" + locationId + "\n" +
                ", dayTitle='" + dayTitle + "'\n" +
                ", openTime='" + openTime + "'\n" +
                ", closeTime='" + closeTime + "'\n" +
                ", closed='" + closed + "'\n" +
                ", indicator='" + indicator + "'\n" +
                ", selected='" + selected + "'\n" +
                ", unobservedPickUp='" + unobservedPickUp + "'\n" +
                ", unobservedDropOff='" + unobservedDropOff + "'" +
                '}';
    }
}
