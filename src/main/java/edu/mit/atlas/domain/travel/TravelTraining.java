/*
 * Holds a single completion flag for travel training, false until set.
 */
package edu.mit.atlas.domain.travel;

public class TravelTraining {
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
