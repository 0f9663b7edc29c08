/*
 * Key names for the stored access token and account status settings.
 */
package edu.mit.registration.core.domain;

public class SettingConstants {

    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String ACCOUNT_STATUS = "ACCOUNT_STATUS";
}
