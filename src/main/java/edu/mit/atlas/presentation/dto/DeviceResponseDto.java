/*
 * Holds a device JSON reply: a maintMode flag, supported_versions as strings and
 * supported_features as nested FeatureDto entries. Unknown keys are ignored, and a missing
 * maintMode reads as false.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceResponseDto {
  /**
   * This key is spelled maintMode in camelCase, unlike the snake_case keys beside it, so the JSON
   * must use exactly that spelling.
   */
  @JsonProperty("maintMode")
  private boolean maintMode;

  @JsonProperty("supported_versions")
  private String[] supportedVersions;

  @JsonProperty("supported_features")
  private FeatureDto[] supportedFeatures;

  public DeviceResponseDto() {}

  public boolean isMaintMode() {
    return maintMode;
  }

  public void setMaintMode(boolean maintMode) {
    this.maintMode = maintMode;
  }

  public String[] getSupportedVersions() {
    return supportedVersions;
  }

  public void setSupportedVersions(String[] supportedVersions) {
    this.supportedVersions = supportedVersions;
  }

  public FeatureDto[] getSupportedFeatures() {
    return supportedFeatures;
  }

  public void setSupportedFeatures(FeatureDto[] supportedFeatures) {
    this.supportedFeatures = supportedFeatures;
  }

  /**
   * Arrays.toString prints null for an absent array. FeatureDto declares no toString, so its
   * elements print in the default Object form.
   */
  @Override
  public String toString() {
    return "DeviceResponseDto{"
        + "maintMode="
        + maintMode
        + ", supportedVersions="
        + Arrays.toString(supportedVersions)
        + ", supportedFeatures="
        + Arrays.toString(supportedFeatures)
        + '}';
  }
}
