/*
 * Collects the string keys that name feature switches. Most start with "covid19.", and the ones
 * under "covid19.app.medical." group medical display options. VACCINE_ENABLED, SPACES_ENABLED and
 * PRESCREENING_STANDBY_ENABLED use other prefixes. The class holds only constants.
 */
package edu.mit.authentication.domain.covid19;

public class Covid19FeatureConstants {


    public static final String SHOW_BUILDINGS = "covid19.app.attest.showbuildings";

    public static final String OUT_OF_STATE = "covid19.app.waiver.outofstate";

    public static final String OUT_OF_COUNTRY = "covid19.app.waiver.outofcountry";

    public static final String ANALYTICS = "covid19.app.waiver.analytics";

    public static final String VACCINE_ENABLED = "vaccine.enabled";

    public static final String WAIVER_STUDENT = "covid19.waiver.student";

    public static final String MEDICAL_SHOW_DATE = "covid19.app.medical.showdate";
    public static final String MEDICAL_SHOW_QUEUE_TIMES = "covid19.app.medical.queue.times.show";
    public static final String MEDICAL_SHOW_PLANNING = "covid19.app.medical.planning.show";
    public static final String MEDICAL_ALWAYS_SHOW_BARCODE = "covid19.app.medical.always.show.barcode";

    public static final String SPACES_ENABLED = "spaces.enabled";

    public static final String ESSENTIAL_TRAINING_REQUIRED = "covid19.app.essential.training";



    //--- Prescreening
    public static final String PRESCREENING_STANDBY_ENABLED = "prescreening.standby.enabled";

}
