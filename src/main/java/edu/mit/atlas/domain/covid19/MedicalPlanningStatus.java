package edu.mit.atlas.domain.covid19;

import java.util.Locale;

public enum MedicalPlanningStatus {
    QUIET,
    AVERAGE,
    BUSY;

    /**
     * Lowercases with the root locale, so BUSY gives busy; the output does not vary with the device
     * locale.
     */
    public String toDtoString(){ return this.toString().toLowerCase(Locale.ROOT);}
}
