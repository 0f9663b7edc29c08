/*
 * Carries a list of Acknowledge records on top of the ApiResponseBase fields. The list is null
 * until set.
 */
package edu.mit.atlas.domain.covid19;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class AcknowledgeResponse extends ApiResponseBase {

    private List<Acknowledge> acknowledgeList;

    public List<Acknowledge> getAcknowledgeList() {
        return acknowledgeList;
    }

    public void setAcknowledgeList(List<Acknowledge> acknowledgeList) {
        this.acknowledgeList = acknowledgeList;
    }

    @Override
    public String toString() {
        // Appends the base class's string after a space, so the base fields follow the list.
        return "AcknowledgeResponse{" +
                "acknowledgeList=" + acknowledgeList +
                "} " + super.toString();
    }
}
