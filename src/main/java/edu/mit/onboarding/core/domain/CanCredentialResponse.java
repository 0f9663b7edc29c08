/*
 * Extends the shared API response base with one CanCredential payload. The payload stays null
 * until it is set, and KioskApi.canCredential returns this type.
 */
package edu.mit.onboarding.core.domain;

import edu.mit.authentication.domain.api.ApiResponseBase;

public class CanCredentialResponse extends ApiResponseBase {
    private CanCredential canCredential;

    public CanCredential getCanCredential() {
        return canCredential;
    }

    public void setCanCredential(CanCredential canCredential) {
        this.canCredential = canCredential;
    }
}
