/*
 * Carries one history line: an id and type string, main and secondary text, an icon and date text,
 * all passed through unchanged by plain getters and setters.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * One line of a vaccine history.
 */
public class VaccineDisplayItem {
    private String id;
    /**
     * A free string; no fixed set of values is enforced here.
     */
    private String type;
    private String text;
    private String subtext;
    private VaccineIcon icon;
    /**
     * Text like the rest, so its format is whatever the setter was given.
     */
    private String date;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
