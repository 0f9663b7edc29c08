/*
 * Jackson target for an error body: only message is kept, and other properties are skipped instead
 * of failing the read.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApiErrorMessageDto {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
