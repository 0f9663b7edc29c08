/*
 * A text and action pair shaped like PossibleAnswerDto but a separate class, so values of one
 * cannot be assigned to the other without copying.
 */
package edu.mit.onboarding.core.presentation.dto.tracks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackAnswerDto {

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
