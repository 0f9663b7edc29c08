/*
 * Declares document operations for a visiting student, each keyed by the student's UUID string.
 * Fetching a document and uploading document changes return the document details response.
 * Approval updates and raw file uploads return only the base response.
 */
package edu.mit.onboarding.core.domain;

import edu.mit.authentication.domain.api.ApiResponseBase;
import edu.mit.onboarding.core.presentation.dto.OnboardingDocumentDto;
import edu.mit.onboarding.core.presentation.dto.UpdateDocumentRequestDto;

public interface VisitingStudentsApi {

    GetDocumentDetailsResponse fetchDocument(String visitingStudentUUID);

    ApiResponseBase updateDocumentApprovalStatus(String visitingStudentUUID, UpdateDocumentRequestDto updateDocumentRequestDto);

    GetDocumentDetailsResponse uploadDocumentChanges(String visitingStudentUUID, OnboardingDocumentDto onboardingDocumentDto);

    ApiResponseBase uploadFile(String visitingStudentUUID, byte[] fileData);


}
