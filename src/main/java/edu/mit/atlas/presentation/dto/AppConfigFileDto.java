/*
 * Carries a JSON document holding an active_stage string and a configs array of AppConfigDto
 * entries. Jackson builds it through the no-argument constructor and the setters, and skips any
 * key the class does not declare instead of failing the read.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfigFileDto {
    @JsonProperty("active_stage")
    private String activeStage;

    @JsonProperty("configs")
    private List<AppConfigDto> configs;

    public AppConfigFileDto() {
    }

    public String getActiveStage() {
        return activeStage;
    }

    public void setActiveStage(String activeStage) {
        this.activeStage = activeStage;
    }

    public List<AppConfigDto> getConfigs() {
        return configs;
    }

    public void setConfigs(List<AppConfigDto> configs) {
        this.configs = configs;
    }
}
