/*
 * Maps a check-in flow status to and from JSON with Jackson: whether action is required, whether
 * check-in is allowed, and a list of VaccineRequirement entries.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * NON_NULL drops null fields when serializing. Because both flags use the wrapper type Boolean, an
 * unset flag is null and is left out rather than written as false. The property order fixes the
 * order of the JSON keys.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "actionRequired",
    "allowCheckin",
    "requirements"
})
public class VaccineStatusFlow {

    @JsonProperty("actionRequired")
    private Boolean actionRequired;
    @JsonProperty("allowCheckin")
    private Boolean allowCheckin;
    @JsonProperty("requirements")
    private List<VaccineRequirement> requirements = null;

    @JsonProperty("actionRequired")
    public Boolean getActionRequired() {
        return actionRequired;
    }

    @JsonProperty("actionRequired")
    public void setActionRequired(Boolean actionRequired) {
        this.actionRequired = actionRequired;
    }

    @JsonProperty("allowCheckin")
    public Boolean getAllowCheckin() {
        return allowCheckin;
    }

    @JsonProperty("allowCheckin")
    public void setAllowCheckin(Boolean allowCheckin) {
        this.allowCheckin = allowCheckin;
    }

    @JsonProperty("requirements")
    public List<VaccineRequirement> getRequirements() {
        return requirements;
    }

    @JsonProperty("requirements")
    public void setRequirements(List<VaccineRequirement> requirements) {
        this.requirements = requirements;
    }

}
