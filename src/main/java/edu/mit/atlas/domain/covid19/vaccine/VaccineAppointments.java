/*
 * Carries a list of appointments; the getter returns the stored list itself, or null if none was
 * set.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.List;

/**
 * The user's vaccine appointments.
 */
public class VaccineAppointments {
    private List<VaccineAppointment> appointments;

    public List<VaccineAppointment> getAppointments() {
        return appointments;
    }

    public void setAppointments(List<VaccineAppointment> appointments) {
        this.appointments = appointments;
    }
}
