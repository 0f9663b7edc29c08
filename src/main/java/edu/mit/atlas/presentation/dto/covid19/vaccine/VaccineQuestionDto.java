/*
 * Describes one question as JSON, with its text, page, flags and display style. It can nest
 * follow-up questions of the same type, so a single instance may carry a whole tree of questions.
 * Jackson fills it through the no-arg constructor and the setters. The other constructors let code
 * build questions directly and leave every field they don't take at its default.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Unknown JSON keys are ignored, so extra keys sent with a question don't stop it from being read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineQuestionDto{ 
	@JsonProperty("id")
	private int id;
	@JsonProperty("text")
	private  String text;
	@JsonProperty("more_text")
	private  String  moreText;
	@JsonProperty("page")
	private  int page;
	@JsonProperty("required")
	private   boolean required;
	@JsonProperty("disqualify")
	private   boolean disqualify;
	@JsonProperty("style")
	private	  String  style;
	@JsonProperty("follow_up_multiple")
	private  boolean followUpMultiple;
	/**
	 * Each follow-up is itself a VaccineQuestionDto, so questions can nest to any depth; the list
	 * is null when the key is absent.
	 */
	@JsonProperty("follow_up_questions")
	private List<VaccineQuestionDto> followUpQuestions;
	/**
	 * Kept as a list of integers next to followUpQuestions; how they are matched to answers is
	 * left to the code that reads this DTO.
	 */
	@JsonProperty("follow_up_trigger")
	private List<Integer> followUpTrigger;

	/**
	 * Sets only the id and texts; page stays 0, the flags stay false, and style and both lists
	 * stay null.
	 */
	public VaccineQuestionDto(int id, String text, String moreText) {
		this.id = id;
		this.text = text;
		this.moreText = moreText;
	}

	public VaccineQuestionDto(int id, String text, String moreText, int page) {

		this.id = id;
		this.text = text;
		this.moreText = moreText;
		this.page = page;
	}

	/**
	 * Sets every scalar field except followUpMultiple, which stays false; the follow-up list and
	 * trigger list stay null until their setters are called.
	 */
	public VaccineQuestionDto(int id, String text, String moreText, int page, boolean required, boolean disqualify, String style) {
		this.id = id;
		this.text = text;
		this.moreText = moreText;
		this.page = page;
		this.required = required;
		this.disqualify = disqualify;
		this.style = style;
	}

	/**
	 * Jackson uses this no-arg constructor when deserializing, because none of the other
	 * constructors is annotated as a creator.
	 */
	public VaccineQuestionDto() {
	}

	/**
	 * Labels the output "QuestionDto" and puts each field on its own line. It recurses into
	 * followUpQuestions through their own toString, and leaves out followUpMultiple and
	 * followUpTrigger.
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
				"\n,                             style='" + style + '\'' +
				"\n,                             followUpQuestions=" + followUpQuestions +
				'}';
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

	public List<VaccineQuestionDto> getFollowUpQuestions() {
		return followUpQuestions;
	}

	public void setFollowUpQuestions(List<VaccineQuestionDto> followUpQuestions) {
		this.followUpQuestions = followUpQuestions;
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
}
