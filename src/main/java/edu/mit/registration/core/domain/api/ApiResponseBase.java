/*
 * Holds the outcome of one HTTP call: the raw body, a coarse status, the HTTP code, an error
 * message and any exception. Whether the call failed is judged from the HTTP code alone, not from
 * status. HttpHelper.setErrorResponse fills in the status and message from an error body.
 */
package edu.mit.registration.core.domain.api;

public class ApiResponseBase  {
    private String          bodyRaw;
    private ApiResponseStatus status;
    private int httpCode;
    private String errorMessage;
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
     * was there an error?
     * @return true if there was an error
     */
    public boolean isError() {
        // Any code outside 200..299 counts as an error. That includes the default 0, so a response
        // whose code was never set reports an error.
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

    /**
     * is the user's token expired?
     * @return true if expired, otherwise false
     */
    public boolean isTokenExpired() {
        // Expiry needs both code 401 and exactly this message, compared ignoring case. A 401 with
        // any other message returns false.
        return getHttpCode() == 401
                && "The incoming token has expired".equalsIgnoreCase(getErrorMessage());
    }

    @Override
    public String toString() {
        // errorDetail is left out, so a printed response does not show the exception.
        return "ApiResponseBase{" +
                "\nhttpCode=" + httpCode +
                ", \nerrorMessage='" + errorMessage + '\'' +
                ", \nbodyRaw='" + bodyRaw + '\'' +
                ", \nstatus=" + status +
                '}';
    }
}
