/*
 * Describes one requirement with a string id, label and link plus a completed flag; all four have
 * setters, so it can be filled by Jackson or built in code.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of a training requirement.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19TrainingRequirementDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("label")
    private String label;
    /**
     * Kept as text; nothing here checks that it is a well-formed address.
     */
    @JsonProperty("link")
    private String link;
    /**
     * False when the key is absent, so a missing flag reads as not completed.
     */
    @JsonProperty("completed")
    private boolean completed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
