/*
 * Coarse outcomes of an API call, each paired with an HTTP code. The connection, protocol and
 * malformed-URL outcomes all use 0, so the code alone cannot tell them apart.
 */
package edu.mit.registration.core.domain.api;

public enum ApiResponseStatus {
    CREATED(201),
    SUCCESS(200),
    CONNECTION_ERROR(0),
    HTTP_PROTOCOL_ERROR(0),
    ERROR(400),
    AUTH_ERROR(403),
    URL_MALFORMED(0);

    private final int httpCode;

    ApiResponseStatus(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return httpCode;
    }
}
