/*
 * Carries a list of States on top of the fields from ApiResponseBase; the list stays null until
 * setStatesList stores the caller's reference.
 */
package edu.mit.atlas.domain.preferences;

import edu.mit.atlas.domain.api.ApiResponseBase;
import java.util.List;

public class StatesResponse extends ApiResponseBase {
    private List<States> statesList;

    public List<States> getStatesList() {
        return statesList;
    }

    public void setStatesList(List<States> statesList) {
        this.statesList = statesList;
    }

}
