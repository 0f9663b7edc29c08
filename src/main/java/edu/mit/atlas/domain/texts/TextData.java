/*
 * Holds one text entry as four strings with getters and setters. TextsResponse.setTexts indexes
 * entries by textId and maps each to its text, so textId serves as the lookup key and text as the
 * value; appId and assignmentTypeId are carried but not used by that index.
 */
package edu.mit.atlas.domain.texts;

/**
 * Object representing a key-value pair for multi-language selection
 */

public class TextData {

    private String appId;
    private String textId;
    private String assignmentTypeId;
    private String text;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getTextId() {
        return textId;
    }

    public void setTextId(String textId) {
        this.textId = textId;
    }

    public String getAssignmentTypeId() {
        return assignmentTypeId;
    }

    public void setAssignmentTypeId(String assignmentTypeId) {
        this.assignmentTypeId = assignmentTypeId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Quotes every field, so an unset one prints as the word null inside quotes, for example
     * textId='null'.
     */
    @Override
    public String toString() {
        return "TextData{" +
                "appId='" + appId + '\'' +
                ", textId='" + textId + '\'' +
                ", assignmentTypeId='" + assignmentTypeId + '\'' +
                ", text='" + text + '\'' +
                '}';
    }
}
