/*
 * Lists the states a video can be in and gives each a lowercase wire form.
 */
package edu.mit.authentication.domain;

import java.util.Locale;

public enum VideoStatus {
    NONE,
    NOT_STARTED,
    LIVE,
    REPLAY;

    public String getVideoStatusDto(){
        // Locale.ROOT keeps the lowercasing the same on every device locale, so NOT_STARTED always
        // becomes "not_started".
        return toString().toLowerCase(Locale.ROOT);
    }
}
