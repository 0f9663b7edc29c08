/*
 * Describes how one vaccine type's status is shown: heading text, an icon, an action button,
 * dates, download and exemption flags, and a history list of display items. Unlike the other DTOs
 * in this package, its JSON keys are camelCase and equal to the field names. Accessors pass values
 * through, and the implicit no-arg constructor serves deserialization.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class VaccineTypeStatusFlowDto{
    @JsonProperty("vaccineType")
    private String vaccineType;
    @JsonProperty("heading")
    private String heading;
    @JsonProperty("subheading")
    private String subheading;
    /**
     * icon and button are nested objects bound to their own DTOs and stay null when absent.
     */
    @JsonProperty("icon")
    private VaccineIconDto icon;
    @JsonProperty("canRequestExemption")
    private boolean canRequestExemption;
    /**
     * nextShotDue and date are kept as raw strings; no date format is enforced here.
     */
    @JsonProperty("nextShotDue")
    private String nextShotDue;
    @JsonProperty("button")
    private VaccineButtonDto button;
    @JsonProperty("date")
    private String date;
    @JsonProperty("canDownload")
    private boolean canDownload;
    /**
     * Each history entry is a VaccineDisplayItemDto; the list is null when the key is missing.
     */
    @JsonProperty("history")
    private List<VaccineDisplayItemDto> history;


    public String getVaccineType() {
        return vaccineType;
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

    public boolean isCanRequestExemption() {
        return canRequestExemption;
    }

    public void setCanRequestExemption(boolean canRequestExemption) {
        this.canRequestExemption = canRequestExemption;
    }

    public String getNextShotDue() {
        return nextShotDue;
    }

    public void setNextShotDue(String nextShotDue) {
        this.nextShotDue = nextShotDue;
    }

    public VaccineButtonDto getButton() {
        return button;
    }

    public void setButton(VaccineButtonDto button) {
        this.button = button;
    }

    public List<VaccineDisplayItemDto> getHistory() {
        return history;
    }

    public void setHistory(List<VaccineDisplayItemDto> history) {
        this.history = history;
    }

    public VaccineIconDto getIcon() {
        return icon;
    }

    public void setIcon(VaccineIconDto icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    /**
     * Prints all ten fields, with icon, button and each history item shown through their own
     * toString.
     */
    @Override
    public String toString() {
        return "VaccineTypeStatusFlowDto{" +
                "vaccineType='" + vaccineType + '\'' +
                ", heading='" + heading + '\'' +
                ", subheading='" + subheading + '\'' +
                ", icon=" + icon +
                ", canRequestExemption=" + canRequestExemption +
                ", nextShotDue='" + nextShotDue + '\'' +
                ", button=" + button +
                ", date='" + date + '\'' +
                ", canDownload=" + canDownload +
                ", history=" + history +
                '}';
    }
}
