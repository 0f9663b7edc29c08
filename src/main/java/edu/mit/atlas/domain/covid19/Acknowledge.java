/*
 * Holder of three strings, with an empty constructor for filling field by field and a full
 * constructor taking title, type and text in that order.
 */
package edu.mit.atlas.domain.covid19;

/**
 * One acknowledgement page of the waiver (title, type, text).
 */
public class Acknowledge {
    private String title;
    private String type;
    private String text;

    public Acknowledge() {
    }

    /**
     * Argument order matters here. All three are strings, so swapping title and type still
     * compiles but stores the values in the wrong fields.
     */
    public Acknowledge(String title, String type, String text) {
        this.title = title;
        this.type = type;
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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
}
