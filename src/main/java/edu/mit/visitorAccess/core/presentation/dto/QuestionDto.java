/*
 * Models a survey question that can hold follow-up questions of its own type, which forms a tree.
 * Jackson fills it through the no-argument constructor and the setters, skipping unknown keys.
 * Code can instead use one of three constructors, each setting more fields than the last; any
 * field a constructor leaves out keeps its Java default.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionDto {
    /**
     * The id is an int, so a missing id key leaves 0, which cannot be told apart from a real id of
     * 0.
     */
    @JsonProperty("id")
    private int id;
    @JsonProperty("text")
    private String text;
    @JsonProperty("moreText")
    private String moreText;
    @JsonProperty("page")
    private int page;
    @JsonProperty("required")
    private boolean required;
    @JsonProperty("disqualify")
    private boolean disqualify;
    /**
     * No constructor sets disclaimer; only the setter or JSON can make it true.
     */
    @JsonProperty("disclaimer")
    private boolean disclaimer;
    @JsonProperty("style")
    private String style;

    /**
     * Each follow-up is a full QuestionDto, so the tree can nest to any depth; the list is null,
     * not empty, until it is set.
     */
    @JsonProperty("followUpQuestions")
    private List<QuestionDto> followUpQuestions;


    /**
     * Sets only id, text and moreText, leaving page at 0, the flags false, and style and
     * followUpQuestions null.
     */
    public QuestionDto(int id, String text, String moreText) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
    }

    public QuestionDto(int id, String text, String moreText, int page) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
        this.page = page;
    }

    /**
     * Sets every field except disclaimer and followUpQuestions.
     */
    public QuestionDto(int id, String text, String moreText, int page, boolean required, boolean disqualify, String style) {
        this.id = id;
        this.text = text;
        this.moreText = moreText;
        this.page = page;
        this.required = required;
        this.disqualify = disqualify;
        this.style = style;
    }

    /**
     * Puts each field on its own line with the comma leading. Follow-ups print through the list's
     * toString, which calls this method on each child, so a deep tree gives long output.
     */
    @Override
    public String toString() {
        return "QuestionDto{" +
            "\n                            id=" + id +
            "\n,                             text='" + text + '\'' +
            "\n,                             moreText='" + moreText + '\'' +
            "\n,                             page=" + page +
            "\n,                             required=" + required +
            "\n,                             disqualify=" + disqualify +
            "\n,                             disclaimer=" + disclaimer +
            "\n,                             style='" + style + '\'' +
            "\n,                             followUpQuestions=" + followUpQuestions +
            '}';
    }

    /**
     * Gives Jackson a no-argument constructor to call before it sets the fields, since none of the
     * other constructors is marked as a creator.
     */
    public QuestionDto() {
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

    public List<QuestionDto> getFollowUpQuestions() {
        return followUpQuestions;
    }

    public void setFollowUpQuestions(List<QuestionDto> followUpQuestions) {
        this.followUpQuestions = followUpQuestions;
    }

    public boolean isDisclaimer() {
        return disclaimer;
    }

    public void setDisclaimer(boolean disclaimer) {
        this.disclaimer = disclaimer;
    }
}
