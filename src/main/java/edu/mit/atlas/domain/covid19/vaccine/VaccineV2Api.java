/*
 * Declares the vaccine operations in one interface: image upload, vaccinations, companies,
 * documents, exemptions, flu shot proofs, the status flow and a reset. Reads return typed
 * responses, while most creates, updates and deletes return plain ApiResponseBase.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public interface VaccineV2Api {

    /**
     * The image arrives as raw bytes, with its content type and target URL passed alongside.
     */
    ApiResponseBase uploadImage(String imageUrl, byte[] imageData, String contentType);

    VaccinationResponse getVaccinations();
    ApiResponseBase createVaccinations(List<VaccinationPost> vaccinationPostList);

    VaccineCompanyResponse getCompanies();

    VaccineDocumentsResponse getDocuments();
    ApiResponseBase createDocuments(List<VaccineDocument> vaccineDocuments);
    ApiResponseBase updateDocument(VaccineDocument vaccineDocument);
    ApiResponseBase deleteDocument(String vaccineDocumentId);
    VaccineDocumentSignedUrlResponse getDocumentSignedUrl(String contentType);

    VaccineExemptionTypeResponse getExemptionTypes();
    VaccineExemptionResponse getExemption(String exemptionId);
    VaccineExemptionResponse createExemption(Exemption exemption);
    VaccineExemptionResponse updateExemption(Exemption exemption);
    ApiResponseBase deleteExemption(String exemptionId);
    VaccineExemptionProofPdfResponse downloadExemptionProofPdf(String pdfUrl);



    CreateFlushotProofResponse createFlushot(FlushotProofPost flushotProofPost);
    UpdateFlushotProofResponse updateFlushot(FlushotProofPost flushotProofPost);
    /**
     * Unlike the document and exemption deletes, which take an id string, this one takes the whole
     * FlushotProof.
     */
    ApiResponseBase deleteFlushot(FlushotProof flushotProof);

    VaccineStatusFlowResponse getVaccineStatusFlow();

    ApiResponseBase reset();
}
