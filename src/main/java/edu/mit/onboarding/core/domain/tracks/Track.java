package edu.mit.onboarding.core.domain.tracks;

import java.util.List;

/**
 * A user's onboarding track: overall progress and its categories of tasks.
 */
public class Track {

    private Progress progress;
    private List<Category> categories;

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }
}
