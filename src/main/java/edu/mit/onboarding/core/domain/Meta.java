package edu.mit.onboarding.core.domain;

/**
 * Where a task action leads: the path (a full URL) and the label of its button.
 */
public class Meta {

    private String path;
    private String label;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
