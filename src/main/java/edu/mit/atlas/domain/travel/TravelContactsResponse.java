/*
 * Holds the contacts that TravelApi.getContacts returns for a contact type and trip id.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class TravelContactsResponse extends ApiResponseBase {
    private List<TravelContact> contacts;

    public List<TravelContact> getContacts() {
        return contacts;
    }

    public void setContacts(List<TravelContact> contacts) {
        this.contacts = contacts;
    }

    /**
     * Output covers only the contacts list, not the base fields.
     */
    @Override
    public String toString() {
        return "TravelContactsResponse{" +
                "contacts=" + contacts +
                '}';
    }
}
