/*
 * Carries a list of TravelState entries on top of the shared API response base.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelStatesResponse extends ApiResponseBase {
    private List<TravelState> states;

    public List<TravelState> getStates() {
        return states;
    }

    public void setStates(List<TravelState> states) {
        this.states = states;
    }

    @Override
    public String toString() {
        // Prints only the states list through its own toString; fields of the base class are left
        // out, and a null list shows as "null".
        return "TravelStatesResponse{" +
                "states=" + states +
                '}';
    }
}
