/*
 * A message and a success flag on top of whatever ApiResponseBase carries, mirroring
 * KrbCreateResponseDto field for field.
 */
package edu.mit.registration.core.domain.kerberos;

import edu.mit.registration.core.domain.api.ApiResponseBase;

public class KerberosCreateResponse extends ApiResponseBase {

    private String message;
    /**
     * Primitive, so it stays false unless set.
     */
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
