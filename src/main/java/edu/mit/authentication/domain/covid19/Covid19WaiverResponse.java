/*
 * Wraps one Covid19Waiver in an ApiResponseBase. The no-arg constructor leaves the waiver null for
 * a later setWaiver, while the other constructor sets it at once.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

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

    @Override
    public String toString() {
        // This toString prints only the waiver and does not append super.toString(), so base class
        // fields do not appear in it.
        return "Covid19WaiverResponse{\n" +
                "                            waiver=" + waiver +
                "}";
    }
}
