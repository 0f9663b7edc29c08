/*
 * Turns the server's feature lists into one boolean flag per app area. Each flag starts from its
 * field initializer, with covid19 true and all others false. The array constructor only ever
 * switches flags on by matching list entries, and the setters can change them later.
 */
package edu.mit.atlas.domain.common;

import edu.mit.atlas.domain.api.Feature;

public class Features {

    /**
     * Initialized to true, so covid19 stays on even when no feature list names it.
     */
    private boolean covid19 = true;
    private boolean digitalId = false;
    private boolean covidTravel = false;
    private boolean vaccine = false;
    private boolean spaces = false;
    private boolean onboarding = false;
    private boolean kiosk = false;
    private boolean visitors = false;
    private boolean commencements = false;

    /**
     * Reassigns most initializer values; vaccine and visitors are not reassigned but keep false
     * from their initializers.
     */
    public Features() {
        super();
        this.covid19 = true;
        this.digitalId = false;
        this.covidTravel = false;
        this.spaces = false;
        this.onboarding = false;
        this.kiosk = false;
        this.commencements = false;
    }

    /**
     * Scans every entry of every Feature's list and switches on the flag whose name matches,
     * ignoring case. Unknown entries are skipped, and duplicates just set the same flag again. For
     * example, entries "MobileID" and "spaces" give digitalId and spaces true, covid19 true from
     * its initializer, and the rest false. A null array or a null feature list leaves the
     * defaults.
     */
    public Features(Feature[] features) {
        super();
        if (features != null) {
            // A null element in the array throws a NullPointerException on getFeatureList().
            for (Feature feature : features) {
                if (feature.getFeatureList() != null) {
                    for (String featureListEntry : feature.getFeatureList()) {
                        // A null entry throws a NullPointerException on toLowerCase(). The
                        // lowercasing has no effect on the result, since equalsIgnoreCase already
                        // ignores case.
                        if (featureListEntry.toLowerCase().equalsIgnoreCase("covid19")) {
                            this.covid19 = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("mobileid")) {
                            this.digitalId = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("travel")) {
                            this.covidTravel = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("vaccine")) {
                            this.vaccine = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("spaces")) {
                            this.spaces = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("onboarding")) {
                            this.onboarding = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("kiosk")) {
                            this.kiosk = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("visitors")) {
                            this.visitors = true;
                        } else if (featureListEntry.toLowerCase().equalsIgnoreCase("commencement")) {
                            this.commencements = true;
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

    public boolean isKiosk() {
        return kiosk;
    }

    public void setKiosk(boolean kiosk) {
        this.kiosk = kiosk;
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

    public void setVisitors(boolean visitors) {
        this.visitors = visitors;
    }

    public boolean isVisitors() {
        return visitors;
    }

    /**
     * The only flag with a getter but no setter, so only the array constructor can turn it on.
     */
    public boolean isCommencements() {
        return commencements;
    }

    @Override
    public String toString() {
        // Lists every flag except commencements.
        return "Features{" +
                "covid19=" + covid19 +
                ", digitalId=" + digitalId +
                ", covidTravel=" + covidTravel +
                ", vaccine=" + vaccine +
                ", spaces=" + spaces +
                ", onboarding=" + onboarding +
                ", kiosk=" + kiosk +
                ", visitors=" + visitors +
                '}';
    }
}
