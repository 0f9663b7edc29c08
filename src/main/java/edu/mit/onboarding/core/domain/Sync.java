/*
 * A Jackson data object with a job string and an answersMap list. When serialized, null fields are
 * left out and job is written before answersMap. Any JSON property not mapped to a field is stored
 * in additionalProperties and written back at the top level, so unknown fields survive a
 * read-then-write.
 */
package edu.mit.onboarding.core.domain;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Because answersMap starts as null, this setting leaves it out of the output until it is set.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "job",
    "answersMap"
})
public class Sync {

    @JsonProperty("job")
    private String job;
    @JsonProperty("answersMap")
    private List<AnswersMap> answersMap = null;
    // @JsonIgnore stops this map from being written as a nested object. The any-getter and
    // any-setter below handle its entries instead.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("job")
    public String getJob() {
        return job;
    }

    @JsonProperty("job")
    public void setJob(String job) {
        this.job = job;
    }

    @JsonProperty("answersMap")
    public List<AnswersMap> getAnswersMap() {
        return answersMap;
    }

    @JsonProperty("answersMap")
    public void setAnswersMap(List<AnswersMap> answersMap) {
        this.answersMap = answersMap;
    }

    // Returns the live map, so changes made by callers appear in the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public String toString() {
        return "Sync{" +
            "job='" + job + '\'' +
            ", answersMap=" + answersMap +
            ", additionalProperties=" + additionalProperties +
            '}';
    }
}
