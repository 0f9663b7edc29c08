/*
 * One entry of DeviceResponseDto's supported_features: a version string paired with the names of
 * the features for that version, read by Jackson with unknown keys ignored.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureDto {

	@JsonProperty("version")
	private String version;

	@JsonProperty("feature_list")
	private String[] featureList;

	public String[] getFeatureList() {
		return featureList;
	}

	public void setFeatureList(String[] featureList) {
		this.featureList = featureList;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
