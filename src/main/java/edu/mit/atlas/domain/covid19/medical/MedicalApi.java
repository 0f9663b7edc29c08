/*
 * Contract for the app's medical operations: fetching test and vaccine result documents and test
 * results, reading unobserved-test status, saving close contacts and tests, and reading, saving
 * and deleting contact-tracing contacts. No method declares a checked exception. Each method
 * returns a response object, most of them ApiResponseBase or a subclass of it. The contact-tracing
 * calls chain through caseGuid: getContactTracingCaseContact takes the same string that
 * ContactTracingCase carries.
 */
package edu.mit.atlas.domain.covid19.medical;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.CloseContact;
import edu.mit.atlas.domain.covid19.Covid19TestResultResponse;
import edu.mit.atlas.domain.covid19.ManualTest;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingCaseResponse;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContact;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContactResponse;
import edu.mit.atlas.domain.covid19.vaccine.CovidVaccineProofPdfResponse;

public interface MedicalApi {
    /**
     * Both PDF getters return MedicalResultPdfResponse, whose saveToFiles writes the returned
     * bytes to app storage.
     */
    MedicalResultPdfResponse getMedicalLastResultPdf(boolean flu, String testguid);
    MedicalResultPdfResponse getVaccineResultPdf(String testGuid);
    CovidVaccineProofPdfResponse downloadVaccineProofPdf(String testGuid);
    Covid19TestResultResponse getTestResults(String type);
    /**
     * Overload without a type, beside the type version above.
     */
    Covid19TestResultResponse getTestResults();
    Covid19TestResultResponse getFlowResults(String flow);
    ApiResponseBase saveCloseContact(CloseContact closeContactRequest);
    ApiResponseBase saveUnobservedTest(UnobservedTest test);
    /**
     * Same as the one-argument overload, with an added pending flag.
     */
    ApiResponseBase saveUnobservedTest(UnobservedTest test, boolean pending);

    ApiResponseBase saveManualTest(ManualTest test);
    /**
     * Takes no identifier, so the implementation decides which pending test is meant.
     */
    ApiResponseBase deletePendingUnobservedTest();
    UnobservedStatusResponse getUnobservedStatus();
    ContactTracingCaseResponse getContactTracingCase();
    ContactTracingContactResponse getContactTracingCaseContact(String caseGuid);
    /**
     * Deletion takes the whole contact object rather than only its contactGuid.
     */
    ApiResponseBase deleteContactTracingCaseContact(ContactTracingContact contact);
    /**
     * isUpdate is passed separately from the contact and is not stored on
     * ContactTracingContact.
     */
    ApiResponseBase saveContactTracingCaseContact(ContactTracingContact contact, boolean isUpdate);
}
