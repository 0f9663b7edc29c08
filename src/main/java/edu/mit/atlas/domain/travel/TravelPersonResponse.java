/*
 * Wraps the TravelPerson that TravelApi.getPerson looks up by krbName.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelPersonResponse extends ApiResponseBase {
    private TravelPerson person;

    public TravelPerson getPerson() {
        return person;
    }

    public void setPerson(TravelPerson person) {
        this.person = person;
    }

    /**
     * Prints only the person, not the base fields.
     */
    @Override
    public String toString() {
        return "TravelPersonResponse{" +
                "person=" + person +
                '}';
    }
}
