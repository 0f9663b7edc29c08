/*
 * Wraps a list of Acknowledge entries with the shared ApiResponseBase fields. The list starts null
 * until set.
 */
package edu.mit.authentication.domain.covid19;

import edu.mit.authentication.domain.api.ApiResponseBase;

import java.util.List;

public class AcknowledgeResponse extends ApiResponseBase {
    private List<Acknowledge> acknowledgeList;

    public List<Acknowledge> getAcknowledgeList() {
        return acknowledgeList;
    }

    public void setAcknowledgeList(List<Acknowledge> acknowledgeList) {
        this.acknowledgeList = acknowledgeList;
    }

    /**
     * Appends the base class's toString after the list, so both parts appear in one line of
     * output.
     */
    @Override
    public String toString() {
        return "AcknowledgeResponse{" +
                "acknowledgeList=" + acknowledgeList +
                "} " + super.toString();
    }
}
