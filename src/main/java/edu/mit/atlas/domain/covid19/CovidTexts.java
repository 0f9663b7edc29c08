package edu.mit.atlas.domain.covid19;

/**
 * A server text of the pass, named by its id.
 */
public class CovidTexts {
    private String id;
    private String text;

    public CovidTexts() {
    }

    public CovidTexts(String id, String text) {
        this.id = id;
        this.text = text;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
