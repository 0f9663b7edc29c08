/*
 * Adds an OnboardingDocumentDto payload to the shared API response base. VisitingStudentsApi
 * returns this type both when fetching a document and when uploading document changes, and the
 * payload stays null until set.
 */
package edu.mit.onboarding.core.domain;

import edu.mit.authentication.domain.api.ApiResponseBase;
import edu.mit.onboarding.core.presentation.dto.OnboardingDocumentDto;

public class GetDocumentDetailsResponse extends ApiResponseBase {
    private OnboardingDocumentDto onboardingDocumentDto;

    public void setOnboardingDocumentDto(OnboardingDocumentDto onboardingDocumentDto){
        this.onboardingDocumentDto = onboardingDocumentDto;
    }

    public OnboardingDocumentDto getOnboardingDocumentDto(){
        return onboardingDocumentDto;
    }
}
