/*
 * Carries a decision on a document as a Jackson bean, with unknown JSON properties skipped rather
 * than failing the read.
 */
package edu.mit.onboarding.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An approval decision: status "A" or "R" and its reason.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UpdateDocumentRequestDto {

    private String status;
    /**
     * Reached only through the accessors; nothing here checks status against any set of codes, so
     * any string passes through unchanged.
     */
    private String statusComment;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusComment() {
        return statusComment;
    }

    public void setStatusComment(String statusComment) {
        this.statusComment = statusComment;
    }
}
