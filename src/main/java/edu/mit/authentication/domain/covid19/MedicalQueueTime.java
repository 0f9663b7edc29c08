/*
 * Describes one station's wait time and opening hours for a day, plus closed, indicator and
 * selected flags. Besides plain accessors, getFormattedName turns the station name into an Android
 * SpannableStringBuilder, moving any parenthesised part onto a second, smaller line. toString
 * lists every field on its own line.
 */
package edu.mit.authentication.domain.covid19;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

    /**
     * Setting selected to false matches the boolean default; the strings stay null and locationId
     * stays 0.
     */
    public MedicalQueueTime() {
        this.selected = false;
    }

    /**
     * Sets only the wait time and station name; the other strings stay null, locationId is 0 and
     * all flags are false.
     */
    public MedicalQueueTime(String waitTime, String stationName) {
        this.waitTime = waitTime;
        this.stationName = stationName;
    }

    /**
     * Fills every field except the three flags, which stay false.
     */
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

    /**
     * stationName must be non-null, because indexOf is called on it. Only the first '(' and the
     * first ')' are looked at. A '(' at index 0 is left alone, because the check needs
     * openParenthesis > 0.
     */
    public SpannableStringBuilder getFormattedName() {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(getStationName());
        int openParenthesis = getStationName().indexOf( "(");
        int closeParenthesis = getStationName().indexOf( ")");
        if (openParenthesis > 0 && closeParenthesis > openParenthesis) {
            // Worked example: for "Clinic (East)" the parentheses are at 7 and 12, so the span
            // covers 7 through 12 at 65% size. The '(' then becomes a line break and the ')' is
            // removed, leaving "Clinic " and a second line "East" drawn smaller.
            RelativeSizeSpan relativeSizeSpan = new RelativeSizeSpan(0.65f);
            spannableString.setSpan(relativeSizeSpan, openParenthesis, closeParenthesis + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Swapping '(' for a single newline keeps the text length, so closeParenthesis still
            // points at ')' when the next line deletes it.
            spannableString.replace(openParenthesis, openParenthesis + 1, "\n");
            spannableString.replace(closeParenthesis, closeParenthesis + 1, "");
        }

        return spannableString;
    }


    @Override
    public String toString() {
        return "MedicalQueueTime{" +
                "\nwaitTime='" + waitTime + '\'' +
                "\n, waitTimeText='" + waitTimeText + '\'' +
                "\n, stationName='" + stationName + '\'' +
                "\n, locationId=" + locationId +
                "\n, dayTitle='" + dayTitle + '\'' +
                "\n, openTime='" + openTime + '\'' +
                "\n, closeTime='" + closeTime + '\'' +
                "\n, closed='" + closed + '\'' +
                "\n, indicator='" + indicator + '\'' +
                "\n, selected='" + selected + '\'' +
                '}';
    }

}
