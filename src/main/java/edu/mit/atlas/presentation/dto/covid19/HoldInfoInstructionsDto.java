/*
 * Describes one hold instruction entry from JSON: a period, an icon id, a description text id and
 * a selected flag.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class HoldInfoInstructionsDto {

	/**
	 * The fields have package access, so other classes in this package can read or change them
	 * without the getters; Jackson binds them by the annotated keys.
	 */
	@JsonProperty("period") String period;
	@JsonProperty("icon_id") String iconId;
	@JsonProperty("description_text_id") String descriptionTextId;
	/**
	 * Reads as false when selected is absent.
	 */
	@JsonProperty("selected") boolean selected;

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getIconId() {
		return iconId;
	}

	public void setIconId(String iconId) {
		this.iconId = iconId;
	}

	public String getDescriptionTextId() {
		return descriptionTextId;
	}

	public void setDescriptionTextId(String descriptionTextId) {
		this.descriptionTextId = descriptionTextId;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public String toString() {
		// Lists all four fields on one line, quoting the strings.
		return "HoldInfoInstructionsDto{" +
				"period='" + period + '\'' +
				", iconId='" + iconId + '\'' +
				", descriptionTextId='" + descriptionTextId + '\'' +
				", selected=" + selected +
				'}';
	}
}
