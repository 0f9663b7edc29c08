package edu.mit.authentication.domain.covid19;

import java.util.Locale;

public enum MedicalPlanningStatus
{
    QUIET,
    AVERAGE,
    BUSY;

    /**
     * This lowercases with the device's default locale, for example BUSY gives "busy". The result
     * depends on that locale.
     */
    public String toDtoString()
    {
        return toString().toLowerCase(Locale.getDefault());
    }
}
