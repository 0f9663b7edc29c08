/*
 * Describes one location's queue for Jackson: wait time and its display text, location id and
 * name, a day title with opening and closing times, and flags for open state, a queue indicator,
 * and unobserved drop-off and pick-up. Jackson builds it through the no-argument constructor, and
 * code can also use two partial constructors. Unknown JSON keys are ignored, and toString prints
 * one field per line.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MedicalQueueTimeDto {
    /**
     * Wait time is kept as a string, not a number, so no arithmetic or range check happens here.
     */
    @JsonProperty("wait_time")
    private String waitTime;
    @JsonProperty("wait_time_text")
    private String waitTimeText;
    @JsonProperty("location_id")
    private int locationId;
    @JsonProperty("name")
    private String name;
    @JsonProperty("day_title")
    private String dayTitle;
    @JsonProperty("open_time")
    private String openTime;
    @JsonProperty("close_time")
    private String closeTime;
    @JsonProperty("is_open")
    private boolean isOpen;
    @JsonProperty("medical_queue_indicator")
    private boolean medicalQueueIndicator;
    @JsonProperty("unobserved_drop_off")
    private boolean unobservedDropOff;
    @JsonProperty("unobserved_pick_up")
    private boolean unobservedPickUp;

    /**
     * Declaring the other constructors removes Java's implicit no-argument one, so this explicit
     * constructor is what Jackson calls before filling fields from JSON.
     */
    public MedicalQueueTimeDto() {
    }

    /**
     * Sets only waitTime and name; locationId stays 0, the other strings stay null and all four
     * flags stay false.
     */
    public MedicalQueueTimeDto(String waitTime, String name) {
        this.waitTime = waitTime;
        this.name = name;
    }

    /**
     * Parameter order puts name before locationId, unlike the field order, so a call such as ("5",
     * "5 min", "Main", 2, ...) sets name to Main and locationId to 2. The four boolean flags are
     * not parameters and stay false until they are set.
     */
    public MedicalQueueTimeDto(String waitTime, String waitTimeText, String name, int locationId, String dayTitle, String openTime, String closeTime) {
        this.waitTime = waitTime;
        this.waitTimeText = waitTimeText;
        this.locationId = locationId;
        this.name = name;
        this.dayTitle = dayTitle;
        this.openTime = openTime;
        this.closeTime = closeTime;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public boolean isMedicalQueueIndicator() {
        return medicalQueueIndicator;
    }

    public void setMedicalQueueIndicator(boolean medicalQueueIndicator) {
        this.medicalQueueIndicator = medicalQueueIndicator;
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

    @Override
    public String toString() {
        // The header and each field go on separate lines, each field after the first starting with
        // a comma, giving twelve lines in all; null strings show as 'null'.
        return "MedicalQueueTimeDto{" + "\n" +
                "waitTime='" + waitTime + '\'' + "\n" +
                ", waitTimeText='" + waitTimeText + '\'' + "\n" +
                ", locationId=" + locationId + "\n" +
                ", name='" + name + '\'' + "\n" +
                ", dayTitle='" + dayTitle + '\'' + "\n" +
                ", openTime='" + openTime + '\'' + "\n" +
                ", closeTime='" + closeTime + '\'' + "\n" +
                ", isOpen=" + isOpen + "\n" +
                ", medicalQueueIndicator=" + medicalQueueIndicator + "\n" +
                ", unobservedDropOff=" + unobservedDropOff + "\n" +
                ", unobservedPickUp=" + unobservedPickUp +
                '}';
    }
}
