package edu.mit.authentication.domain.covid19;

import java.util.Locale;

public enum MedicalPlanningStatus
{
    QUIET,
    AVERAGE,
    BUSY;

    /**
     * This lowercases with the root locale, for example BUSY gives "busy". The result
     * does not depend on the device's default locale.
     */
    public String toDtoString()
    {
        return toString().toLowerCase(Locale.ROOT);
    }
}
