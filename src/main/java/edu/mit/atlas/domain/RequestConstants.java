/*
 * Integer request codes for sign-in, deep links, the write permission and the notification pending
 * intent and id; the private constructor prevents instances.
 */
package edu.mit.atlas.domain;

public class RequestConstants {

    public static final int REQUEST_SSOLOGIN = 9001;

    public static final int REQUEST_DEEP_LINK = 7001;

    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL = 10001;

    public static final int REQUEST_FCM_NOTIFICATION = 8001;

    private RequestConstants() {
    }

}
