package edu.mit.atlas;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "edu.mit.atlas";
    public static final String BUILD_TYPE = "release";
    public static final String VERSION_NAME = "1.11.7";
    public static final int VERSION_CODE = 344;
    public static final String ORIGO_EMAIL_LOGS_MAIL = "origo-logs@mail.example";
    public static final String APP_ID_DESCRIPTION = "MIT Atlas Android mobile application";
    public static final int ORIGO_LOCK_SERVICE_CODE = 2;
}
