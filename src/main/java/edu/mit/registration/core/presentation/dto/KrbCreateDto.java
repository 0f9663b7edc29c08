/*
 * Carries the single krbName property bound from a payload and ignores any other fields.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class KrbCreateDto {
    private String krbName;

    public String getKrbName() {
        return krbName;
    }

    public void setKrbName(String krbName) {
        this.krbName = krbName;
    }

}
