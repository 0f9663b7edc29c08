/*
 * Has the same shape as Question: an id, texts, a page, required and disqualify flags, a style, a
 * check state and nested VaccineQuestion follow-ups. It adds a list of integer follow-up triggers
 * and a followUpMultiple flag. Nothing in this class reads the triggers or the flag; they are
 * stored as given and printed by toString. As in Question, the constructors fill progressively
 * more fields.
 */
package edu.mit.authentication.domain.covid19;

import java.util.List;

public class VaccineQuestion {
    private int id;
    private String text;
    private String moreText;
    private int page;
    private boolean required;
    private boolean disqualify;
    private String style;
    /**
     * Null unless set; entries are VaccineQuestion objects, so nesting can go to any depth.
     */
    private List<VaccineQuestion> followUpQuestions;
    /**
     * Defaults to NONE, meaning the user has checked neither the Yes nor the No box.
     */
    private QuestionCheckState state = QuestionCheckState.NONE;
    /**
     * Null by default and filled by no constructor; it is set only through setFollowUpTrigger.
     */
    private List<Integer> followUpTrigger;
    /**
     * Defaults to false and, like followUpTrigger, changes only through its setter.
     */
    private boolean followUpMultiple;

    /**
     * Leaves all fields at their defaults, for filling through setters.
     */
    public VaccineQuestion() {
    }

    /**
     * Page stays 0, the flags are false, and style, follow-ups and trigger are null.
     */
    public VaccineQuestion(int id, String text, String moreText) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
    }

    public VaccineQuestion(int id, String text, String moreText, int page) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
        this.page = page;
    }

    /**
     * Sets everything except the follow-ups, the trigger, followUpMultiple and the state.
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

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getText()
    {
        return text;
    }

    public void setText(String text)
    {
        this.text = text;
    }

    public String getMoreText()
    {
        return moreText;
    }

    public void setMoreText(String moreText)
    {
        this.moreText = moreText;
    }

    public int getPage()
    {
        return page;
    }

    public void setPage(int page)
    {
        this.page = page;
    }

    public boolean isRequired()
    {
        return required;
    }

    public void setRequired(boolean required)
    {
        this.required = required;
    }

    public boolean isDisqualify()
    {
        return disqualify;
    }

    public void setDisqualify(boolean disqualify)
    {
        this.disqualify = disqualify;
    }

    public String getStyle()
    {
        return style;
    }

    public void setStyle(String style)
    {
        this.style = style;
    }

    public List<VaccineQuestion> getFollowUpQuestions()
    {
        return followUpQuestions;
    }

    public void setFollowUpQuestions(List<VaccineQuestion> followUpQuestions)
    {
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

    public List<Integer> getFollowUpTrigger()
    {
        return followUpTrigger;
    }

    public void setFollowUpTrigger(List<Integer> followUpTrigger)
    {
        this.followUpTrigger = followUpTrigger;
    }

    public boolean isFollowUpMultiple()
    {
        return followUpMultiple;
    }

    public void setFollowUpMultiple(boolean followUpMultiple)
    {
        this.followUpMultiple = followUpMultiple;
    }

    @Override
    public String toString()
    {
        // Follow-ups print recursively through List.toString, so nested questions appear inline on
        // a single line.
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
