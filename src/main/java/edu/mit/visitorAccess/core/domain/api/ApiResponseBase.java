/*
 * Base result object for API calls: a caller records the HTTP code, raw body, status and any
 * error, and subclasses add the parsed payload on top. isError and isTokenExpired are worked out
 * from the stored code and message, so those must be set before either is asked.
 */
package edu.mit.visitorAccess.core.domain.api;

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
     * Any code outside 200–299 counts as an error, including the 0 of a freshly built object and
     * the 0 the status enum uses for connection failures; a 204 is not an error.
     */
    public boolean isError() {
        return (getHttpCode() < 200 || getHttpCode() > 299);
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
     * Two server replies mean an expired token: a 401 whose message equals the text exactly,
     * ignoring case, or a 403 whose message contains the phrase anywhere, ignoring case. The
     * message is read only for those two codes.
     */
    public boolean isTokenExpired(){
        if(httpCode == 401 && errorMessage.equalsIgnoreCase("The incoming token has expired")){
            return true;
        }else if(httpCode==403
                && errorMessage.toLowerCase().indexOf("access token has expired")>-1) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "ApiResponseBase{" + "\n"+
                "httpCode=" + httpCode +
                ", \nerrorMessage='" + errorMessage + '\'' +
                ", \nbodyRaw='" + bodyRaw + '\'' +
                ", \nstatus=" + status +
                '}';
    }
}
