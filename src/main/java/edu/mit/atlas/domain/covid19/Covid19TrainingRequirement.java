/*
 * Mutable record of one requirement: three text fields and a completed flag, each with a getter
 * and setter.
 */
package edu.mit.atlas.domain.covid19;

/**
 * A training the pass requires, with its link and whether it is done.
 */
public class Covid19TrainingRequirement {
    private String id;
    private String label;
    private String link;
    /**
     * A primitive, so an unset value reads as false, meaning not completed. The link is stored as
     * text and is never checked to be a URL.
     */
    private boolean completed;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
