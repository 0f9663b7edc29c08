/*
 * Why a trip is made, each constant carrying a lowercase string value.
 */
package edu.mit.atlas.domain.covid19.travel;

public enum TravelPurpose {
    PERSONAL("personal"),
    BUSINESS("business");
    private final String value;

    TravelPurpose(String value) {
        this.value = value;
    }

    /**
     * Returns the stored lowercase value, for example "business" for BUSINESS, not the constant's
     * name.
     */
    public String getString() { return value; }
}
