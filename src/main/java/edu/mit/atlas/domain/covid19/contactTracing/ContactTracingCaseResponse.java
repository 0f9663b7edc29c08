/*
 * Response wrapper that adds a list of contact-tracing cases to the ApiResponseBase fields; the
 * list stays null until setContactTracingCases is called.
 */
package edu.mit.atlas.domain.covid19.contactTracing;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class ContactTracingCaseResponse extends ApiResponseBase {
    private List<ContactTracingCase> contactTracingCases;

    public List<ContactTracingCase> getContactTracingCases() {
        return contactTracingCases;
    }

    public void setContactTracingCases(List<ContactTracingCase> contactTracingCases) {
        this.contactTracingCases = contactTracingCases;
    }
}
