/*
 * Pairs a version string with the feature_list names available for it, and DeviceResponseDto holds
 * an array of these. Missing keys stay null, and getFeatureList returns the stored array itself.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureDto {
  @JsonProperty("version")
  private String version;

  @JsonProperty("feature_list")
  private String[] featureList;

  public FeatureDto() {}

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
