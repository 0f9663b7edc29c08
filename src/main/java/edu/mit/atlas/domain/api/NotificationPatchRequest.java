/*
 * Carries a push id and whether the notification was delivered or read, the argument of
 * AltasCommonAPI.deviceNotificationPatch.
 */
package edu.mit.atlas.domain.api;

public class NotificationPatchRequest {
    /**
     * The constants are lower case, so their names are already the text form, e.g. "read".
     */
    public enum NotificationPatchOperation {
        delivered,
        read
    };

    private NotificationPatchOperation operation;
    private String pushId;

    public NotificationPatchOperation getOperation() {
        return operation;
    }

    public void setOperation(NotificationPatchOperation operation) {
        this.operation = operation;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
    }
}
