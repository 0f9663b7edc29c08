/*
 * Gathers one person's vaccine course state: eligibility, course id and date window, status text,
 * shot count and spacing, appointment and check-in flags, prescreening answers, per-shot progress,
 * appointments and booster data. Most members are plain accessors. The derived members format the
 * date window through DateHelper and search courseProgress by status text. The nested VacStat enum
 * lists named status values with their lowercase string forms.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.DateHelper;

import java.util.Date;
import java.util.List;

public class VaccineStatus {
    private boolean eligible;
    private String courseGuid;
    private Date startDate;
    private Date endDate;
    private String status;
    private int numberOfShots;
    private boolean hasAppointment;
    private boolean canCheckin;
    private boolean consentDeclined;
    private int shotDaysInterval;
    private int preScreeningReceived;
    private int preScreeningNoReason;
    private boolean prescreeningAnswered;
    private boolean appointmentToday;

    /**
     * courseProgress and appointments have no initializer and stay null until set.
     */
    private List<VaccineCourseProgress> courseProgress;
    private List<VaccineAppointment> appointments;
    private Booster booster;

    /**
     * Reads preScreeningReceived.
     */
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

    public boolean isPrescreeningAnswered() {
        return prescreeningAnswered;
    }

    public void setPrescreeningAnswered(boolean prescreeningAnswered) {
        this.prescreeningAnswered = prescreeningAnswered;
    }

    /**
     * hasAppointment and setAppointment read and write the same field as isHasAppointment and
     * setHasAppointment further down, so either pair changes what both getters return.
     */
    public boolean hasAppointment() {
        return hasAppointment;
    }

    public void setAppointment(boolean appointment) {
        this.hasAppointment = appointment;
    }

    public int getShotDaysInterval() {
        return shotDaysInterval;
    }

    public void setShotDaysInterval(int shotDaysInterval) {
        this.shotDaysInterval = shotDaysInterval;
    }

    public int getNumberOfShots() {
        return numberOfShots;
    }

    public void setNumberOfShots(int numberOfShots) {
        this.numberOfShots = numberOfShots;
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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<VaccineCourseProgress> getCourseProgress() {
        return courseProgress;
    }

    public void setCourseProgress(List<VaccineCourseProgress> courseProgress) {
        this.courseProgress = courseProgress;
    }

    public boolean isHasAppointment() {
        return hasAppointment;
    }

    public void setHasAppointment(boolean hasAppointment) {
        this.hasAppointment = hasAppointment;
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

    @Override
    public String toString() {
        // Leaves out preScreeningReceived, preScreeningNoReason, appointmentToday, appointments
        // and booster, so those values never appear in this output.
        return "VaccineStatus{" +
                "eligible=" + eligible +
                ", courseGuid='" + courseGuid + '\'' +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", status='" + status + '\'' +
                ", numberOfShots=" + numberOfShots +
                ", hasAppointment=" + hasAppointment +
                ", canCheckin=" + canCheckin +
                ", consentDeclined=" + consentDeclined +
                ", prescreeningAnswered=" + prescreeningAnswered +
                ", shotDaysInterval=" + shotDaysInterval +
                ", courseProgress=" + courseProgress +
                '}';
    }

    public String getPrettyStartDate() {
        return DateHelper.getShortDTStringFromDate(this.getStartDate());
    }

    public String getPrettyEndDate() {
        return DateHelper.getShortDTStringFromDate(this.getEndDate());
    }

    /**
     * Returns the first progress entry in list order whose status equals "completed", or null when
     * none does. The match is case-sensitive, so "Completed" does not match.
     */
    public VaccineCourseProgress getCompletedShot() {
        return this.courseProgress.stream()
                .filter( shot -> shot.getStatus().equals("completed"))
                .findFirst()
                .orElse(null);
    }

    /**
     * Runs the same search as getCompletedShot but for "incomplete"; an entry whose status matches
     * neither word is never returned by either method.
     */
    public VaccineCourseProgress getIncompleteShot() {
        return this.courseProgress.stream()
                .filter( shot -> shot.getStatus().equals("incomplete"))
                .findFirst()
                .orElse(null);
    }

    public List<VaccineAppointment> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<VaccineAppointment> appointments) {
        this.appointments = appointments;
    }

    public boolean isAppointmentToday() {
        return appointmentToday;
    }

    public void setAppointmentToday(boolean appointmentToday) {
        this.appointmentToday = appointmentToday;
    }

    public Booster getBooster() {
        return booster;
    }

    public void setBooster(Booster booster) {
        this.booster = booster;
    }

    /**
     * Each constant carries the lowercase string returned by getString; for example, NO_CONSENT
     * gives "consent_needed". Within this class the status field stays a plain String and is never
     * converted to or from VacStat.
     */
    public enum VacStat {
        NONE ("none"),
        COMPLETED ("completed"),
        FULL ("full"),
        IN_PROGRESS("in_progress"),
        ELIGIBLE("eligible"),
        NO_CONSENT("consent_needed"),
        MISSED_APPOINTMENT("missed_appointment"),
        NO_QUESTIONS("no_questions"),
        STANDBY_INVITE("standby_invite"),
		HOLD("hold");

        private final String value;

        VacStat(String value) {
            this.value = value;
        }

        public String getString() {
            return this.value;
        }
    }
}
