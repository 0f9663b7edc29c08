/*
 * Holds one string value under the JSON key value and skips unknown keys; VersionInformationDto
 * carries a list of these.
 */
package edu.mit.atlas.presentation.dto.feature;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureValueDto {
    @JsonProperty("value")
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
