/*
 * Outcome kinds for an API call, each with an HTTP code.
 */
package edu.mit.authentication.domain.api;

public enum ApiResponseStatus {
    /**
     * Only SUCCESS (201) and ERROR (400) carry real codes; the other three carry 0.
     */
    SUCCESS(201),
    CONNECTION_ERROR(0),
    HTTP_PROTOCOL_ERROR(0),
    ERROR(400),
    URL_MALFORMED(0);

    private final int httpCode;

    ApiResponseStatus(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
