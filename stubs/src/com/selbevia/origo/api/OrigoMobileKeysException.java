// STAND-IN: Origo mobile-keys SDK (a vendor SDK driving the phone's NFC/BLE credential; not served).
// A plain stand-in that lets the app run: startup completes, no keys are issued, no reader is found.
package com.selbevia.origo.api;

public class OrigoMobileKeysException extends Exception {
    public enum ErrorCode { INTERNAL_ERROR, SERVER_UNREACHABLE, SDK_BUSY, INVALID_INVITATION_CODE, DEVICE_NOT_ELIGIBLE }

    private final ErrorCode errorCode;

    public OrigoMobileKeysException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public String getCauseMessage() {
        return getMessage();
    }
}
