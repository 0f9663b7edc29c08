/*
 * Carries the vaccine status returned for one person as JSON. It groups course data (guid, dates,
 * status, shot count and interval between shots), appointment state, pre-screening results and a
 * nested booster object. The lists of course progress and appointments, and the booster object,
 * are bound to their own DTO types. All accessors pass values through without checks or derived
 * logic, so any rule on how these fields relate has to live in the code that reads them.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are ignored, so new keys in the status payload don't fail binding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineStatusDto {
    @JsonProperty("eligible")
    private boolean eligible;
    @JsonProperty("course_guid")
    private String courseGuid;
    @JsonProperty("start_date")
    private String startDate;
    @JsonProperty("end_date")
    private String endDate;
    @JsonProperty("status")
    private String status;
    /**
     * numberOfShots and shotDaysInterval are plain ints that read as 0 when missing; nothing here
     * derives dates from them.
     */
    @JsonProperty("number_of_shots")
    private int numberOfShots;
    @JsonProperty("shot_days_interval")
    private int shotDaysInterval;
    /**
     * Null when course_progress is absent; each entry is bound as a VaccineCourseProgressDto.
     */
    @JsonProperty("course_progress")
    private List<VaccineCourseProgressDto> courseProgress;
    @JsonProperty("has_appointment")
    private boolean hasAppointment;
    @JsonProperty("can_checkin")
    private boolean canCheckin;
    @JsonProperty("consent_declined")
    private boolean consentDeclined;
    @JsonProperty("pre_screening_answered")
    private boolean preScreeningAnswered;
    /**
     * Stored as an int code, not a boolean, unlike preScreeningAnswered; it is 0 when absent.
     */
    @JsonProperty("pre_screening_received")
    private int preScreeningReceived;
    /**
     * The JSON key pre_screening_not_eligible_reason maps onto the field preScreeningNoReason, so
     * the Java name doesn't match the wire name; rename one only together with the annotation.
     */
    @JsonProperty("pre_screening_not_eligible_reason")
    private int preScreeningNoReason;
    /**
     * Null when the key is absent; hasAppointment is a separate flag and is not derived from
     * whether this list is empty.
     */
    @JsonProperty("appointments")
    private List<VaccineAppointmentDto>	 appointments;
    @JsonProperty("appointment_today")
    private boolean appointmentToday;
    /**
     * Nested booster data, left null when the payload has no booster key.
     */
    @JsonProperty("booster")
    private BoosterDto booster;

    public boolean isPreScreeningAnswered() {
        return preScreeningAnswered;
    }

    public void setPreScreeningAnswered(boolean preScreeningAnswered) {
        this.preScreeningAnswered = preScreeningAnswered;
    }

    public int getPreScreeningReceived() {
        return preScreeningReceived;
    }

    public void setPreScreeningReceived(int preScreeningReceived) {
        this.preScreeningReceived = preScreeningReceived;
    }

    public int getPreScreeningNoReason() {
        return preScreeningNoReason;
    }

    public void setPreScreeningNoReason(int preScreeningNoReason) {
        this.preScreeningNoReason = preScreeningNoReason;
    }

    /**
     * Jackson takes the property name hasAppointment from this "isHas" getter, which matches the
     * field.
     */
    public boolean isHasAppointment() {
        return hasAppointment;
    }

    public void setHasAppointment(boolean hasAppointment) {
        this.hasAppointment = hasAppointment;
    }

    public int getNumberOfShots() {
        return numberOfShots;
    }

    public void setNumberOfShots(int numberOfShots) {
        this.numberOfShots = numberOfShots;
    }

    public int getShotDaysInterval() {
        return shotDaysInterval;
    }

    public void setShotDaysInterval(int shotDaysInterval) {
        this.shotDaysInterval = shotDaysInterval;
    }

    public boolean isEligible() {
        return eligible;
    }

    public void setEligible(boolean eligible) {
        this.eligible = eligible;
    }

    public String getCourseGuid() {
        return courseGuid;
    }

    public void setCourseGuid(String courseGuid) {
        this.courseGuid = courseGuid;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VaccineCourseProgressDto> getCourseProgress() {
        return courseProgress;
    }

    public void setCourseProgress(List<VaccineCourseProgressDto> courseProgress) {
        this.courseProgress = courseProgress;
    }

    public boolean isCanCheckin() {
        return canCheckin;
    }

    public void setCanCheckin(boolean canCheckin) {
        this.canCheckin = canCheckin;
    }

    public boolean isConsentDeclined() {
        return consentDeclined;
    }

    public void setConsentDeclined(boolean consentDeclined) {
        this.consentDeclined = consentDeclined;
    }

    public List<VaccineAppointmentDto> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<VaccineAppointmentDto> appointments) {
        this.appointments = appointments;
    }

    public boolean isAppointmentToday() {
        return appointmentToday;
    }

    public void setAppointmentToday(boolean appointmentToday) {
        this.appointmentToday = appointmentToday;
    }

    public BoosterDto getBooster() {
        return booster;
    }

    public void setBooster(BoosterDto booster) {
        this.booster = booster;
    }

    /**
     * Prints the course and appointment flags but leaves out preScreeningReceived,
     * preScreeningNoReason, appointments, appointmentToday and booster, so log lines built from it
     * won't show those values.
     */
    @Override
    public String toString() {
        return "VaccineStatusDto{" +
                "eligible=" + eligible +
                ", courseGuid='" + courseGuid + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                ", status='" + status + '\'' +
                ", numberOfShots=" + numberOfShots +
                ", shotDaysInterval=" + shotDaysInterval +
                ", courseProgress=" + courseProgress +
                ", hasAppointment=" + hasAppointment +
                ", canCheckin=" + canCheckin +
                ", consentDeclined=" + consentDeclined +
                ", preScreeningAnswered=" + preScreeningAnswered +
                '}';
    }
}
