/*
 * Holds the string keys and time spans shared by the settings code, grouped loosely by subject:
 * authentication, status flags, COVID-19 and vaccine data, prescreen lists, contact tracing and
 * travel, and splash-screen flags. Every string value equals its constant name except two,
 * AUTH_ID_TOKEN and TEXTS_BY_APP_ID. Renaming a constant therefore leaves its key string
 * unchanged, while editing a value changes the key itself. The three int constants are millisecond
 * durations.
 */
package edu.mit.atlas.domain;

public class SettingConstants {
    /**
     * Keys named after the profile, diploma and event subjects that the Settings save and get
     * methods handle.
     */
    public static final String PROFILE = "PROFILE";
    public static final String DIPLOMAS = "DIPLOMAS";
    public static final String EVENTS = "EVENTS";

    public static final String AUTH_CODE = "AUTH_CODE";
    public static final String AUTH_TOKEN_TYPE = "AUTH_TOKEN_TYPE";
    public static final String AUTH_ACCESS_CODE = "AUTH_ACCESS_CODE";
    /**
     * The key string is "AUTH_TOKEN", not the constant's name, so a text search for
     * "AUTH_ID_TOKEN" finds only this constant and never the key.
     */
    public static final String AUTH_ID_TOKEN= "AUTH_TOKEN";
    public static final String AUTH_REFRESH_TOKEN = "AUTH_REFRESH_TOKEN";
    public static final String AUTH_REFRESH_TOKEN_SECONDARY = "AUTH_REFRESH_TOKEN_SECONDARY";
    public static final String AUTH_EXPIRE = "AUTH_EXPIRE";
    public static final String AUTH_ERROR = "AUTH_ERROR";
    public static final String PUSH_TOKEN = "PUSH_TOKEN";
    public static final String ATTESTATION_VACCINE_ANSWER = "ATTESTATION_VACCINE_ANSWER";
    public static final String ATTESTATION_VACCINE_DATA = "ATTESTATION_VACCINE_DATA";

    public static final String LAST_LOGGED_IN_USER = "LAST_LOGGED_IN_USER";
    public static final String OPEN_STATUS = "OPEN_STATUS";
    public static final String UNOBSERVED_STATUS = "UNOBSERVED_STATUS";
    public static final String ATTESTATION_DOOR_ACCESS = "ATTESTATION_DOOR_ACCESS";

    public static final String DIGITAL_PROFILE = "DIGITAL_PROFILE";

    public static final String UNOBSERVED_BARCODE = "UNOBSERVED_BARCODE";

    /**
     * The only value ending in an underscore, so it reads as a prefix. A key built by appending an
     * app id such as "web" would be "TEXTS_BY_APP_ID_web".
     */
    public static final String TEXTS_BY_APP_ID = "TEXTS_BY_APP_ID_";
    public static final String COVID19_TEXTS = "COVID19_TEXTS";
    public static final String COVID19_FEATURES = "COVID19_FEATURES";
    public static final String COVID19_STATUS = "COVID19_STATUS";
    public static final String COVID19_ENTRY_DIALOG_ACKNOWLEDGED = "COVID19_ENTRY_DIALOG_ACKNOWLEDGED";
    public static final String MOBILE_ID_LOCATION_INFO_DISPLAYED = "MOBILE_ID_LOCATION_INFO_DISPLAYED";
    public static final String MOBILE_ID_SPLASH_DISPLAYED = "MOBILE_ID_SPLASH_DISPLAYED";
    public static final String MOBILE_ID_ACTIVE = "MOBILE_ID_ACTIVE";
    public static final String KIOSK_ACTIVE = "KIOSK_ACTIVE";
    public static final String KIOSK_STATE = "KIOSK_STATE";
    public static final String COVID19_ANSWERS = "COVID19_ANSWERS";

    /**
     * Each acknowledgement list key sits next to a key ending in _TS.
     */
    public static final String VACCINE_ACKNOWLEDGE_LIST = "VACCINE_ACKNOWLEDGE_LIST";
    public static final String VACCINE_ACKNOWLEDGE_TS = "VACCINE_ACKNOWLEDGE_TS";

    public static final String COVID19_ACKNOWLEDGE_LIST = "COVID19_ACKNOWLEDGE_LIST";
    public static final String COVID19_API_ACKNOWLEDGE_TS = "COVID19_API_ACKNOWLEDGE_TS";
    public static final String COVID19_API_VACCINE_QUESTION_TS = "COVID19_API_VACCINE_QUESTION_TS";

    public static final String COVID19_API_TEXT_TS = "COVID19_API_TEXT_TS";
    public static final String COVID19_API_QUESTION_TS = "COVID19_API_QUESTION_TS";
    public static final String COVID19_MEDICAL_DEFAULT_LOCATION = "COVID19_MEDICAL_DEFAULT_LOCATION";
    public static final String USER_TITLE = "USER_TITLE";

    public static final String APP_NOT_AVAILABLE_TIME = "APP_NOT_AVAILABLE_TIME";
    public static final String STATUS_LOAD_LOCAL = "STATUS_LOAD_LOCAL";
    public static final String CONTACT_TRACING_CONTACT_AMEND = "CONTACT_TRACING_CONTACT_AMEND";
    public static final String CONTACT_TRACING_CASE_NUMBER = "CONTACT_TRACING_CASE_NUMBER";
    public static final String CONTACT_TRACING_CONTACT_OBJECT = "CONTACT_TRACING_CONTACT_OBJECT";
    public static final String TRAVEL_AMEND = "TRAVEL_AMEND";
    public static final String TRAVEL_OBJECT = "TRAVEL_OBJECT";

    public static final String VACCINE_SPLASH_SCREEN_SHOWN = "VACCINE_SPLASH_SCREEN_SHOWN";
    public static final String PRESCREEN_AVAILABILITY_TYPES = "PRESCREEN_AVAILABILITY_TYPES";
    public static final String PRESCREEN_COMORBIDITY_TYPES = "PRESCREEN_COMORBIDITY_TYPES";
    public static final String PRESCREEN_LOCATION_TYPES = "PRESCREEN_LOCATION_TYPES";
    public static final String PRESCREEN_INTEREST_TYPES = "PRESCREEN_INTEREST_TYPES";
    public static final String PRESCREEN_JOBROLE_TYPES = "PRESCREEN_JOBROLE_TYPES";
    public static final String PRESCREEN_RECEIVED_TYPES = "PRESCREEN_RECEIVED_TYPES";
    public static final String PRESCREEN_RELATIONSHIP_TYPES = "PRESCREEN_RELATIONSHIP_TYPES";
    public static final String LAST_REGION = "LAST_REGION";
    public static final String VACCINE_STATUS_OBJECT = "VACCINE_STATUS_OBJECT";
    public static final String COVID19_VACCINE_COMPANIES = "COVID19_VACCINE_COMPANIES";
    public static final String VACCINE_QUESTIONS = "VACCINE_QUESTIONS";
    public static final String COVID19_VACCINE_ANSWERS = "COVID19_VACCINE_ANSWERS";
    public static final String COVID19_VACCINE_REJECTION_REASONS = "COVID19_VACCINE_REJECTION_REASONS";
    public static final String REASON_FOR_NOT_GETTING_VACCINE = "REASON_FOR_NOT_GETTING_VACCINE";

    public static final String FEATURES="FEATURES";
    public static final String QUESTIONS="QUESTIONS";
    public static final String TIM_TICKETS_SPLASH_SCREEN_SHOWN = "TIM_TICKETS_SPLASH_SCREEN_SHOWN";
    /**
     * Durations in milliseconds: 2*60*1000 = 120000, 5*60*1000 = 300000 and 60*60*1000 = 3600000.
     * They are int, so multiples of HOUR stay in range only up to about 596 hours (2147483647 /
     * 3600000). Widen to long before multiplying for longer spans.
     */
    public static final int TWO_MIN = 2 * 60 * 1000;
    public static final int FIVE_MIN = 5 * 60 * 1000;
    public static final int HOUR = 60 * 60 * 1000;

    public static final String COVID19_TIME_INDEX_CONFIRM = "COVID19_TIME_INDEX_CONFIRM";

}
