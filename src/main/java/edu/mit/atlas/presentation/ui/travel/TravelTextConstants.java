/*
 * Holds one shared, replaceable map from text tags to display strings, plus the tag names used to
 * look text up in it, so screens can show supplied wording or fall back to local text. A caller
 * installs the whole map with setMapTexts. Both getResText overloads then look a tag up in that
 * map. When the map is unset or lacks the tag, they return either a given default string or the
 * current text of a given TextView. The map is a single static field, so every caller reads the
 * same texts, and a later setMapTexts replaces them for all of them.
 */
package edu.mit.atlas.presentation.ui.travel;

import android.widget.TextView;

import java.util.HashMap;

public class TravelTextConstants {

    /**
     * Null until setMapTexts is called, and while it is null every lookup falls through to its
     * fallback. Because it is static, all callers share this one map.
     */
    private static  HashMap<String,String> mapTexts;

    /**
     * Returns the stored map itself, so changes made through the result are seen by later
     * getResText calls.
     */
    public static  HashMap<String, String> getMapTexts() {
        return mapTexts;
    }

    /**
     * Stores the reference passed in without copying it, so later edits the caller makes to that
     * map also change what lookups return. Passing null sends every lookup back to its fallback.
     */
    public static void setMapTexts( HashMap<String, String> mapTexts) {
        TravelTextConstants.mapTexts = mapTexts;
    }

    /**
     * Checks containsKey and then calls get, so a tag that is present but mapped to null returns
     * null rather than the default. For example, if the map holds "travel.documents.heading", its
     * stored text comes back; for an unknown tag, or when no map is set, strDefault comes back.
     */
    public static  String getResText(String strTag, String strDefault){
        if(mapTexts!=null && mapTexts.containsKey(strTag)){
           return mapTexts.get(strTag);
        }
        return strDefault;
    }

    /**
     * Does the same lookup as the String overload, but the fallback is whatever the TextView
     * currently shows, so the field keeps its layout or previously set text when the map has none.
     * The TextView is read only when the tag is not found.
     */
    public static  CharSequence getResText(String strTag, TextView tvTextField){
        if(mapTexts!=null && mapTexts.containsKey(strTag)){
            return mapTexts.get(strTag);
        }
        return tvTextField.getText();
    }

    /**
     * These are keys into mapTexts. Each must equal a key of the installed map exactly, because
     * lookup is plain HashMap string equality.
     */
    public static final String VISA_ISSUE_DATE = "travel.visa.details.issue_date";
    public static final String VISA_EXPIRATION_DATE = "travel.visa.details.expiration_date";
    public static final String PASSPORT_HEADING = "travel.passport.heading";
    public static final String PASSPORT_FIELD_NATIONALITY = "travel.passport.details.nationality";
    public static final String PASSPORT_FIELD_ISSUE_DATE = "travel.passport.details.issue_date";
    public static final String PASSPORT_FIELD_EXPIRATION_DATE = "travel.passport.details.expiration_date";
    public static final String PASSPORT_FIELD_UPLOAD = "travel.passport.details.action";
    public static final String PASSPORT_FIELD_NUMBER = "travel.passport.details.number";
    public static final String VISA_FIELD_COUNTRY = "travel.visa.details.country";
    public static final String VISA_FIELD_UPLOAD = "travel.visa.details.action";
    public static final String CONTACTS_HEADING = "travel.program.contacts.heading";
    public static final String CONTACTS_HEADING_DETAILS = "travel.program.contacts.details.traveler.heading";
    public static final String CONTACTS_NAME = "travel.program.contacts.details.name";
    public static final String CONTACTS_EMAIL = "travel.program.contacts.details.relationship";
    public static final String CONTACTS_PHONE = "travel.program.contacts.details.traveler.phone";
    public static final String CONTACTS_ADDRESS = "travel.program.contacts.details.traveler.address";
    public static final String CONTACTS_LOCAL = "travel.program.contacts.details.local.heading";
    public static final String GLOBAL_ITINERARY_HEADING = "travel.global.itinerary.heading";
    public static final String GLOBAL_ITINERARY_ACT = "travel.global.itinerary.action";
    public static final String GLOBAL_ITINERARY_ACT_BUSINESS = "travel.global.itinerary.heading.action.business";
    public static final String GLOBAL_ITINERARY_BODY = "travel.global.itinerary.body";
    public static final String GLOBAL_ITINERARY_HEADING_ACT = "travel.global.itinerary.heading.action.travel";
    public static final String PASSPORT_NAV_BACK = "travel.passport.heading.action.documents";
    public static final String GLOBAL_ITINERARY_SUBTITLE = "travel.global.itinerary.subtitle";
    public static final String DOCUMENTS_HEADING = "travel.documents.heading";
    public static final String DOCUMENTS_PERSONAL_DETAILS_HEADING = "travel.documents.profile.heading";
    public static final String DOCUMENTS_FIELD_CITIZENSHIP = "travel.documents.profile.citizenship";
    public static final String DOCUMENTS_FIELD_EMAIL = "travel.documents.profile.email";
    public static final String DOCUMENTS_VISA_BTN = "travel.documents.action.visa";
    public static final String DOCUMENTS_PASSPORT_BTN = "travel.documents.action.passport";
    public static final String PROGRAM_PASSPORT_UPDATE = "travel.program.passport.update.action";
    public static final String PROGRAM_PASSPORT_ACTION_ADD = "travel.program.passport.add.action";
    public static final String PROGRAM_CONTACT_UPDATE = "travel.program.contact.update.action";
    public static final String PROGRAM_CONTACT_ACTION_ADD = "travel.program.contact.add.action";
    public static final String PROGRAM_PASSPORT_ADD = "travel.program.passport.add.body";
    public static final String PROGRAM_CONTACT_ADD = "travel.program.contact.add.body";
    public static final String VISA_NAV_BACK = "travel.visa.heading.action.documents";
    /**
     * This key is distinct from HIGHRISK_HEADING further down. This one ends in
     * heading.action.travel and the other ends in heading, so the two fetch different texts.
     */
    public static final String HIGH_RISK_HEADING = "travel.high-risk.heading.action.travel";
    public static final String HIGH_RISK_WARNING = "travel.high-risk.warning.title";
    /**
     * These two keys name URLs, but getResText returns them as plain strings like any other text.
     */
    public static final String HIGH_RISK_MAIL_URL = "travel.high-risk.action.contact.url";
    public static final String HIGH_RISK_CALL_URL = "travel.high-risk.action.call.url";
    public static final String HIGH_RISK_ACT_CONTACT = "travel.high-risk.action.contact";
    public static final String CONTACTS_TITLE = "travel.program.contacts.title";
    public static final String CONTACTS_BODY = "travel.program.contacts.body";
    /**
     * Uses the same key as CONTACTS_LOCAL, so both names resolve to the same text.
     */
    public static final String CONTACTS_EMERGENCY = "travel.program.contacts.details.local.heading";
    public static final String ACKNOWLEDGEMENT_BODY = "travel.business.acknowledgement.body";
    public static final String ACKNOWLEDGEMENT_MNU_BACK = "travel.business.acknowledgement.heading.action.travel";
    public static final String ACKNOWLEDGEMENT_MNU_CONTINUE = "travel.business.acknowledgement.heading.action.accept";

    /**
     * This field and those below are declared without final, so they are not compile-time
     * constants. They can be reassigned at run time and cannot be used as switch case labels.
     */
    public static String LANDING_POP_HEADING_ACTION_DOCS = "travel.landing.populated.heading.action.documents";
    public static String LANDING_POP_HEADING = "travel.landing.populated.heading";
    public static String LANDING_POP_ACTION_PAST = "travel.landing.populated.action.past",LANDING_POP_ACTION_UPCOMING = "travel.landing.populated.action.upcoming";

    /**
     * A single statement declares every remaining tag: the location editor, landing, itinerary,
     * vaccine, booster and high-risk warning texts. Each name holds one key.
     */
    public static String LOCATION_HEADING="travel.location.heading", LOCATION_SUBTITLE="travel.location.subtitle",
    LOCATION_DEPART_HEADING="travel.location.departure.heading", LOCATION_DEPART_CITY="travel.location.departure.city",
    LOCATION_DEPART_DATE="travel.location.departure.date", LOCATION_DEPART_COMMENT="travel.location.departure.comment",
    LOCATION_PLANE_DEPART="travel.location.plane.departure.airport", LOCATION_TRAIN_DEPART="travel.location.train.departure.station",
    LOCATION_BUS_DEPART="travel.location.bus.departure.station", LOCATION_CAR_DEPART="travel.location.car.departure.location",
    LOCATION_OTHER_DEPART="travel.location.other.departure.details", LOCATION_ARRIVAL_HEADING="travel.location.arrival.heading",
    LOCATION_ARRIVAL_CITY="travel.location.arrival.city", LOCATION_ARRIVAL_DATE="travel.location.arrival.date",
    LOCATION_ARRIVAL_COMMENT="travel.location.arrival.comment", LOCATION_PLANE_ARRIVE="travel.location.plane.arrival.airport",
    LOCATION_TRAIN_ARRIVE="travel.location.train.arrival.station", LOCATION_BUS_ARRIVE="travel.location.bus.arrival.station",
    LOCATION_CAR_ARRIVE="travel.location.car.arrival.location", LOCATION_OTHER_ARRIVE="travel.location.other.arrival.details",
    LOCATION_FLIGHT_NUM="travel.location.plane.flight", LOCATION_ACTION_CLOSE="travel.location.heading.action.close",
    LOCATION_ACTION_SAVE="travel.location.heading.action.save", ITINERARY_ACTION="travel.itinerary.action",
    LANDING_EMPTY_ACTION="travel.landing.empty.action", LANDING_POP_ACTION="travel.landing.populated.action",
    LANDING_EMPTY_HEADING_ACTION_DOCS="travel.landing.empty.heading.action.documents",
    LANDING_EMPTY_HEADING="travel.landing.empty.heading", LANDING_EMPTY_SUBTITLE="travel.landing.empty.subtitle",
    LANDING_EMPTY_BODY="travel.landing.empty.body", LANDING_EMPTY_TITLE="travel.landing.empty.title",
    ITINERARY_TRIP="travel.itinerary.trip.heading", ITINERARY_PERSONAL="travel.personal.itinerary.heading",
    ITINERARY_BUSINESS="travel.business.itinerary.heading",
            ITINERARY_HEADING="travel.business.itinerary.details.heading",
            VACCINE_TITLE="travel.business.itinerary.vaccine.title",
            VACCINE_BODY="travel.business.itinerary.vaccine.body",
            VACCINE_ACTION_BTN="travel.business.itinerary.vaccine.action",
            BOOSTER_TITLE="travel.booster.title",
            BOOSTER_BODY="travel.booster.body",
            BOOSTER_BADGE="travel.booster.badge",
            BOOSTER_TEXT="travel.booster.text",
            HIGHRISK_BODY="travel.high-risk.body",
            HIGHRISK_ACTION_CHANGE="travel.high-risk.action.change",
            HIGHRISK_HEADING="travel.high-risk.heading",
            HIGHRISK_WARNING="travel.high-risk.warning.body",
            HIGHRISK_TITLE="travel.high-risk.title",
            HIGHRISK_WARNING_CONTINUE="travel.high-risk.warning.action.continue",
            HIGHRISK_WARNING_CANCEL="travel.high-risk.warning.action.cancel";

}
