package edu.mit.onboarding.core.domain.tasks;

/**
 * A result of a sync job and the action it stands for.
 */
public class Answer {

    private String result;
    private String action;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
