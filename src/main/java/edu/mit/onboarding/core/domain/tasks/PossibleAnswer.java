package edu.mit.onboarding.core.domain.tasks;

/**
 * An answer a user can give to a task; the action is what is sent to the server.
 */
public class PossibleAnswer {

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
