/*
 * Holds the display state for one vaccine type: heading texts, a date and next due date kept as
 * strings, an icon, a button, a history list and two boolean flags. Each field is set through its
 * setter and read back unchanged, with nothing derived or checked, and toString prints all ten
 * fields.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.List;

public class VaccineTypeStatusFlow {

    private String vaccineType;
    private String heading;
    private String subheading;
    /**
     * Dates here and in nextShotDue are Strings, so no parsing or format check happens; the
     * setter's text comes back as given.
     */
    private String date;
    private VaccineIcon icon;
    /**
     * Both boolean flags start false, so an object whose setters never ran reads false for
     * canRequestExcemption and canDownload.
     */
    private boolean canRequestExcemption;
    private String nextShotDue;
    private VaccineButton button;
    private List<VaccineDisplayItem> history;
    private boolean canDownload;

    // Getters and setters
    public String getVaccineType() {
        return vaccineType;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setVaccineType(String vaccineType) {
        this.vaccineType = vaccineType;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public VaccineIcon getIcon() {
        return icon;
    }

    public void setIcon(VaccineIcon icon) {
        this.icon = icon;
    }

    public boolean isCanRequestExcemption() {
        return canRequestExcemption;
    }

    public void setCanRequestExcemption(boolean canRequestExcemption) {
        this.canRequestExcemption = canRequestExcemption;
    }

    public String getNextShotDue() {
        return nextShotDue;
    }

    public void setNextShotDue(String nextShotDue) {
        this.nextShotDue = nextShotDue;
    }

    public VaccineButton getButton() {
        return button;
    }

    public void setButton(VaccineButton button) {
        this.button = button;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object
     * and its toString; it is null until setHistory runs.
     */
    public List<VaccineDisplayItem> getHistory() {
        return history;
    }

    public void setHistory(List<VaccineDisplayItem> history) {
        this.history = history;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String toString() {
        return "VaccineTypeStatusFlow{" +
                "vaccineType='" + vaccineType + '\'' +
                ", heading='" + heading + '\'' +
                ", subheading='" + subheading + '\'' +
                ", date='" + date + '\'' +
                ", icon=" + icon +
                ", canRequestExcemption=" + canRequestExcemption +
                ", nextShotDue='" + nextShotDue + '\'' +
                ", button=" + button +
                ", history=" + history +
                ", canDownload=" + canDownload +
                '}';
    }
}
