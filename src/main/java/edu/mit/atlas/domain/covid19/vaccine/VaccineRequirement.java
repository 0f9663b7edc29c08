/*
 * Mutable holder for one requirement entry: a type string, main and secondary text and a
 * VaccineIcon, all null until set. With ignoreUnknown, JSON carrying extra fields is read without
 * error.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One vaccine requirement of the status page (e.g. COVID, FLU).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineRequirement {
    /**
     * This is a free-form string, not an enum, so any value passes through unchecked.
     */
    private String type;
    private String text;
    private String subtext;
    private VaccineIcon icon;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSubtext() {
        return subtext;
    }

    public void setSubtext(String subtext) {
        this.subtext = subtext;
    }

    public VaccineIcon getIcon() {
        return icon;
    }

    public void setIcon(VaccineIcon icon) {
        this.icon = icon;
    }
}
