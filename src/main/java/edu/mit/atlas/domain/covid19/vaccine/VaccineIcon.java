/*
 * Mutable holder of three icon strings, shared by VaccineExemptionType and VaccineRequirement,
 * which each hold one. Jackson's ignoreUnknown makes deserialisation drop extra JSON properties
 * instead of failing.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An icon glyph with its colour and weight.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineIcon {
    private String icon;
    private String color;
    private String style;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }
}
