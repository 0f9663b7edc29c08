/*
 * Models one questionnaire question with its display data, an answer state and an optional nested
 * list of follow-up questions of the same type. The three constructors each fill a longer prefix
 * of the fields, and every other field keeps its default until its setter is called.
 */
package edu.mit.atlas.domain.covid19;

import java.util.List;

/**
 * Questions
 */

public class Question {

    private int id;
    private String text;
    private String moreText;
    private int page;
    private boolean required;
    private boolean disqualify;
    private String style;
    /**
     * Null unless set; each follow-up is itself a Question, so the structure can nest to any
     * depth.
     */
    private List<Question> followUpQuestions;
    /**
     * Starts at NONE on every constructor path, because the field initializer runs before each
     * constructor body.
     */
    private QuestionCheckState state = QuestionCheckState.NONE;
    /**
     * Null unless set; the setter stores the caller's array itself, so later changes to that array
     * show through getButtonOptions.
     */
    private String[] buttonOptions;

    public Question() {
    }

    /**
     * Leaves page at 0, required and disqualify false, and style null.
     */
    public Question(int id, String text, String moreText) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
    }

    /**
     * Same as the three-argument form plus the page number; required, disqualify and style keep
     * their defaults.
     */
    public Question(int id, String text, String moreText, int page) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
        this.page = page;
    }

    /**
     * Sets every field except followUpQuestions, state and buttonOptions.
     */
    public Question(int id, String text, String moreText, int page, boolean required, boolean disqualify, String style) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
        this.page = page;
        this.required = required;
        this.disqualify = disqualify;
        this.style = style;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public boolean isRequired() {
        return required;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public boolean isDisqualify() {
        return disqualify;
    }

    public void setDisqualify(boolean disqualify) {
        this.disqualify = disqualify;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<Question> getFollowUpQuestions() {
        return followUpQuestions;
    }

    public void setFollowUpQuestions(List<Question> followUpQuestions) {
        this.followUpQuestions = followUpQuestions;
    }

    public QuestionCheckState getState() {
        return state;
    }

    public void setState(QuestionCheckState state) {
        this.state = state;
    }

    public String[] getButtonOptions() {
        return buttonOptions;
    }

    public void setButtonOptions(String[] buttonOptions) {
        this.buttonOptions = buttonOptions;
    }

    /**
     * Each field starts a new line; followUpQuestions prints through each nested Question's own
     * toString, so follow-ups are printed in full inside the parent's output.
     */
    @Override
    public String toString() {
        return "Question{" +
                "\n                            id=" + id +
                "\n,                             text='" + text + '\'' +
                "\n,                             moreText='" + moreText + '\'' +
                "\n,                             page=" + page +
                "\n,                             required=" + required +
                "\n,                             disqualify=" + disqualify +
                "\n,                             style='" + style + '\'' +
                "\n,                             followUpQuestions=" + followUpQuestions +
                "\n,                             state=" + state +
                "\n,                             buttonOptions=" + buttonOptions +
                '}';
    }
}
