/*
 * Wraps a single Prescreening in an ApiResponseBase.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class PrescreeningResponse extends ApiResponseBase {
    private Prescreening prescreening;

    public PrescreeningResponse() {
        super();
        // Starts with an empty Prescreening, so getPrescreening returns a non-null object unless
        // setPrescreening is later given null.
        this.prescreening = new Prescreening();
    }

    public Prescreening getPrescreening() {
        return prescreening;
    }

    public void setPrescreening(Prescreening prescreening) {
        this.prescreening = prescreening;
    }

    @Override
    public String toString() {
        return "PrescreeningResponse{" +
                "prescreening=" + prescreening +
                '}';
    }
}
