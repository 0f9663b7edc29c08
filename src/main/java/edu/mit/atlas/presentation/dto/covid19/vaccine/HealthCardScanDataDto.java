/*
 * Wraps one string read from the JSON key shc.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonProperty;

public class HealthCardScanDataDto  {
    @JsonProperty("shc")
    private String shc;

    public String getShc() {
        return shc;
    }

    public void setShc(String shc) {
        this.shc = shc;
    }

    @Override
    public String toString() {
        return "HealthCardScanDataDto{" +
                "shc='" + shc + '\'' +
                '}';
    }
}
