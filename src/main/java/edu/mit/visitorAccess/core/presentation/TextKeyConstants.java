/*
 * Keys for looking up override texts through getText in the base activity and fragment, where a
 * missing key falls back to default text.
 */
package edu.mit.visitorAccess.core.presentation;

public class TextKeyConstants {
    //Buttons Keys
    public static final String BTN_ADD_CO_ADMINS = "visitor-admin.event.adminaction";


    public static final String NO_DATA_FOUND_EVENTS = "visitor-admin.landing.no-events";
    public static final String NO_DATA_FOUND_INVITES = "visitor-admin.landing.no-invites";
    public static final String SEARCH_SCREEN_HEADING = "visitor-admin.event.adminsearch";
}
