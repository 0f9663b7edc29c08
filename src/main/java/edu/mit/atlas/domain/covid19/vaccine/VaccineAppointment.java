/*
 * Holds one vaccine appointment: its GUIDs, the VaccineSchedule slot it occupies, its number
 * within the course, and active and changeable flags. It also turns the slot's start time into
 * display text; getDisplayString is the only method with logic, and the rest are plain accessors.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.DateHelper;

import java.text.ParseException;
import java.util.Date;

public class VaccineAppointment {
    private String vaccineAppointmentGuid;
    private String vaccineCourseGuid;
    /**
     * May be null; getDisplayString checks for that before reading its start time.
     */
    private VaccineSchedule vaccineSchedule;
    private int appointmentNumber;
    private boolean active;
    private boolean canChange;

    public VaccineAppointment() {
    }

    public String getVaccineAppointmentGuid() {
        return vaccineAppointmentGuid;
    }

    public void setVaccineAppointmentGuid(String vaccineAppointmentGuid) {
        this.vaccineAppointmentGuid = vaccineAppointmentGuid;
    }

    public String getVaccineCourseGuid() {
        return vaccineCourseGuid;
    }

    public void setVaccineCourseGuid(String vaccineCourseGuid) {
        this.vaccineCourseGuid = vaccineCourseGuid;
    }

    public VaccineSchedule getVaccineSchedule() {
        return vaccineSchedule;
    }

    public void setVaccineSchedule(VaccineSchedule vaccineSchedule) {
        this.vaccineSchedule = vaccineSchedule;
    }

    public int getAppointmentNumber() {
        return appointmentNumber;
    }

    public void setAppointmentNumber(int appointmentNumber) {
        this.appointmentNumber = appointmentNumber;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCanChange() {
        return canChange;
    }

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    /**
     * Parses the schedule's startDateTime string into a Date with
     * DateHelper.getFullDateFromString, then formats it with getScheduleDisplayFromDate. Returns
     * an empty string, not null, when there is no schedule or the text fails to parse, so callers
     * can show the result directly.
     */
    public String getDisplayString() {
        String ret = "";
        if (this.vaccineSchedule != null) {
            try {
                Date date = DateHelper.getFullDateFromString(this.vaccineSchedule.getStartDateTime());
                ret = DateHelper.getScheduleDisplayFromDate(date);
            } catch (ParseException ex) {
                ex.printStackTrace();
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        return "VaccineAppointment{" +
                "vaccineAppointmentGuid='" + vaccineAppointmentGuid + '\'' +
                ", vaccineCourseGuid='" + vaccineCourseGuid + '\'' +
                ", vaccineSchedule=" + vaccineSchedule +
                ", appointmentNumber=" + appointmentNumber +
                ", active=" + active +
                ", canChange=" + canChange +
                '}';
    }
}
