/*
 * Jackson maps a JSON object with an "active_stage" string and a "configs" list of AppConfigDto
 * onto this holder and ignores any other keys.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigFileDto {

	@JsonProperty("active_stage")
	private String activeStage;

	/**
	 * A missing "configs" key leaves this list null.
	 */
	@JsonProperty("configs")
	private List<AppConfigDto> configs;

	public String getActiveStage() {
		return activeStage;
	}

	public void setActiveStage(final String activeStage) {
		this.activeStage = activeStage;
	}

	public List<AppConfigDto> getConfigs() {
		return configs;
	}

	public void setConfigs(final List<AppConfigDto> configs) {
		this.configs = configs;
	}

}
