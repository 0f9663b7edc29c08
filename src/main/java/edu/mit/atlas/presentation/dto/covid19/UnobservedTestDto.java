/*
 * Holds one barcode string under the barcode key, kept as text with no format check and null until
 * set.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a submitted unobserved test.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnobservedTestDto {
    @JsonProperty("barcode")
    private String barcode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
