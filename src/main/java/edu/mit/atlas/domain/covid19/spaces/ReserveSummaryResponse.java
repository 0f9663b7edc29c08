/*
 * Wraps a single ReserveSummary in an ApiResponseBase; the summary is null until setSummary is
 * called.
 */
package edu.mit.atlas.domain.covid19.spaces;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class ReserveSummaryResponse extends ApiResponseBase {
    ReserveSummary summary;

    public ReserveSummary getSummary() {
        return summary;
    }

    public void setSummary(ReserveSummary summary) {
        this.summary = summary;
    }

}
