/*
 * Generic holder that pairs the base response fields with one object typed as T.
 */
package edu.mit.atlas.domain.api;

/**
 * Answer of BaseApi.sendApiRequest: the base fields and the mapped response object.
 */
public class ApiResponse<T> extends ApiResponseBase {
    private T responseObject;

    public T getResponseObject() {
        return responseObject;
    }

    @SuppressWarnings("unchecked")
    public void setResponseObject(Object responseObject) {
        this.responseObject = (T) responseObject;
    }

    @Override
    public String toString() {
        // Prints the response object first, then the base class's own text.
        return "ApiResponse{" +
                "responseObject=" + responseObject +
                "} " + super.toString();
    }
}
