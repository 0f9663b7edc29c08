/*
 * Holds the three strings that describe an icon, its name, color and style, and is nested inside
 * VaccineDisplayItemDto under the icon key.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * JSON form of an icon.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineIconDto {
    /**
     * The inner key is also named icon, so the nested JSON path reads as icon.icon.
     */
    @JsonProperty("icon")
    private String icon;
    @JsonProperty("color")
    private String color;
    @JsonProperty("style")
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
