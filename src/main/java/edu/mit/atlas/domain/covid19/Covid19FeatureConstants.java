/*
 * String keys naming feature settings. Most keys start with covid19, while the others start with
 * campusaccess, vaccine, spaces or prescreening. Lookups match the exact text, so changing a value
 * changes which setting is read.
 */
package edu.mit.atlas.domain.covid19;

public class Covid19FeatureConstants {

    /**
     * Waiver keys: the student one omits the ".app" segment that the out-of-state, out-of-country
     * and analytics keys share.
     */
    public static final String WAIVER_STUDENT = "covid19.waiver.student";

    public static final String OUT_OF_STATE = "covid19.app.waiver.outofstate";

    public static final String OUT_OF_COUNTRY = "covid19.app.waiver.outofcountry";

    public static final String ANALYTICS = "covid19.app.waiver.analytics";

    public static final String SHOW_BUILDINGS = "covid19.app.attest.showbuildings";

    /**
     * Campus access shares its "campusaccess" prefix with ATTESTATION_CARD below.
     */
    public static final String CAMPUS_ACCESS = "campusaccess.enabled";

    /**
     * Vaccine keys have no covid19 prefix, and each ends in ".enabled".
     */
    public static final String VACCINE_PROOF_ENABLED = "vaccine.proof.enabled";

    public static final String VACCINE_ENABLED = "vaccine.enabled";

    public static final String VACCINE_INELIGIBLE_PROOF_ENABLED = "vaccine.ineligible-proof.enabled";

    public static final String VACCINE_EXEMPTION_ENABLED = "vaccine.exemption.enabled";

    public static final String SPACES_ENABLED = "spaces.enabled";

    /**
     * Medical display keys all share the "covid19.app.medical" prefix.
     */
    public static final String MEDICAL_SHOW_DATE = "covid19.app.medical.showdate";

    public static final String ESSENTIAL_TRAINING_REQUIRED = "covid19.app.essential.training";

    public static final String MEDICAL_SHOW_QUEUE_TIMES = "covid19.app.medical.queue.times.show";

    public static final String MEDICAL_SHOW_PLANNING = "covid19.app.medical.planning.show";

    public static final String MEDICAL_ALWAYS_SHOW_BARCODE = "covid19.app.medical.always.show.barcode";

    public static final String PRESCREENING_STANDBY_ENABLED = "prescreening.standby.enabled";

    public static final String UNOBSERVED_TESTING = "covid19.pass.unobserved_test";

    /**
     * Extends the UNOBSERVED_TESTING key with ".auto_submit", so the two keys differ only in that
     * suffix.
     */
    public static final String BARCODE_AUTO_SUBMIT = "covid19.pass.unobserved_test.auto_submit";

    public static final String VACCINE_FLUSHOT_SHOW_TEXT = "covid19.medical.flu_shot.title.visible";

    public static final String ATTESTATION_VERSION_2_ENABLED = "covid19.attestation.v2.enabled";
    
    public static final String ATTESTATION_CARD = "campusaccess.attestationcard.enabled";

}
