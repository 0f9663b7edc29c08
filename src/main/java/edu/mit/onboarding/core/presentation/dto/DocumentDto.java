/*
 * Plain bean for one document record. Because of the Jackson annotation, JSON properties that it
 * does not declare are skipped instead of failing the read. All five fields are strings, stored
 * without any check and null until set.
 */
package edu.mit.onboarding.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A document of a visiting-student task; s3SignedUrl is where its bytes are put or read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DocumentDto {

    private String fileName;
    private String fileType;
    /**
     * Kept apart from fileType, and nothing here checks that the two agree.
     */
    private String contentType;
    private String s3SignedUrl;
    /**
     * Free-form string; no status values are checked here.
     */
    private String status;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getS3SignedUrl() {
        return s3SignedUrl;
    }

    public void setS3SignedUrl(String s3SignedUrl) {
        this.s3SignedUrl = s3SignedUrl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Prints the five fields in declaration order, the signed URL included, and a null field
     * prints as null.
     */
    @Override
    public String toString() {
        return "DocumentDto{" +
                "fileName=" + fileName +
                ", fileType=" + fileType +
                ", contentType=" + contentType +
                ", s3SignedUrl=" + s3SignedUrl +
                ", status=" + status +
                '}';
    }
}
