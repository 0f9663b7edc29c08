/*
 * Carries the vaccination completion flag on top of the ApiResponseBase fields; the flag is false
 * when never set.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelVaccinationResponse extends ApiResponseBase {
    private boolean completed;

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
