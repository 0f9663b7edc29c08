/*
 * Carries one text entry bound by Jackson: an app id, a text id, an assignment type id and the
 * text itself. All four are strings, with camelCase keys matching the field names. The accessors
 * only read and write the fields.
 */
package edu.mit.atlas.presentation.dto.texts;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown keys in the payload are skipped rather than failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TextDataDto
{
	@JsonProperty("appId")
	private String appId;
	@JsonProperty("textId")
	private String textId;
	@JsonProperty("assignmentTypeId")
	private String assignmentTypeId;
	@JsonProperty("text")
	private String text;

	public TextDataDto()
	{

	}

	public String getAppId()
	{
		return appId;
	}

	public void setAppId(String appId)
	{
		this.appId = appId;
	}

	public String getTextId()
	{
		return textId;
	}

	public void setTextId(String textId)
	{
		this.textId = textId;
	}

	public String getAssignmentTypeId()
	{
		return assignmentTypeId;
	}

	public void setAssignmentTypeId(String assignmentTypeId)
	{
		this.assignmentTypeId = assignmentTypeId;
	}

	public String getText()
	{
		return text;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	@Override
	public String toString()
	{
		// Each value is single-quoted, and a null field prints as 'null'.
		return "TextDto{"
			+ "appId='" + appId + '\''
			+ ", textId='" + textId + '\''
			+ ", assignmentTypeId='" + assignmentTypeId + '\''
			+ ", text='" + text + '\''
			+ '}';
	}
}
