/*
 * Models a yes/no question with an id, main and extra text, a page number, required and disqualify
 * flags, a style string, the user's current check state and optional nested follow-up questions of
 * the same type. The three constructors fill progressively more fields and leave the rest at their
 * defaults. toString prints each field on its own indented line and recurses into the follow-ups
 * through List.toString.
 */
package edu.mit.authentication.domain.covid19;

import java.util.List;

public class Question
{
    private int id;
    private String text;
    private String moreText;
    private int page;
    private boolean required;
    private boolean disqualify;
    private String style;
    /**
     * Null unless set; each entry is itself a Question, so follow-ups can nest to any depth.
     */
    private List<Question> followUpQuestions;
    /**
     * Starts at NONE, so a new question reads as unanswered until setState records YES or NO.
     */
    private QuestionCheckState state = QuestionCheckState.NONE;

    /**
     * Leaves every field at its default, with state at NONE, for filling through setters.
     */
    public Question()
    {
    }

    /**
     * Page stays 0, both flags are false, and style and follow-ups are null.
     */
    public Question(int id, String text, String moreText)
    {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
    }

    public Question(int id, String text, String moreText, int page)
    {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
        this.page = page;
    }

    /**
     * Sets all fields except the follow-ups and the state.
     */
    public Question(int id, String text, String moreText, int page, boolean required, boolean disqualify, String style)
    {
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

    public QuestionCheckState getState()
    {
        return state;
    }

    public void setState(QuestionCheckState state)
    {
        this.state = state;
    }

    @Override
    public String toString()
    {
        // Each nested follow-up prints its own full block inside the list, so a deep tree yields a
        // long, multi-line string.
        return "Question{\n" +
                "                            id=" + id +
                "\n" +
                ",                             text='" + text + '\'' +
                "\n" +
                ",                             moreText='" + moreText + '\'' +
                "\n" +
                ",                             page=" + page +
                "\n" +
                ",                             required=" + required +
                "\n" +
                ",                             disqualify=" + disqualify +
                "\n" +
                ",                             style='" + style + '\'' +
                "\n" +
                ",                             followUpQuestions=" + followUpQuestions +
                "\n" +
                ",                             state=" + state +
                '}';
    }
}
