/*
 * One message string on top of whatever ApiResponseBase carries, mirroring PasswordSetResponseDto.
 */
package edu.mit.registration.core.domain.password;

import edu.mit.registration.core.domain.api.ApiResponseBase;

public class PasswordSetResponse extends ApiResponseBase {

    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
