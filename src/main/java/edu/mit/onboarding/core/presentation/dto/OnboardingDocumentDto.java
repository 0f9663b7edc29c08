/*
 * Carries an onboarding document task as Jackson reads it from JSON. It holds the task id, the
 * enabled and completed flags, a document count limit, the accepted content types, a status with
 * its comment, and the document list. Jackson builds the object with the empty constructor and
 * fills it through the setters. The getters return the stored lists as they are, and toString
 * renders every field.
 */
package edu.mit.onboarding.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Jackson skips any JSON property that has no matching setter, so an unexpected property does not
 * make the whole read fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OnboardingDocumentDto {
    private String onboardingTaskId;
    private boolean enabled;
    private boolean completed;
    private int documentCountLimit;
    private List<String> acceptedDocumentContentTypes;
    private String status;
    private String statusComment;
    private List<DocumentDto> documents;

    /**
     * Jackson creates the object through this no-argument constructor before it calls the setters.
     */
    public OnboardingDocumentDto() {
        // no op
    }

    public void setOnboardingTaskId(String val) {
        onboardingTaskId = val;
    }

    public String getOnboardingTaskId() {
        return onboardingTaskId;
    }

    public void setEnabled(boolean val) {
        enabled = val;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setCompleted(boolean val) {
        completed = val;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setDocumentCountLimit(int val) {
        documentCountLimit = val;
    }

    public int getDocumentCountLimit() {
        return documentCountLimit;
    }

    public void setAcceptedDocumentContentTypes(List<String> val) {
        acceptedDocumentContentTypes = val;
    }

    public List<String> getAcceptedDocumentContentTypes() {
        return acceptedDocumentContentTypes;
    }

    public void setStatus(String val) {
        status = val;
    }

    public String getStatus() {
        return status;
    }

    public void setStatusComment(String val) {
        statusComment = val;
    }

    public String getStatusComment() {
        return statusComment;
    }

    public void setDocuments(List<DocumentDto> val) {
        documents = val;
    }

    public List<DocumentDto> getDocuments() {
        return documents;
    }

    @Override
    public String toString() {
        // String fields are printed in quotes and null fields print as null. The document list
        // uses its own toString, so the detail shown for each document comes from DocumentDto.
        return "OnboardingDocumentDto{" +
                "onboardingTaskId='" + onboardingTaskId + '\'' +
                ", enabled=" + enabled +
                ", completed=" + completed +
                ", documentCountLimit=" + documentCountLimit +
                ", acceptedDocumentContentTypes=" + acceptedDocumentContentTypes +
                ", status='" + status + '\'' +
                ", statusComment='" + statusComment + '\'' +
                ", documents=" + documents +
                '}';
    }
}
