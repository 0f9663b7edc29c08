package edu.mit.onboarding.core.domain.tasks;

/**
 * A link to further reading about a task.
 */
public class MoreInformation {

    private String text;
    private String url;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
