/*
 * Wraps a VaccineAppointments value in the common ApiResponseBase response shape.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class VaccineAppointmentsResponse extends ApiResponseBase {
    private VaccineAppointments appointments;

    /**
     * Starts with an empty VaccineAppointments, so getAppointments returns non-null unless the
     * setter is given null.
     */
    public VaccineAppointmentsResponse() {
        this.appointments = new VaccineAppointments();
    }

    public VaccineAppointments getAppointments() {
        return appointments;
    }

    public void setAppointments(VaccineAppointments appointments) {
        this.appointments = appointments;
    }

    @Override
    public String toString() {
        return "VaccineAppointmentsResponse{" +
                "appointments=" + appointments +
                '}';
    }
}
