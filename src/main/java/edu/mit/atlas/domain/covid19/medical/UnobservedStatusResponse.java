/*
 * Response wrapper carrying one UnobservedStatus alongside the ApiResponseBase fields;
 * MedicalApi.getUnobservedStatus returns this type.
 */
package edu.mit.atlas.domain.covid19.medical;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class UnobservedStatusResponse extends ApiResponseBase {
    private UnobservedStatus unobservedStatus;

    public UnobservedStatus getUnobservedStatus() {
        return unobservedStatus;
    }

    public void setUnobservedStatus(UnobservedStatus unobservedStatus) {
        this.unobservedStatus = unobservedStatus;
    }

    /**
     * Prints the nested status through UnobservedStatus.toString; inherited base fields are left
     * out.
     */
    @Override
    public String toString() {
        return "UnobservedStatusResponse{" +
                "unobservedStatus=" + unobservedStatus +
                '}';
    }
}
