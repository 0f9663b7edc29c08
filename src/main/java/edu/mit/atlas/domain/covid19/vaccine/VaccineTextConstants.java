/*
 * Defines dotted string constants for the vaccine and flu shot screens, grouped by the comments
 * between them. Most values start with "vaccine.", "covid19.vaccine.", "covid19.medical." or
 * "flu.", and the prefix changes between groups. Several constants hold the same value, so code
 * that compares or looks up these strings cannot tell them apart.
 */
package edu.mit.atlas.domain.covid19.vaccine;

/**
 * Every field is a static final String set from a literal, so its value is inlined into each class
 * that reads it, and changing a value here also means rebuilding those classes.
 */
public class VaccineTextConstants {

    // Landing Page Pass
    public final static String PASS_INVITE_TEXT = "vaccine.pass.invite.text";
    /**
     * Keys come in TEXT and ACTION pairs for seven states: invite, eligible, inprogress, today,
     * appointment, missed and prescreening. Each pair is "vaccine.pass.<state>.text" and
     * "vaccine.pass.<state>.action", differing only in the last segment.
     */
    public final static String PASS_INVITE_ACTION = "vaccine.pass.invite.action";
    public final static String PASS_ELIGIBLE_TEXT = "vaccine.pass.eligible.text";
    public final static String PASS_ELIGIBLE_ACTION = "vaccine.pass.eligible.action";
    public final static String PASS_INPROGRESS_TEXT = "vaccine.pass.inprogress.text";
    public final static String PASS_INPROGRESS_ACTION = "vaccine.pass.inprogress.action";
    public final static String PASS_TODAY_TEXT = "vaccine.pass.today.text";
    public final static String PASS_TODAY_ACTION = "vaccine.pass.today.action";
    public final static String PASS_APPOINTMENT_TEXT = "vaccine.pass.appointment.text";
    public final static String PASS_APPOINTMENT_ACTION = "vaccine.pass.appointment.action";
    public final static String PASS_MISSED_TEXT = "vaccine.pass.missed.text";
    public final static String PASS_MISSED_ACTION = "vaccine.pass.missed.action";
    /**
     * The prescreening pair keeps the "vaccine.pass." stem of the states above, not the
     * "vaccine.screen." stem the prescreen constants below use.
     */
    public final static String PASS_PRESCREENING_TEXT = "vaccine.pass.prescreening.text";
    public final static String PASS_PRESCREENING_ACTION = "vaccine.pass.prescreening.action";


    // Prescreen Landing Page Pass
    public final static String PRESCREEN_LANDING_TITLE = "vaccine.screen.title";
    /**
     * Question keys sit under "vaccine.screen." as "question_<topic>", and the topic does not
     * always match the constant name: the comorbidity question ends in "question_comorbidities"
     * and the family question in "question_members".
     */
    public final static String PRESCREEN_LANDING_MIT_MEDICAL_QUESTION = "vaccine.screen.question_patient";
    public final static String PRESCREEN_LANDING_WANT_VACCINE = "vaccine.screen.question_want";
    public final static String PRESCREEN_LANDING_WHERE_VACCINE = "vaccine.screen.question_where";
    public static final String PRESCREEN_LANDING_WHEN_VACCINE = "vaccine.screen.question_when";
    public static final String PRESCREEN_LANDING_COMORBIDITY_QUESTION = "vaccine.screen.question_comorbidities";

    public static final String PRESCREEN_LANDING_FAMILY_QUESTION = "vaccine.screen.question_members";
    /**
     * These two labels do not follow their names: HAD_VACCINE holds "question_had_it" and
     * AVAILABLE holds "questions_title", with a plural "questions".
     */
    public static final String PRESCREEN_LANDING_HAD_VACCINE_LBL = "vaccine.screen.question_had_it";
    public static final String PRESCREEN_LANDING_AVAILABLE_LBL = "vaccine.screen.questions_title";
    /**
     * Contact labels use "vaccine.screen.info_<field>"; the family versions further down add
     * ".fam" after "screen" but keep the field name, so "info_dob" becomes "fam.info_dob".
     */
    public static final String PRESCREEN_LANDING_DOB_LBL = "vaccine.screen.info_dob";
    public static final String PRESCREEN_LANDING_PHONE_LBL = "vaccine.screen.info_phone";
    public static final String PRESCREEN_LANDING_EMAIL_LBL = "vaccine.screen.info_email";

    /**
     * Same values as VACCINE_APPOINTMENT_STANDBY_LBL and VACCINE_APPOINTMENT_STANDBY_MSG, so both
     * pairs name the same standby strings.
     */
    public static final String PRESCREEN_LANDING_STANDBY_LBL = "covid19.vaccine.standby.text";
    public static final String PRESCREEN_LANDING_STANDBY_MSG = "covid19.vaccine.standby.message";

    /**
     * The popup and header keys belong to "covid19.vaccine.eligform.", not the "vaccine.screen."
     * stem of the other prescreen keys.
     */
    public final static String PRESCREEN_LANDING_POPUP_TITLE = "covid19.vaccine.eligform.popup.title";
    public final static String PRESCREEN_LANDING_POPUP_MSG = "covid19.vaccine.eligform.popup.message";
    public final static String PRESCREEN_LANDING_HEADER = "covid19.vaccine.eligform.title";

    /**
     * Links come as LINK and URL pairs on one "sourcesN" stem, "sources1" for comorbidities and
     * "sources3" for the privacy statement; only the ".text" and ".url" endings tell the two
     * halves apart.
     */
    public static final String PRESCREEN_COMORBIDITIES_LINK = "vaccine.screen.sources1.text";
    public static final String PRESCREEN_COMORBIDITIES_URL = "vaccine.screen.sources1.url";
    public static final String PRESCREEN_PRIVACY_STATEMENT_LINK = "vaccine.screen.sources3.text";
    public static final String PRESCREEN_PRIVACY_STATEMENT_URL = "vaccine.screen.sources3.url";

    // Family Member Prescreen Page Pass
    public static final String PRESCREEN_FAMILY_ADD_TITLE = "vaccine.member.title";
    public static final String PRESCREEN_FAMILY_ADD_HEADER = "vaccine.member.header";
    public static final String PRESCREEN_FAMILY_ADD_FOOTER = "vaccine.member.footer";
    /**
     * Each family field label mirrors a landing page label with ".fam" inserted, so a field on one
     * screen can be matched to the other by that segment.
     */
    public static final String PRESCREEN_FAMILY_ADD_FIRSTNAME_LBL = "vaccine.screen.fam.info_firstname";
    public static final String PRESCREEN_FAMILY_ADD_LASTNAME_LBL = "vaccine.screen.fam.info_lastname";
    public static final String PRESCREEN_FAMILY_ADD_DOB_LBL = "vaccine.screen.fam.info_dob";
    public static final String PRESCREEN_FAMILY_ADD_PHONE_LBL = "vaccine.screen.fam.info_phone";
    public static final String PRESCREEN_FAMILY_ADD_EMAIL_LBL = "vaccine.screen.fam.info_email";
    public static final String PRESCREEN_FAMILY_ADD_MED_LBL = "vaccine.screen.fam.question_patient";

    /**
     * COMORBIDITIES and WHEN mirror landing page questions, while JOBROLE and RELATIONSHIP have no
     * landing page counterpart in this class.
     */
    public static final String PRESCREEN_FAMILY_ADD_COMORBIDITIES_LBL = "vaccine.screen.fam.question_comorbidities";
    public static final String PRESCREEN_FAMILY_ADD_WHEN_LBL = "vaccine.screen.fam.question_when";
    public static final String PRESCREEN_FAMILY_ADD_JOBROLE_LBL = "vaccine.screen.fam.job_role";
    /**
     * The job roles link follows the same text and url pair shape as the "sourcesN" links, under
     * the stem "sources.roles".
     */
    public static final String PRESCREEN_FAMILY_ADD_JOBROLES_LINK = "vaccine.screen.sources.roles.text";
    public static final String PRESCREEN_FAMILY_ADD_JOBROLES_URL = "vaccine.screen.sources.roles.url";
    public static final String PRESCREEN_FAMILY_ADD_RELATIONSHIP_LBL = "vaccine.screen.fam.info_relationship";
    /**
     * Unlike its neighbours this key has no ".fam" segment: "vaccine.screen.info_mitid" has the
     * same shape as the landing page info labels.
     */
    public static final String PRESCREEN_FAMILY_ADD_MITID_LBL = "vaccine.screen.info_mitid";
    public static final String PRESCREEN_FAMILY_ADD_REMOVE_ACTION = "vaccine.member_section.action";

    public final static String PRESCREEN_FAMILY_ADD_MITID_QUESTION_LBL = "vaccine.member.fam.mit_question";

    // Family Member List Page Pass
    public static final String PRESCREEN_MEMBERLIST_ADD_ACTION = "vaccine.members_list.action";
    /**
     * Member list keys share the plural "vaccine.members_list." stem, distinct from the singular
     * "vaccine.member." stem of the add page.
     */
    public static final String PRESCREEN_MEMBERLIST_HEADER = "vaccine.members_list.header";
    public static final String PRESCREEN_MEMBERLIST_IMMEDIATE_FAMILY_LBL = "vaccine.members_list.info";

    // Vaccine Hold
    public final static String VACCINE_LANDING_HOLD_ACTION = "vaccine.hold.action";
    /**
     * Hold has action, text and title keys, the same three parts the consent, completed and missed
     * appointment groups below use under "covid19.vaccine.".
     */
    public final static String VACCINE_LANDING_HOLD_TEXT = "vaccine.hold.text";
    public final static String VACCINE_LANDING_HOLD_TITLE = "vaccine.hold.title";

    // Vaccine Standby Page Pass
    public static final String VACCINE_STANDBY_HEADING = "covid19.vaccine.standby.title";
    /**
     * Accept and reject sit under "covid19.vaccine.invite.", not under the
     * "covid19.vaccine.standby." stem of the heading just above.
     */
    public static final String VACCINE_STANDBY_ACTION_ACCEPT     = "covid19.vaccine.invite.action_accept";
    public static final String VACCINE_STANDBY_ACTION_REJECT     = "covid19.vaccine.invite.action_reject";


    // VACCINE PROOF ACTION
    public final static String VACCINE_LANDING_UPLOAD_PROOF_ACTION = "vaccine.proof_of_vaccine.action";

    /**
     * The key ends in ".url", like the other link entries here, rather than ".text".
     */
    public final static String VACCINE_LANDING_SIDE_EFFECTS_URL = "vaccine.sideeffects.url";

    /**
     * Detail labels share "vaccine.pov.detail.", one per field: type, dose, site, lot, company and
     * received, plus rejected and resubmit.
     */
    public static final String PROOF_TYPE_LABEL = "vaccine.pov.detail.type";
    public static final String PROOF_DOSE_LABEL = "vaccine.pov.detail.dose";
    public static final String PROOF_SITE_LABEL = "vaccine.pov.detail.site";
    public static final String PROOF_LOT_LABEL = "vaccine.pov.detail.lot";
    public static final String PROOF_COMPANY_LABEL = "vaccine.pov.detail.company";
    public static final String PROOF_RECEIVED_LABEL = "vaccine.pov.detail.received";
    public static final String PROOF_REJECTION_LABEL = "vaccine.pov.detail.rejected";
    public static final String PROOF_RESUBMIT_LABEL = "vaccine.pov.detail.resubmit";
    public static final String PROOF_CONFIRMATION_MESSAGE = "TODO";
    public static final String PROOF_DETAIL_TITLE = "vaccine.pov.detail.header";

    public static final String PROOF_SUBMITTED_MESSAGE = "vaccine.pov.status-submitted.message";

    public static final String PROOF_PHOTO_TITLE = "vaccine.pov.detail.photo.title";
    public static final String PROOF_PHOTO_CAPTION = "vaccine.pov.detail.photo.caption";
    /**
     * Uses the same "pov.detail.photo.caption" path as PROOF_PHOTO_CAPTION but under "flu."
     * instead of "vaccine.", so the two captions are separate keys.
     */
    public static final String PROOF_FLUSHOT_PHOTO_CAPTION = "flu.pov.detail.photo.caption";
    /**
     * Header, pending and rejected use "vaccine.pov.list.", but the approved list key holds
     * "vaccine.pov.detail.approved", the same value as PROOF_STATUS_APPROVED.
     */
    public static final String PROOF_STATUS_LIST_HEADER = "vaccine.pov.list.header";
    public static final String PROOF_STATUS_LIST_APPROVED = "vaccine.pov.detail.approved";
    public static final String PROOF_STATUS_LIST_PENDING = "vaccine.pov.list.pending";
    public static final String PROOF_STATUS_LIST_REJECTED = "vaccine.pov.list.rejected";
    public static final String PROOF_STATUS_APPROVED = "vaccine.pov.detail.approved";
    public static final String PROOF_STATUS_REVIEW = "vaccine.pov.detail.review";
    public static final String PROOF_STATUS_ACTION_REJECT = "vaccine.pov.list.action_rejected";

    // vaccine appointment
    public final static String VACCINE_APPOINTMENT_TEXT      = "covid19.vaccine.appointment.text_date";
    /**
     * The date and time texts end in "text_date" and "text_time", separate from
     * VACCINE_LANDING_APPOINTMENT_TEXT, which ends in plain ".text".
     */
    public final static String VACCINE_APPOINTMENT_TEXT_TIME = "covid19.vaccine.appointment.text_time";
    public static final String VACCINE_APPOINTMENT_HEADER = "covid19.vaccine.appointment.header";
    public static final String VACCINE_APPOINTMENT_STANDBY_LBL = "covid19.vaccine.standby.text";
    public static final String VACCINE_APPOINTMENT_STANDBY_MSG = "covid19.vaccine.standby.message";

    /**
     * The three appointment actions share "covid19.vaccine.appointment." and differ only in the
     * last part: "questions.action", "action_change" and "action_cancel".
     */
    public final static String VACCINE_LANDING_APPOINTMENT_ACTION_QUESTION  = "covid19.vaccine.appointment.questions.action";
    public final static String VACCINE_LANDING_ACTION_CHANGE                = "covid19.vaccine.appointment.action_change";
    public final static String VACCINE_LANDING_ACTION_CANCEL_APPOINTMENT    = "covid19.vaccine.appointment.action_cancel";

    public final static String VACCINE_LANDING_CONSENT_ACTION = "covid19.vaccine.consent.action_acknowledge";
    public final static String VACCINE_LANDING_CONSENT_TEXT   = "covid19.vaccine.consent.text";
    public final static String VACCINE_LANDING_CONSENT_TITLE  = "covid19.vaccine.consent.title";
    public final static String VACCINE_LANDING_APPOINTMENT_TEXT = "covid19.vaccine.appointment.text";
    public final static String VACCINE_LANDING_APPOINTMENT_TITLE = "covid19.vaccine.appointment.title";
    public final static String VACCINE_LANDING_APPOINTMENT_SECOND_TEXT = "covid19.vaccine.appointment_second.text";
    /**
     * Same value as VACCINE_LANDING_ACTION_CHANGE, so both constants name one key.
     */
    public final static String VACCINE_LANDING_APPOINTMENT_ACTION_CHANGE = "covid19.vaccine.appointment.action_change";
    public final static String VACCINE_LANDING_APPOINTMENT_ACTION_COMPLETED = "covid19.vaccine.completed.action";
    public final static String VACCINE_LANDING_NOT_ELIGIBLE_TEXT = "covid19.vaccine.not_eligible.text";
    public final static String VACCINE_LANDING_NOT_ELIGIBLE_TITLE = "covid19.vaccine.not_eligible.title";
    public final static String VACCINE_LANDING_NOT_ELIGIBLE_ACTION = "covid19.vaccine.not_eligible.action";
    /**
     * The plain not eligible action key with ".update" appended, so the two are distinct keys
     * sharing a prefix.
     */
    public static final String VACCINE_LANDING_NOT_ELIGIBLE_ACTION_UPDATE="covid19.vaccine.not_eligible.action.update";

    public final static String VACCINE_LANDING_ELIGIBLE_THANKYOU = "covid19.vaccine.eligibility.thankyou";
    public final static String VACCINE_LANDING_VACCINE_APPOINTMENT_CANT_CHANGE_TEXT = "covid19.vaccine.appointment.cant_change.text";

    public final static String VACCINE_LANDING_VACCINE_COMPLETED_TEXT = "covid19.vaccine.completed.text";
    public final static String VACCINE_LANDING_VACCINE_COMPLETED_TITLE = "covid19.vaccine.completed.title";


    public final static String VACCINE_LANDING_VACCINE_MISSED_APPOINTMENT_ACTION = "covid19.vaccine.missed_appointment.action";
    public final static String VACCINE_LANDING_VACCINE_MISSED_APPOINTMENT_TEXT = "covid19.vaccine.missed_appointment.text";
    public final static String VACCINE_LANDING_VACCINE_MISSED_APPOINTMENT_TITLE = "covid19.vaccine.missed_appointment.title";

    // No appointment
    public final static String VACCINE_NO_APPOINTMENT_TEXT = "covid19.vaccine.no_appointment.text_date";
    public final static String VACCINE_LANDING_NO_APPOINTMENT_ACTION = "covid19.vaccine.no_appointment.action";
    public final static String VACCINE_LANDING_NO_APPOINTMENT_TITLE = "covid19.vaccine.no_appointment.title";
    /**
     * VACCINE_NO_APPOINTMENT_TEXT above ends in "text_date" while this one ends in plain ".text",
     * the same split as for the appointment keys.
     */
    public final static String VACCINE_LANDING_NO_APPOINTMENT_TEXT = "covid19.vaccine.no_appointment.text";
    // Vaccine Exemption Screen
    public static final String VACCINE_EXEMPTION_AGREEMENT = "vaccine.exemption.agreement";

    //============================================================================
    // Flu Shot
    //
    public static final String FLU_SHOT_HEADER = "covid19.medical.flushot.header";
    /**
     * Flu shot keys use "covid19.medical.flushot", a prefix no other group uses, and the three
     * actions are numbered 1 to 3 rather than named.
     */
    public static final String FLU_SHOT_SUBTITLE = "covid19.medical.flushot.subtitle";
    public static final String FLU_SHOT_TITLE   = "covid19.medical.flushot.title";
    public static final String FLU_SHOT_ACTION1 = "covid19.medical.flushot.action1";
    public static final String FLU_SHOT_ACTION2 = "covid19.medical.flushot.action2";
    public static final String FLU_SHOT_ACTION3 = "covid19.medical.flushot.action3";
    public static final String FLU_SHOT_URL = "covid19.medical.flushot.url";
    public static final String FLU_SHOT_TEXT = "covid19.medical.flushot.text";
    /**
     * This extends the flushot stem with ".not.required", while FLU_SHOT_NONE uses "flushot_none"
     * joined by an underscore, so the two do not share a stem.
     */
    public static final String FLU_SHOT_NOT_REQUIRED_TEXT = "covid19.medical.flushot.not.required.text";
    public static final String FLU_SHOT_NONE = "covid19.medical.flushot_none.title";
}
