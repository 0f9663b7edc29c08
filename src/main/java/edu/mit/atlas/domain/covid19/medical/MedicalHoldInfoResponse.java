/*
 * Response wrapper carrying one MedicalHoldInfo alongside the ApiResponseBase fields.
 */
package edu.mit.atlas.domain.covid19.medical;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class MedicalHoldInfoResponse extends ApiResponseBase {
    private MedicalHoldInfo medicalHoldInfo;

    public MedicalHoldInfo getMedicalHoldInfo() {
        return medicalHoldInfo;
    }

    public void setMedicalHoldInfo(MedicalHoldInfo medicalHoldInfo) {
        this.medicalHoldInfo = medicalHoldInfo;
    }

    /**
     * MedicalHoldInfo has no toString override, so this prints its class name and hash code, not
     * its contents.
     */
    @Override
    public String toString() {
        return "MedicalHoldInfoResponse{" +
                "medicalHoldInfo=" + medicalHoldInfo +
                '}';
    }
}
