/*
 * Carries a single TravelProgress on top of the shared API response base.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelProgressResponse extends ApiResponseBase {
    private TravelProgress progress;

    public TravelProgress getProgress() {
        return progress;
    }

    public void setProgress(TravelProgress progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // Prints only the progress field, rendering a null value as "null"; fields of the base
        // class are left out.
        return "TravelProgressResponse{" +
                "progress=" + progress +
                '}';
    }
}
