/*
 * Bean naming a push message by pushId and the operation to apply to it.
 */
package edu.mit.authentication.domain.api;

public class NotificationPatchRequest {

    /**
     * Constants are lowercase, so Jackson's default enum handling writes them as "delivered" and
     * "read".
     */
    public enum NotificationPatchOperation {
        delivered,
        read
    }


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
