/*
 * Wraps one Covid19Status in the shared API response base. toString prints the status, then
 * appends the base class's own text.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class Covid19StatusResponse extends ApiResponseBase{
    private Covid19Status covid19Status;

    public Covid19Status getCovid19Status() {
        return covid19Status;
    }

    public void setCovid19Status(Covid19Status covid19Status) {
        this.covid19Status = covid19Status;
    }

    @Override
    public String toString() {
        return "Covid19StatusResponse{" +
                "covid19Status=" + covid19Status +
                "} " + super.toString();
    }
}
