/*
 * Carries a list of RejectionReason entries on top of ApiResponseBase; the list field starts null
 * and has only a plain getter and setter.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineRejectionReasonsResponse extends ApiResponseBase {
    private List<RejectionReason> rejectionReasonList;

    public List<RejectionReason> getRejectionReasonList() {
        return rejectionReasonList;
    }

    public void setRejectionReasonList(List<RejectionReason> rejectionReasonList) {
        this.rejectionReasonList = rejectionReasonList;
    }
}
