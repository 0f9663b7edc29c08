/*
 * Read by Jackson with unknown properties skipped, so an error body with extra fields still yields
 * its message; a body without one leaves it null.
 */
package edu.mit.registration.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The body of an error reply: {"message": ...}.
 */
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
