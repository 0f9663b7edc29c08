/*
 * A Jackson-mapped progress summary made of three plain ints: task count, answered count and
 * completion percentage. Unknown JSON properties are ignored, and any of the three missing from
 * the JSON stays at the int default of 0.
 */
package edu.mit.onboarding.core.presentation.dto.tracks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ProgressDto {
    @JsonProperty("taskCount")
    private int taskCount;

    @JsonProperty("taskAnswerCount")
    private int taskAnswerCount;

    /**
     * No method here computes the percentage from the two counts. It holds whatever the JSON or
     * the setter supplied, so keeping it consistent with the counts is the caller's job.
     */
    @JsonProperty("taskCompletePercentage")
    private int taskCompletePercentage;

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int count) {
        this.taskCount = count;
    }

    public int getTaskAnswerCount() {
        return taskAnswerCount;
    }

    public void setTaskAnswerCount(int answerCount) {
        this.taskAnswerCount = answerCount;
    }

    public int getTaskCompletePercentage() {
        return taskCompletePercentage;
    }

    public void setTaskCompletePercentage(int percentage) {
        this.taskCompletePercentage = percentage;
    }
}
