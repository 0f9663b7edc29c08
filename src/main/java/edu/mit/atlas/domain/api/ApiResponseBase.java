/*
 * Holds the outcome of one API call: status code, raw body, parsed error message, status and any
 * caught throwable. Error and token-expiry checks are derived from these fields, and subclasses
 * add typed payloads.
 */
package edu.mit.atlas.domain.api;

public class ApiResponseBase {
    private int httpCode;
    private String errorMessage;
    private String bodyRaw;
    private ApiResponseStatus status;
    private Throwable errorDetail;

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Anything outside 200–299 counts as an error, e.g. 0 or 304 is an error and 204 is not.
     */
    public boolean isError() { return this.getHttpCode() < HttpHelper.RESPONSE_OK || this.getHttpCode() > 299; }

    public ApiResponseStatus getStatus() {
        return status;
    }

    public void setStatus(ApiResponseStatus status) {
        this.status = status;
    }

    public String getBodyRaw() {
        return bodyRaw;
    }

    public void setBodyRaw(String bodyRaw) {
        this.bodyRaw = bodyRaw;
    }

    public Throwable getErrorDetail() {
        return errorDetail;
    }

    public void setErrorDetail(Throwable errorDetail) {
        this.errorDetail = errorDetail;
    }

    /**
     * Both parts must hold: code 401, and exactly this message, ignoring case. setErrorResponse
     * copies the message from the parsed body.
     */
    public boolean isTokenExpired() { return httpCode == 401 && "The incoming token has expired".equalsIgnoreCase(errorMessage); }

    /**
     * errorDetail is left out of the text.
     */
    @Override
    public String toString() {
        return "ApiResponseBase{" +
                "\nhttpCode=" + httpCode +
                ", \nerrorMessage='" + errorMessage + '\'' +
                ", \nbodyRaw='" + bodyRaw + '\'' +
                ", \nstatus=" + status +
                '}';
    }
}
