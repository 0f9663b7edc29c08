/*
 * Models one vaccine questionnaire question with display data, an answer state and nested
 * follow-up questions of the same type, plus a list of integers and a flag stored alongside those
 * follow-ups. Like Question, its three constructors fill a growing prefix of the fields and the
 * rest keep their defaults.
 */
package edu.mit.atlas.domain.covid19;

import java.util.List;

/**
 * Questions
 */

public class VaccineQuestion {

    private int id;
    private String text;
    private String moreText;
    private int page;
    private boolean required;
    private boolean disqualify;
    private String style;
    /**
     * Null unless set; each entry is a VaccineQuestion, so follow-ups can nest to any depth.
     */
    private List<VaccineQuestion> followUpQuestions;
    /**
     * Boxed Integer list, null until setFollowUpTrigger is called; the setter stores and the
     * getter returns the same list object.
     */
    private List<Integer> followUpTrigger;
    /**
     * Stays false on every constructor path, since no constructor sets it.
     */
    private boolean followUpMultiple;
    /**
     * Begins as NONE whichever constructor runs, because the initializer runs before each
     * constructor body.
     */
    private QuestionCheckState state = QuestionCheckState.NONE;

    public VaccineQuestion() {
    }

    /**
     * Leaves page at 0, required and disqualify false, and style null.
     */
    public VaccineQuestion(int id, String text, String moreText) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
    }

    /**
     * Adds the page number to the three-argument form.
     */
    public VaccineQuestion(int id, String text, String moreText, int page) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
        this.page = page;
    }

    /**
     * Sets the seven basic fields; followUpQuestions and followUpTrigger stay null,
     * followUpMultiple stays false and state stays NONE.
     */
    public VaccineQuestion(int id, String text, String moreText, int page, boolean required, boolean disqualify, String style) {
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

    public List<VaccineQuestion> getFollowUpQuestions() {
        return followUpQuestions;
    }

    public void setFollowUpQuestions(List<VaccineQuestion> followUpQuestions) {
        this.followUpQuestions = followUpQuestions;
    }

    public QuestionCheckState getState() {
        return state;
    }

    public void setState(QuestionCheckState state) {
        this.state = state;
    }

    public List<Integer> getFollowUpTrigger() {
        return followUpTrigger;
    }

    public void setFollowUpTrigger(List<Integer> followUpTrigger) {
        this.followUpTrigger = followUpTrigger;
    }

    public boolean isFollowUpMultiple() {
        return followUpMultiple;
    }

    public void setFollowUpMultiple(boolean followUpMultiple) {
        this.followUpMultiple = followUpMultiple;
    }

    /**
     * Prints every field on one line; followUpQuestions expands through each nested
     * VaccineQuestion's own toString.
     */
    @Override
    public String toString() {
        return "VaccineQuestion{" +
                "id=" + id +
                ", text='" + text + '\'' +
                ", moreText='" + moreText + '\'' +
                ", page=" + page +
                ", required=" + required +
                ", disqualify=" + disqualify +
                ", style='" + style + '\'' +
                ", followUpQuestions=" + followUpQuestions +
                ", followUpTrigger=" + followUpTrigger +
                ", followUpMultiple=" + followUpMultiple +
                ", state=" + state +
                '}';
    }
}
