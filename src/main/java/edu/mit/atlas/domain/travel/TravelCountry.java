/*
 * One country with a code, a name and a high-risk flag. It implements Serializable, so instances
 * can be written as serialized objects, and its toString shows the name.
 */
package edu.mit.atlas.domain.travel;

import java.io.Serializable;

public class TravelCountry implements Serializable {
    private String code;
    private String name;
    /**
     * Defaults to false, so a country built without setting it counts as not high-risk.
     */
    private boolean highRisk;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHighRisk() {
        return highRisk;
    }

    public void setHighRisk(boolean highRisk) {
        this.highRisk = highRisk;
    }

    /**
     * The name, so that lists and spinners of this type show it.
     */
    @Override
    public String toString() {
        return name;
    }
}
