/*
 * Base result holder for HTTP calls: HTTP code, raw body, status, error message and cause, plus
 * checks derived from them.
 */
package edu.mit.authentication.domain.api;

/**
 * Parent class for all API result responses from calls to HTTP
 */
public class ApiResponseBase {

    private int httpCode;
    private String errorMessage;
    private String bodyRaw;
    private ApiResponseStatus status;
    private Throwable errorDetail;

    /**
     * get http return code
     *
     * @return the http response code
     */
    public int getHttpCode() {
        return httpCode;

    }

    public void setHttpCode(int responseCode) {
        this.httpCode = responseCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    /**
     * Any code outside 200–299 counts as an error, so 201 and 204 pass while 302 and an unset 0
     * fail.
     */
    public boolean isError() {
        return getHttpCode() < 200 || getHttpCode() > 299;
    }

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


    public boolean isTokenExpired() {
        // Both parts must hold: a 401 whose message matches this text, ignoring case. Any other
        // 401 message returns false.
        return httpCode == 401 && "The incoming token has expired".equalsIgnoreCase(errorMessage);
    }

    @Override
    public String toString() {
        // errorDetail is not included in this text.
        return "ApiResponseBase{" +
                "\nhttpCode=" + httpCode +
                ", \nerrorMessage='" + errorMessage + '\'' +
                ", \nbodyRaw='" + bodyRaw + '\'' +
                ", \nstatus=" + status +
                '}';
    }
}
