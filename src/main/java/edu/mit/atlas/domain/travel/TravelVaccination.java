/*
 * Holds a single completion flag for vaccination, false until set.
 */
package edu.mit.atlas.domain.travel;

public class TravelVaccination {
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
