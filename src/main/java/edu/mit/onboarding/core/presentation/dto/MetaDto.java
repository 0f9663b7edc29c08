/*
 * A Jackson-read pair of a path and a label, nested as the meta of an action; JSON properties
 * other than these two are skipped on reading.
 */
package edu.mit.onboarding.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MetaDto {

    private String path;
    private String label;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
