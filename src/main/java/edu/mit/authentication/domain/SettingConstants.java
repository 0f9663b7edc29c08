/*
 * Key names for saved settings and cached data, plus three durations in milliseconds. Each key's
 * string equals its constant's name except AUTH_ID_TOKEN, whose string is AUTH_TOKEN. Code that
 * uses a raw string instead of the constant must therefore write AUTH_TOKEN for that entry.
 * Changing any string here changes the key that readers and writers look up, so data kept under
 * the old string would no longer match.
 */
package edu.mit.authentication.domain;

public class SettingConstants {
    public static final String AUTH_ACCESS_CODE = "AUTH_ACCESS_CODE";
    public static final String AUTH_REFRESH_TOKEN = "AUTH_REFRESH_TOKEN";
    public static final String AUTH_REFRESH_TOKEN_SECONDARY = "AUTH_REFRESH_TOKEN_SECONDARY";
    /**
     * The value differs from the constant name. Searching for AUTH_ID_TOKEN as text will not find
     * entries keyed by it.
     */
    public static final String AUTH_ID_TOKEN = "AUTH_TOKEN";
    public static final String AUTH_TOKEN_TYPE = "AUTH_TOKEN_TYPE";
    public static final String AUTH_EXPIRE = "AUTH_EXPIRE";
    public static final String AUTH_ERROR = "AUTH_ERROR";
    public static final String AUTH_CODE = "AUTH_CODE";
    public static final String COVID19_STATUS = "COVID19_STATUS";
    public static final String COVID19_FEATURES = "COVID19_FEATURES";
    public static final String COVID19_ANSWERS = "COVID19_ANSWERS";
    public static final String COVID19_VACCINE_ANSWERS = "COVID19_VACCINE_ANSWERS";
    public static final String COVID19_ACKNOWLEDGE_LIST = "COVID19_ACKNOWLEDGE_LIST";
    public static final String COVID19_TIME_INDEX_CONFIRM = "COVID19_TIME_INDEX_CONFIRM";
    public static final String COVID19_API_TEXT_TS = "COVID19_API_TEXT_TS";
    public static final String COVID19_API_QUESTION_TS = "COVID19_API_QUESTION_TS";
    public static final String COVID19_API_VACCINE_QUESTION_TS = "COVID19_API_VACCINE_QUESTION_TS";
    public static final String COVID19_API_ACKNOWLEDGE_TS = "COVID19_API_ACKNOWLEDGE_TS";
    public static final String COVID19_TEXTS = "COVID19_TEXTS";
    public static final String COVID19_MEDICAL_DEFAULT_LOCATION = "COVID19_MEDICAL_DEFAULT_LOCATION";
    public static final String LAST_REGION = "LAST_REGION";
    public static final String FEATURES = "FEATURES";
    public static final String QUESTIONS = "QUESTIONS";
    public static final String VACCINE_QUESTIONS = "VACCINE_QUESTIONS";
    public static final String VACCINE_ACKNOWLEDGE_TS = "VACCINE_ACKNOWLEDGE_TS";
    public static final String VACCINE_ACKNOWLEDGE_LIST = "VACCINE_ACKNOWLEDGE_LIST";
    public static final String VACCINE_STATUS_OBJECT = "VACCINE_STATUS_OBJECT";
    public static final String COVID19_VACCINE_COMPANIES = "COVID19_VACCINE_COMPANIES";
    public static final String STATUS_LOAD_LOCAL = "STATUS_LOAD_LOCAL";
    public static final String PUSH_TOKEN = "PUSH_TOKEN";
    public static final String TRAVEL_OBJECT = "TRAVEL_OBJECT";
    public static final String TRAVEL_AMEND = "TRAVEL_AMEND";
    public static final String APP_NOT_AVAILABLE_TIME = "APP_NOT_AVAILABLE_TIME";
    public static final String CONTACT_TRACING_CASE_NUMBER = "CONTACT_TRACING_CASE_NUMBER";
    public static final String CONTACT_TRACING_CONTACT_OBJECT = "CONTACT_TRACING_CONTACT_OBJECT";
    public static final String CONTACT_TRACING_CONTACT_AMEND = "CONTACT_TRACING_CONTACT_AMEND";

    /**
     * HOUR is 3,600,000, FIVE_MIN 300,000 and TWO_MIN 120,000. These are int values, so 596 * HOUR
     * (2,145,600,000) still fits, but 597 * HOUR overflows. Convert to long before multiplying by
     * larger counts.
     */
    public static final int HOUR = 60 * 60 * 1000;
    public static final int FIVE_MIN = 5 * 60 * 1000;
    public static final int TWO_MIN = 2 * 60 * 1000;

    /**
     * These cache keys follow the same rule: each string repeats its constant's name.
     */
    public static final String PROFILE = "PROFILE";
    public static final String DIGITAL_PROFILE = "DIGITAL_PROFILE";
    public static final String EVENTS = "EVENTS";
    public static final String DIPLOMAS = "DIPLOMAS";

    public static final String PRESCREEN_LOCATION_TYPES = "PRESCREEN_LOCATION_TYPES";
    public static final String PRESCREEN_COMORBIDITY_TYPES = "PRESCREEN_COMORBIDITY_TYPES";
    public static final String PRESCREEN_RECEIVED_TYPES = "PRESCREEN_RECEIVED_TYPES";
    public static final String PRESCREEN_AVAILABILITY_TYPES = "PRESCREEN_AVAILABILITY_TYPES";
    public static final String PRESCREEN_INTEREST_TYPES = "PRESCREEN_INTEREST_TYPES";
    public static final String PRESCREEN_JOBROLE_TYPES = "PRESCREEN_JOBROLE_TYPES";
    public static final String PRESCREEN_RELATIONSHIP_TYPES = "PRESCREEN_RELATIONSHIP_TYPES";
}
