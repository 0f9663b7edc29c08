/*
 * Diploma workflow states, each flagged for whether it is shown to the user. getDtoStatus
 * lowercases the constant name, so REVIEWED gives reviewed.
 */
package edu.mit.authentication.domain;

import java.util.Locale;

public enum DiplomaStatus {
    IMPORTED(false),
    PREPARED(false),
    REVIEWED(true),
    CONFERRED(true);

    private final boolean showUser;

    DiplomaStatus(boolean showUser){
        this.showUser = showUser;
    }

    public String getDtoStatus() {
        return toString().toLowerCase(Locale.ROOT);
    }

    public boolean isShowUser() {
        return showUser;
    }
}
