/*
 * Holds one standby entry as JSON. It ties a standby guid to a course guid and a schedule guid,
 * with a date string and three boolean flags. It also nests the full VaccineScheduleDto, so a
 * single read brings both the schedule reference and its details. Accessors only pass values
 * through.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored during deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineStandbyDto {
    @JsonProperty("vaccine_standby_guid")
    private String vaccineStandbyGuid;
    @JsonProperty("vaccine_course_guid")
    private String vaccineCourseGuid;
    @JsonProperty("standby_date")
    private String standbyDate;
    @JsonProperty("schedule_guid")
    private String scheduleGuid;
    /**
     * The three primitive flags default to false when their keys are missing from the JSON.
     */
    @JsonProperty("accepted")
    private boolean accepted;
    @JsonProperty("administered")
    private boolean administered;
    @JsonProperty("active")
    private boolean active;
    /**
     * The nested schedule is bound as a separate object and stays null when absent; scheduleGuid
     * is stored on its own and is not checked against it.
     */
    @JsonProperty("schedule")
    private VaccineScheduleDto schedule;

    public String getVaccineStandbyGuid() {
        return vaccineStandbyGuid;
    }

    public void setVaccineStandbyGuid(String vaccineStandbyGuid) {
        this.vaccineStandbyGuid = vaccineStandbyGuid;
    }

    public String getVaccineCourseGuid() {
        return vaccineCourseGuid;
    }

    public void setVaccineCourseGuid(String vaccineCourseGuid) {
        this.vaccineCourseGuid = vaccineCourseGuid;
    }

    public String getStandbyDate() {
        return standbyDate;
    }

    public void setStandbyDate(String standbyDate) {
        this.standbyDate = standbyDate;
    }

    public String getScheduleGuid() {
        return scheduleGuid;
    }

    public void setScheduleGuid(String scheduleGuid) {
        this.scheduleGuid = scheduleGuid;
    }

    /**
     * This boolean getter uses the "get" prefix rather than "is", unlike administered and active;
     * either form still exposes a property named accepted.
     */
    public boolean getAccepted() {
        return accepted;
    }

    public void setAccepted(boolean accepted) {
        this.accepted = accepted;
    }

    public boolean isAdministered() {
        return administered;
    }

    public void setAdministered(boolean administered) {
        this.administered = administered;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public VaccineScheduleDto getSchedule() {
        return schedule;
    }

    public void setSchedule(VaccineScheduleDto schedule) {
        this.schedule = schedule;
    }

    /**
     * Includes every field, with the nested schedule printed through its own toString.
     */
    @Override
    public String toString() {
        return "VaccineStandbyDto{" +
                "vaccineStandbyGuid='" + vaccineStandbyGuid + '\'' +
                ", vaccineCourseGuid='" + vaccineCourseGuid + '\'' +
                ", standbyDate='" + standbyDate + '\'' +
                ", scheduleGuid='" + scheduleGuid + '\'' +
                ", accepted=" + accepted +
                ", administered=" + administered +
                ", active=" + active +
                ", schedule=" + schedule +
                '}';
    }
}
