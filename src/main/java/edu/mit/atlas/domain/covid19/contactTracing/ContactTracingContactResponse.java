/*
 * Response wrapper carrying the contacts of a case alongside the ApiResponseBase fields; the list
 * is null until set.
 */
package edu.mit.atlas.domain.covid19.contactTracing;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class ContactTracingContactResponse extends ApiResponseBase {
    private List<ContactTracingContact> contactTracingContacts;

    public List<ContactTracingContact> getContactTracingContacts() {
        return contactTracingContacts;
    }

    public void setContactTracingContacts(List<ContactTracingContact> contactTracingContacts) {
        this.contactTracingContacts = contactTracingContacts;
    }

    /**
     * Prints only the contact list, with each element rendered through
     * ContactTracingContact.toString; inherited base fields are not included.
     */
    @Override
    public String toString() {
        return "ContactTracingContactResponse{" +
                "contactTracingContacts=" + contactTracingContacts +
                '}';
    }
}
