/*
 * Wraps the single TravelContact that TravelApi.addOrUpdateContact returns.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class TravelContactResponse extends ApiResponseBase {
    private TravelContact contact;

    public TravelContact getContact() {
        return contact;
    }

    public void setContact(TravelContact contact) {
        this.contact = contact;
    }

    /**
     * Output covers only the contact, not the base fields.
     */
    @Override
    public String toString() {
        return "TravelContactResponse{" +
                "contact=" + contact +
                '}';
    }
}
