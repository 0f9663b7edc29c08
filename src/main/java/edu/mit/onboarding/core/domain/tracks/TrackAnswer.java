/*
 * Text and action pair with the same shape as PossibleAnswer but a separate type, so neither can
 * be passed where the other is expected.
 */
package edu.mit.onboarding.core.domain.tracks;

public class TrackAnswer {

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
