/*
 * Holds dotted string keys that name the text shown for medical states and access holds, as public
 * static final fields with no behavior. Because each value is a compile-time constant, Java
 * inlines it into calling classes, so changing a value means recompiling those callers as well.
 * Keys are grouped by state, but their prefixes do not always follow the constant names.
 */
package edu.mit.atlas.domain.covid19.medical;

public class MedicalTextConstants {

    /**
     * The pending, incomplete and completed groups each provide title, text, instructions and
     * action keys under covid19.medical followed by the state name.
     */
    public static final String MEDICAL_PENDING_TITLE = "covid19.medical.pending.title";
    public static final String MEDICAL_PENDING_TEXT = "covid19.medical.pending.text";
    public static final String MEDICAL_PENDING_INSTRUCTIONS = "covid19.medical.pending.instructions";
    public static final String MEDICAL_PENDING_ACTION = "covid19.medical.pending.action";

    public static final String MEDICAL_INCOMPLETE_TITLE = "covid19.medical.incomplete.title";
    public static final String MEDICAL_INCOMPLETE_TEXT = "covid19.medical.incomplete.text";
    public static final String MEDICAL_INCOMPLETE_INSTRUCTIONS = "covid19.medical.incomplete.instructions";
    public static final String MEDICAL_INCOMPLETE_ACTION = "covid19.medical.incomplete.action";

    public static final String MEDICAL_COMPLETED_TITLE = "covid19.medical.completed.title";
    public static final String MEDICAL_COMPLETED_TEXT = "covid19.medical.completed.text";
    public static final String MEDICAL_COMPLETED_ACTION = "covid19.medical.completed.action";
    public static final String MEDICAL_COMPLETED_INSTRUCTIONS = "covid19.medical.completed.instructions";
    /**
     * Only the completed state has this extra key.
     */
    public static final String MEDICAL_COMPLETED_TEST_UNTIL = "covid19.medical.completed.test.until";

    /**
     * Completed-but-due keys nest one level deeper than the completed ones, under
     * covid19.medical.completed.due.
     */
    public static final String MEDICAL_COMPLETED_DUE_TITLE = "covid19.medical.completed.due.title";
    public static final String MEDICAL_COMPLETED_DUE_TEXT = "covid19.medical.completed.due.text";
    public static final String MEDICAL_COMPLETED_DUE_ACTION = "covid19.medical.completed.due.action";
    public static final String MEDICAL_COMPLETED_DUE_INSTRUCTIONS = "covid19.medical.completed.due.instructions";

    /**
     * These four keys omit the medical segment, so a search for covid19.medical will not find
     * them.
     */
    public static final String MEDICAL_DUE_SOON_TITLE = "covid19.due_soon.title";
    public static final String MEDICAL_DUE_SOON_TEXT = "covid19.due_soon.text";
    public static final String MEDICAL_OVERDUE_GRACE_TITLE = "covid19.overdue_grace.title";
    public static final String MEDICAL_OVERDUE_GRACE_TEXT = "covid19.overdue_grace.text";

    public static final String MEDICAL_HEADER = "covid19.medical.header";
    public static final String MEDICAL_REFRESH_ACTION = "covid19.medical.refresh.action";

    /**
     * These two values are identical to HOLD_AWAITING_OUTCOME_TITLE and
     * HOLD_AWAITING_OUTCOME_TEXT, so either constant pair yields the same key.
     */
    public static final String MEDICAL_AWAITING_TEST_OUTCOME_TITLE = "covid19.medical.hold.awaiting_test_outcome.title";
    public static final String MEDICAL_AWAITING_TEST_OUTCOME_TEXT = "covid19.medical.hold.awaiting_test_outcome.text";

    /**
     * Keys for the queue action and for alternative times, instructions and url. MEDICAL_ALT_URL
     * holds a dotted key, not a link itself.
     */
    public static final String MEDICAL_SHOW_QUEUE_ACTION = "covid19.medical.queue.action";
    public static final String MEDICAL_ALT_TIMES = "covid19.medical.alt.times";
    public static final String MEDICAL_ALT_INSTRUCTIONS = "covid19.medical.alt.instructions";
    public static final String MEDICAL_ALT_URL = "covid19.medical.alt.url";

    public static final String HOLD_AWAITING_OUTCOME_TITLE = "covid19.medical.hold.awaiting_test_outcome.title";
    public static final String HOLD_AWAITING_OUTCOME_TEXT = "covid19.medical.hold.awaiting_test_outcome.text";
    /**
     * Despite the HOLD_ prefix in the constant name, this value uses the covid19.pass prefix.
     */
    public static final String HOLD_TITLE = "covid19.pass.title";

    /**
     * The access keys mix the covid19.pass, covid19.noaccess and covid19.notsafe prefixes.
     * HOLD_NO_ACCESS_TEXT is the only value here ending in .app.
     */
    public static final String HOLD_ACCESS_INCOMPLETE = "covid19.pass.access.incomplete";
    public static final String HOLD_ACCESS_WAIVER = "covid19.pass.action.waiver";
    public static final String HOLD_NO_ACCESS_TITLE = "covid19.noaccess.wtesting.title";
    public static final String HOLD_NO_ACCESS_ACTION = "covid19.pass.noaccess.actionbox";
    public static final String HOLD_NO_ACCESS_TEXT = "covid19.noaccess.wtesting.text.app";
    public static final String HOLD_ACCESS_SUBTITLE = "covid19.pass.noaccess.sub";
    public static final String HOLD_NOT_SAFE_TITLE = "covid19.notsafe.title";
    public static final String HOLD_NOT_SAFE_SUBTITLE = "covid19.notsafe.subtitle";
    public static final String HOLD_NOT_SAFE_ACTION = "covid19.notsafe.action";
    public static final String HOLD_NOT_SAFE_RESULTS_TITLE = "covid19.notsafe.results.title";
    public static final String HOLD_NOT_SAFE_RESULTS_SUBTITLE = "covid19.notsafe.results.subtitle";
    /**
     * Three keys for one testing link: its url, its plain text, and a markdown form of that text.
     */
    public static final String HOLD_TESTING_LINK = "covid19.notsafe.link.url";
    public static final String HOLD_TESTING_TEXT = "covid19.notsafe.link.text";
    public static final String HOLD_TESTING_TEXTMD = "covid19.notsafe.link.markdowntext";

    public static final String HOLD_MEDICAL_HOLD_TITLE = "covid19.medical.hold.title";
    public static final String HOLD_MEDICAL_HOLD_TEXT = "covid19.medical.hold.text";
    /**
     * Grouped with the medical hold keys, although its value sits under covid19.vaccine.
     */
    public static final String HOLD_VACCINE_HOLD_ACTION = "covid19.vaccine.hold.action";

    public static final String HOLD_MEDICAL_RESIDENTIAL_TITLE = "covid19.medical.hold.residential.title";
    public static final String HOLD_MEDICAL_RESIDENTIAL_TEXT = "covid19.medical.hold.residential.text";
    public static final String HOLD_VACCINE_HOLD_TITLE = "covid19.vaccine.hold.title";
    public static final String HOLD_VACCINE_HOLD_TEXT = "covid19.vaccine.hold.text";
    /**
     * HOLD_EXPIRY returns to the covid19.medical.hold prefix after the vaccine keys.
     */
    public static final String HOLD_EXPIRY = "covid19.medical.hold.expiry";

}
