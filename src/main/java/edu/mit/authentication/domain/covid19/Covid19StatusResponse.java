/*
 * Wraps a Covid19Status with the shared ApiResponseBase fields. The status starts null until set.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

public class Covid19StatusResponse extends ApiResponseBase {
    private Covid19Status covid19Status;

    public Covid19Status getCovid19Status() {
        return covid19Status;
    }

    public void setCovid19Status(Covid19Status covid19Status) {
        this.covid19Status = covid19Status;
    }

    /**
     * Appends the base class's toString after the status.
     */
    @Override
    public String toString() {
        return "Covid19StatusResponse{" +
                "covid19Status=" + covid19Status +
                "} " + super.toString();
    }
}
