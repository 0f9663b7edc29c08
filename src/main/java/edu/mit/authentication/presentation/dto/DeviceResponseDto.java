/*
 * Jackson reads a device response into two arrays, supported version strings and FeatureDto
 * entries, and ignores unknown keys. toString prints both arrays element by element for logging.
 */
package edu.mit.authentication.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceResponseDto {

	@JsonProperty("supported_versions")
	private String[] supportedVersions;
	
	@JsonProperty("supported_features")
	private FeatureDto[] supportedFeatures;

	public String[] getSupportedVersions() {
		return supportedVersions;
	}

	public void setSupportedVersions(final String[] supportedVersions) {
		this.supportedVersions = supportedVersions;
	}

	public FeatureDto[] getSupportedFeatures() { return supportedFeatures; }

	public void setSupportedFeatures(FeatureDto[] supportedFeatures) { this.supportedFeatures = supportedFeatures; }

	/**
	 * Arrays.toString prints "null" for a missing array instead of throwing. Each FeatureDto is
	 * printed with Object's default toString, since that class defines none.
	 */
	@Override
	public String toString() {
		return "DeviceResponseDto{" +
				"supportedVersions=" + Arrays.toString(supportedVersions) +
				", supportedFeatures=" + Arrays.toString(supportedFeatures) +
				'}';
	}
}
