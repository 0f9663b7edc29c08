/*
 * Pairs an answer on a task with the time it was updated; TaskDto holds one of these as its track.
 */
package edu.mit.onboarding.core.presentation.dto.tracks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskTrackDto {

    /**
     * Reuses PossibleAnswerDto, so this answer has the same text and action fields as the offered
     * choices; updatedDate stays an unparsed string.
     */
    private edu.mit.onboarding.core.presentation.dto.tasks.PossibleAnswerDto answer;
    private String updatedDate;

    public edu.mit.onboarding.core.presentation.dto.tasks.PossibleAnswerDto getAnswer() {
        return answer;
    }

    public void setAnswer(edu.mit.onboarding.core.presentation.dto.tasks.PossibleAnswerDto answer) {
        this.answer = answer;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
