/*
 * A Jackson-mapped body that pairs a job string with a list of AnswerDto entries, and skips
 * unknown JSON properties when reading.
 */
package edu.mit.onboarding.core.presentation.dto.tasks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown=true)
public class SyncDto {
    @JsonProperty("job")
    private String job;

    /**
     * The JSON key is answersMap while the field and accessors use answerMap. Jackson follows the
     * annotation, so renaming the Java field leaves the wire name unchanged.
     */
    @JsonProperty("answersMap")
    private List<AnswerDto> answerMap;

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public List<AnswerDto> getAnswerMap() {
        return answerMap;
    }

    public void setAnswerMap(List<AnswerDto> answerMap) {
        this.answerMap = answerMap;
    }

    @Override
    public String toString() {
        return "SyncDto{" +
                "job='" + job + '\'' +
                ", answerMap=" + answerMap +
                '}';
    }
}
