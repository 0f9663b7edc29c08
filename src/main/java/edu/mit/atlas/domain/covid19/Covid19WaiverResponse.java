/*
 * Wraps one Covid19Waiver in an API response type derived from ApiResponseBase.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class Covid19WaiverResponse extends ApiResponseBase {
    private Covid19Waiver waiver;

    public Covid19WaiverResponse() {
    }

    public Covid19WaiverResponse(Covid19Waiver waiver) {
        this.waiver = waiver;
    }

    public Covid19Waiver getWaiver() {
        return waiver;
    }

    public void setWaiver(Covid19Waiver waiver) {
        this.waiver = waiver;
    }

    /**
     * Prints only the waiver, on its own indented line, and does not append super.toString() as
     * the sibling response classes do.
     */
    @Override
    public String toString() {
        return "Covid19WaiverResponse{" +
                "\n                            waiver=" + waiver +
                '}';
    }
}
