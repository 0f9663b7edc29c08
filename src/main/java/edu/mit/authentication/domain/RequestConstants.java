/*
 * Distinct integer request codes for telling request results apart. The private constructor
 * prevents instantiation.
 */
package edu.mit.authentication.domain;

public class RequestConstants {
    public static final int REQUEST_SSOLOGIN = 9001;
    public static final int REQUEST_FCM_NOTIFICATION = 8001;
    public static final int REQUEST_PERMISSION_WRITE_EXTERNAL = 10001;


    private RequestConstants(){ }
}
