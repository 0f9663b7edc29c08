/*
 * Names call outcomes with an HTTP code: SUCCESS 201, ERROR 400, and the three transport and URL
 * failures 0.
 */
package edu.mit.atlas.domain.api;

public enum ApiResponseStatus {
    SUCCESS(HttpHelper.RESPONSE_CREATED),
    CONNECTION_ERROR(0),
    HTTP_PROTOCOL_ERROR(0),
    ERROR(400),
    URL_MALFORMED(0);

    private final int httpCode;

    private ApiResponseStatus(int httpCode) {
        this.httpCode = httpCode;
    }

    public int getHttpCode() {
        return this.httpCode;
    }
}
