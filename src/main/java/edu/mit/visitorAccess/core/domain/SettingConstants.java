/*
 * Names for stored setting entries, each a string constant whose value repeats its own name. They
 * match by name the items the Settings interface saves and reads, such as the access token, base
 * URL, texts, invites and attestation vaccine answer and data.
 */
package edu.mit.visitorAccess.core.domain;

public class SettingConstants {
    public static final String ACCESS_TOKEN = "ACCESS_TOKEN";
    public static final String AUTH_ACCESS_CODE = "AUTH_ACCESS_CODE";
    public static final String REASON_FOR_NOT_GETTING_VACCINE = "REASON_FOR_NOT_GETTING_VACCINE";
    public static final String COVID19_ANSWERS = "COVID19_ANSWERS";
    public static final String QUESTIONS = "QUESTIONS";
    public static final String ACCOUNT_STATUS = "ACCOUNT_STATUS";
    public static final String ACTIVE_TAB = "ACTIVE_TAB";
    public static final String BASE_URL = "BASE_URL";
    public static final String INFO_SCREEN_SHOWN = "INFO_SCREEN_SHOWN";
    public static final String TEXTS = "TEXTS";
    public static final String INVITES = "INVITES";
    public static final String ATTESTATION_VACCINE_ANSWER = "ATTESTATION_VACCINE_ANSWER";
    public static final String ATTESTATION_VACCINE_DATA = "ATTESTATION_VACCINE_DATA";
}
