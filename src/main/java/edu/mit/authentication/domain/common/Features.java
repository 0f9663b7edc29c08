/*
 * Holds on/off flags for app feature areas, built either with fixed defaults or from an array of
 * Feature name lists.
 */
package edu.mit.authentication.domain.common;

import edu.mit.authentication.domain.api.Feature;

public class Features {
    /**
     * Field initializers run before either constructor body, so covid19 starts true and every
     * other flag starts false.
     */
    private boolean covid19 = true;
    private boolean digitalId = false;
    private boolean covidTravel = false;
    private boolean vaccine = false;
    private boolean spaces = false;
    private boolean onboarding = false;

    /**
     * Reassigns the same defaults the initializers give. Vaccine is left at its initializer value,
     * false.
     */
    public Features() {
        //default COVID19 features
        this.covid19 = true;
        this.digitalId = false;
        this.covidTravel = false;
        this.spaces = false;
        this.onboarding = false;
    }

    /**
     * Starts from the initializer defaults and switches on each flag whose name appears, ignoring
     * case, in any Feature's list. "travel" sets covidTravel and the other names match their field
     * names. Unknown names are skipped, a flag is never switched off, and a null array or null
     * list adds nothing. Since covid19 starts true, it stays true whether listed or not. Example:
     * one Feature listing "Travel" and "x" gives covid19 and covidTravel true and the rest false.
     */
    public Features(Feature[] features) {
        if (features != null) {
            for (Feature feature : features            ) {
                if (feature.getFeatureList() != null) {
                    for (String s : feature.getFeatureList()
                    ) {
                        if (s.toLowerCase().equalsIgnoreCase("covid19")) {
                            this.covid19 = true;
                        } else if (s.toLowerCase().equalsIgnoreCase("digitalid")) {
                            this.digitalId = true;
                        } else if (s.toLowerCase().equalsIgnoreCase("travel")) {
                            this.covidTravel = true;
                        } else if (s.toLowerCase().equalsIgnoreCase("vaccine")) {
                            this.vaccine = true;
                        } else if (s.toLowerCase().equalsIgnoreCase("spaces")) {
                            this.spaces = true;
                        } else if (s.toLowerCase().equalsIgnoreCase("onboarding")) {
                            this.onboarding = true;
                        }
                    }
                }
            }
        }
    }


    public boolean isCovid19() {
        return covid19;
    }

    public void setCovid19(boolean covid19) {
        this.covid19 = covid19;
    }

    public boolean isDigitalId() {
        return digitalId;
    }

    public void setDigitalId(boolean digitalId) {
        this.digitalId = digitalId;
    }

    public boolean isCovidTravel() {
        return covidTravel;
    }

    public void setCovidTravel(boolean covidTravel) {
        this.covidTravel = covidTravel;
    }

    public boolean isVaccine() {
        return vaccine;
    }

    public void setVaccine(boolean vaccine) {
        this.vaccine = vaccine;
    }

    public boolean isSpaces() {
        return spaces;
    }

    public void setSpaces(boolean spaces) {
        this.spaces = spaces;
    }

    public boolean isOnboarding() {
        return onboarding;
    }

    public void setOnboarding(boolean onboarding) {
        this.onboarding = onboarding;
    }

    @Override
    public String toString() {
        return "Features{" +
                "covid19=" + covid19 +
                ", digitalId=" + digitalId +
                ", covidTravel=" + covidTravel +
                ", vaccine=" + vaccine +
                ", spaces=" + spaces +
                '}';
    }
}
