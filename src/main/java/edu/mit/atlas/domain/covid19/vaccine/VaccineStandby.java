/*
 * Represents a standby entry for a vaccine course: ids for the standby record, its course and a
 * schedule slot, a standby date string, three status flags and an optional embedded
 * VaccineSchedule. There is no explicit constructor, so each field starts at null or false until
 * it is set. scheduleGuid and the embedded schedule are stored separately, and nothing here keeps
 * them in step.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public class VaccineStandby {
    private String vaccineStandbyGuid;
    private String vaccineCourseGuid;
    private String standbyDate;
    private String scheduleGuid;
    private boolean accepted;
    private boolean administered;
    private boolean active;
    private VaccineSchedule schedule;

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
     * Read through getAccepted, unlike the other two flags, which use is-prefixed getters.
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

    public VaccineSchedule getSchedule() {
        return schedule;
    }

    public void setSchedule(VaccineSchedule schedule) {
        this.schedule = schedule;
    }

    @Override
    public String toString() {
        // Prints the nested schedule through VaccineSchedule.toString, so the output includes that
        // slot's timestamps and capacities.
        return "VaccineStandby{" +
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
