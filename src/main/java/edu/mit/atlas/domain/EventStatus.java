/*
 * Event phases; getDtoName lowercases the constant name, e.g. PRE_EVENT becomes pre_event.
 */
package edu.mit.atlas.domain;

public enum EventStatus {
    PRE_EVENT,
    DURING_EVENT,
    POST_EVENT,
    ARCHIVED_EVENT;

    public String getDtoName() {
        return this.toString().toLowerCase(java.util.Locale.ROOT);
    }
}
