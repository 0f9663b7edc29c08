/*
 * Carries a button's style, label and enabled flag.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * The action button of a vaccine status page.
 */
public class VaccineButton {
    private String style;
    private String text;
    /**
     * A Boolean, not boolean, so it can be null; unboxing it without a null check, as in if
     * (getEnabled()), throws NullPointerException.
     */
    private Boolean enabled;

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }
}
