/*
 * Holds a waiver's title, type and text as plain strings with no checks; WaiverResponse carries a
 * list of them.
 */
package edu.mit.visitorAccess.core.domain;

public class Waiver {

    private String title;
    private String type;
    private String text;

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
