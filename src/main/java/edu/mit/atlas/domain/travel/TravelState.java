/*
 * One state or province, tied to its country by a countryCode string instead of a TravelCountry
 * object; TravelCity nests it, and its toString shows the name.
 */
package edu.mit.atlas.domain.travel;

public class TravelState {
    private String id;
    private String name;
    private String countryCode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * The name, so that lists and spinners of this type show it.
     */
    @Override
    public String toString() {
        return name;
    }
}
