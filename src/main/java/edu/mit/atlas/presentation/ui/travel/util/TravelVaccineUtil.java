/*
 * Static store for the user's vaccination flag and booster record, with two yes/no checks derived
 * from the booster that both return false when no booster has been set.
 */
package edu.mit.atlas.presentation.ui.travel.util;

import edu.mit.atlas.domain.covid19.vaccine.Booster;

public class TravelVaccineUtil {
    private static boolean vaccinated;
    private static Booster booster;

    public static boolean isVaccinated() {
        return vaccinated;
    }

    public static void setVaccinated(boolean vaccinated) {
        TravelVaccineUtil.vaccinated = vaccinated;
    }

    public static Booster getBooster() {
        return booster;
    }

    public static void setBooster(Booster booster) {
        TravelVaccineUtil.booster = booster;
    }

    /**
     * True only when a booster is set and reports itself as not valid.
     */
    public static boolean isBoosterRequired() {
        if (booster == null)
            return false;
        return !booster.isValid();
    }


    /**
     * True when the booster has not been received, is in grace, or is valid and has a non-empty
     * message; for example, a valid, received booster that is not in grace and has no message
     * gives false.
     */
    public static boolean isBoosterMessage() {
        if(booster != null)
            return !booster.isReceived() ||
                    booster.isGrace() ||
                    (booster.isValid() &&
                            booster.getMessage() != null && !booster.getMessage().isEmpty());
        return false;
    }
}
