/*
 * Response body adding one Track to ApiResponseBase; getTrack returns null until setTrack runs.
 */
package edu.mit.onboarding.core.domain.tracks;

import edu.mit.authentication.domain.api.ApiResponseBase;

public class TrackAllResponse extends ApiResponseBase {

    private Track track;

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}
