/*
 * Display metadata for a category: an icon and two colours, all strings as sent, read by Jackson
 * with unknown properties skipped.
 */
package edu.mit.onboarding.core.presentation.dto.tracks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryMetaDto {

    private String icon;
    /**
     * No colour format is parsed or checked; both colour strings pass through unchanged to
     * whatever renders them.
     */
    private String primaryColor;
    private String secondaryColor;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(String primaryColor) {
        this.primaryColor = primaryColor;
    }

    public String getSecondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(String secondaryColor) {
        this.secondaryColor = secondaryColor;
    }
}
