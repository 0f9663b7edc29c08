/*
 * Pairs a String id with a text, mirroring CovidTextsDto without its JSON annotations.
 */
package edu.mit.authentication.domain.covid19;


public class CovidTexts {
    private String id;
    private String text;

    /**
     * Leaves id and text null until they are set.
     */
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
