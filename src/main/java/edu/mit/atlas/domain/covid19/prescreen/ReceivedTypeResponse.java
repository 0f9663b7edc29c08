/*
 * Carries a list of ReceivedType entries on top of the ApiResponseBase fields; the list is null
 * until set, and toString prints it via the list.
 */
package edu.mit.atlas.domain.covid19.prescreen;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.List;

public class ReceivedTypeResponse extends ApiResponseBase {
    /**
     * Package-private, so same-package classes can read it without the getter.
     */
    List<ReceivedType> receivedTypes;

    public List<ReceivedType> getReceivedTypes() {
        return receivedTypes;
    }

    public void setReceivedTypes(List<ReceivedType> receivedTypes) {
        this.receivedTypes = receivedTypes;
    }

    @Override
    public String toString() {
        return "ReceivedTypeResponse{" +
                "receivedTypes=" + receivedTypes +
                '}';
    }
}
