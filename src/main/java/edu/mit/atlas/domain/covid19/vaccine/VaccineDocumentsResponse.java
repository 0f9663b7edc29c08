/*
 * Carries a list of VaccineDocument entries in an ApiResponseBase response; the list is null until
 * setDocuments is called.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class VaccineDocumentsResponse extends ApiResponseBase {
    private List<VaccineDocument> documents;

    public List<VaccineDocument> getDocuments() {
        return documents;
    }

    public void setDocuments(List<VaccineDocument> documents) {
        this.documents = documents;
    }
}
