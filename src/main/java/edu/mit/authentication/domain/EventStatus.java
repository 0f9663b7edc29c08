package edu.mit.authentication.domain;

import java.util.Locale;

public enum EventStatus {
    PRE_EVENT,
    DURING_EVENT,
    POST_EVENT,
    ARCHIVED_EVENT;

    /**
     * toLowerCase() uses the root locale. For example, DURING_EVENT gives during_event.
     */
    public String getDtoName() {
        return toString().toLowerCase(Locale.ROOT);
    }

}
