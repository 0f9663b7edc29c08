/*
 * Describes a page button with a style name, label text and an enabled flag, mapped one to one to
 * JSON keys of the same names.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of the button of a vaccine status page.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineButtonDto {
    @JsonProperty("style")
    private String style;
    /**
     * Primitive, so a button read from JSON without enabled comes out disabled.
     */
    @JsonProperty("enabled")
    private boolean enabled;
    @JsonProperty("text")
    private String text;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
