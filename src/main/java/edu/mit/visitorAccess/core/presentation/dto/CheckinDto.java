/*
 * Carries the outcome of a check-in as JSON: a success flag, a message and the visitor it
 * concerns, all read and written by Jackson through the annotated fields and plain getters and
 * setters.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CheckinDto {
    @JsonProperty("success")
    private boolean success;

    @JsonProperty("message")
    private String message;

    /**
     * Nested VisitorDto; it stays null when the JSON has no visitor key, so callers must check it
     * before reading its fields.
     */
    @JsonProperty("visitor")
    private VisitorDto visitor;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }


    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public VisitorDto getVisitor() {
        return visitor;
    }

    public void setVisitor(VisitorDto visitor) {
        this.visitor = visitor;
    }

    @Override
    public String toString() {
        return "CheckinDto{" +
            "success=" + success +
            ", message=" + message +
            ", visitor=" + visitor +
            '}';
    }
}
