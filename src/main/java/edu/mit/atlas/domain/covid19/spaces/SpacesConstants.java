/*
 * Collects string keys for the spaces headers, labels, buttons, messages and dialogs, grouped into
 * landing, reservations and schedule sections; each value is a key string rather than displayed
 * text.
 */
package edu.mit.atlas.domain.covid19.spaces;

public class SpacesConstants {

    public final static String SPACES_LANDING_HEADER = "spaces.header";
    public final static String RESERVED_SPACES_HEADER = "spaces.reservations.title";
    public final static String RESERVED_SPACES_SUBHEADER = "spaces.info";
    /**
     * NO_SPACES_MSG and NO_ACCESS_BLURB use underscores where the other keys use dots, so a lookup
     * must match these exact strings.
     */
    public final static String NO_SPACES_MSG = "spaces_no_spaces";
    public final static String NO_ACCESS_BLURB = "spaces_no_access";
    public final static String SPACES_FAQ = "spaces.faq";
    /**
     * Holds a key string, not an address.
     */
    public final static String SPACES_FAQ_URL = "spaces.faq.url";

    public final static String RESERVED_TEXT_LBL = "spaces.action";
    public final static String RESERVED_NO_RESERVATIONS = "spaces.reservations.no_reservations";
    public final static String RESERVED_CANCELLED_SUCCESS = "spaces.reservations.action_cancel_success";
    public final static String RESERVED_UPDATED_SUCCESS = "spaces.reservations.action_update_success";

    public final static String SCHEDULE_CHOSEN_DATE_LBL = "spaces.schedules.date";
    public final static String SCHEDULE_NO_TIMESLOTS_LBL = "spaces.schedules.no_schedules";
    public final static String SCHEDULE_QUANTITY_LBL = "spaces.schedules.reserve_title";
    public final static String SCHEDULE_RESERVE_BTN = "spaces.schedules.action";
    public final static String SCHEDULE_REMOVE_BTN = "spaces.schedules.action_remove";
    public final static String SCHEDULE_RESERVE_BTN_UPDATE = "spaces.schedules.action_update";
    /**
     * This message key sits under spaces.reservations while the other SCHEDULE_ keys sit under
     * spaces.schedules.
     */
    public static final String SCHEDULE_CONFIRM_DELETE_DIALOG_MSG = "spaces.reservations.action_confirm_delete";
    public static final String SCHEDULE_CONFIRM_DELETE_DIALOG_TITLE = "TODO";
}
