/*
 * Represents one question for Jackson: id, text, extra text, page number, required and disqualify
 * flags, a style string, and a nested list of follow-up questions of the same type, so questions
 * can form a tree of any depth. Jackson builds it through the no-argument constructor, and code
 * can use three constructors that each fill more fields than the last. Unknown JSON keys are
 * ignored.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class QuestionDto {
    @JsonProperty("id")
    private int id;
    @JsonProperty("text")
    private String text;
    @JsonProperty("more_text")
    private String moreText;
    @JsonProperty("page")
    private int page;
    @JsonProperty("required")
    private boolean required;
    @JsonProperty("disqualify")
    private boolean disqualify;
    @JsonProperty("style")
    private String style;
    /**
     * Set only through setFollowUpQuestions or deserialization; no constructor touches it, so it
     * is null unless the JSON carries follow_up_questions.
     */
    @JsonProperty("follow_up_questions")
    private List<QuestionDto> followUpQuestions;

    /**
     * Leaves page at 0, required and disqualify false, and style null.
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
     * Sets every field except followUpQuestions.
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

    @Override
    public String toString() {
        // Follow-ups print through the list's toString, which calls this method on each child. A
        // question with one follow-up therefore embeds the child's full QuestionDto{...} block,
        // using the same fixed indentation at every depth.
        return "QuestionDto{\n" +
                "                            id=" + id + "\n" +
                ",                             text='" + text + '\'' + "\n" +
                ",                             moreText='" + moreText + '\'' + "\n" +
                ",                             page=" + page + "\n" +
                ",                             required=" + required + "\n" +
                ",                             disqualify=" + disqualify + "\n" +
                ",                             style='" + style + '\'' + "\n" +
                ",                             followUpQuestions=" + followUpQuestions +
                '}';
    }

    /**
     * Explicit because the other constructors remove the implicit default constructor that Jackson
     * needs for deserialization.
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
}
