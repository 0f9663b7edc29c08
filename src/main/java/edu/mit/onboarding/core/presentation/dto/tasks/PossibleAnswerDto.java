/*
 * One answer a task offers, with its display text and action string; TaskDto lists these, and
 * TaskTrackDto holds one as its answer.
 */
package edu.mit.onboarding.core.presentation.dto.tasks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PossibleAnswerDto {

    private String text;
    private String action;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
