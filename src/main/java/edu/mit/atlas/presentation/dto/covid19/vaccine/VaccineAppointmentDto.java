/*
 * Holds one vaccine appointment as JSON. It has its own guid, the guid of the course it belongs
 * to, a nested schedule object, its number in the course and two flags. Snake_case keys are mapped
 * to fields by annotation. toString includes the nested schedule through that object's own
 * toString.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineAppointmentDto {
    @JsonProperty("vaccine_appointment_guid")
    private String vaccineAppointmentGuid;

    @JsonProperty("vaccine_course_guid")
    private String vaccineCourseGuid;

    /**
     * Built from a nested JSON object by Jackson; null when the key is missing.
     */
    @JsonProperty("vaccine_schedule")
    private VaccineScheduleDto vaccineSchedule;

    /**
     * Primitive, so 0 when appointment_number is absent.
     */
    @JsonProperty("appointment_number")
    private int appointmentNumber;

    @JsonProperty("active")
    private boolean active;

    /**
     * The field keeps the snake_case key as its name, so its accessors are isCan_change and
     * setCan_change. It is false when absent.
     */
    @JsonProperty("can_change")
    private boolean can_change;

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

    public VaccineScheduleDto getVaccineSchedule() {
        return vaccineSchedule;
    }

    public void setVaccineSchedule(VaccineScheduleDto vaccineSchedule) {
        this.vaccineSchedule = vaccineSchedule;
    }

    public int getAppointmentNumber() {
        return appointmentNumber;
    }

    public void setAppointmentNumber(int appointmentNumber) {
        this.appointmentNumber = appointmentNumber;
    }

    /**
     * getActive and isActive both return the same field, so either call gives the same value. The
     * field's annotation fixes the JSON key as active.
     */
    public boolean getActive() {return active;}

    public void setActive(boolean active) {this.active = active;}

    public boolean isActive() {
        return active;
    }

    public boolean isCan_change() {
        return can_change;
    }

    public void setCan_change(boolean can_change) {
        this.can_change = can_change;
    }

    @Override
    public String toString() {
        return "VaccineAppointmentDto{" +
                "vaccineAppointmentGuid='" + vaccineAppointmentGuid + '\'' +
                ", vaccineCourseGuid='" + vaccineCourseGuid + '\'' +
                ", vaccineSchedule=" + vaccineSchedule +
                ", appointmentNumber=" + appointmentNumber +
                ", active=" + active +
                ", can_change=" + can_change +
                '}';
    }
}
