/*
 * Base response fields plus the list of InterestType choices, kept as the same list reference the
 * setter receives; null until set.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import java.util.List;

/**
 * Reply of vaccine/prescreening/interest_type.
 */
public class InterestTypeResponse extends edu.mit.atlas.domain.api.ApiResponseBase {
    private List<InterestType> interestTypes;

    public List<InterestType> getInterestTypes() {
        return interestTypes;
    }

    public void setInterestTypes(List<InterestType> interestTypes) {
        this.interestTypes = interestTypes;
    }
}
