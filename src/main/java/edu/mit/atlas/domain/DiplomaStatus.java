/*
 * Diploma stages, each with a showUser flag that is true only for REVIEWED and CONFERRED;
 * getDtoStatus lowercases the name using the root locale.
 */
package edu.mit.atlas.domain;

import java.util.Locale;

public enum DiplomaStatus {
    IMPORTED(false),
    PREPARED(false),
    REVIEWED(true),
    CONFERRED(true);

    private final boolean showUser;
    DiplomaStatus(boolean showUser) {
        this.showUser = showUser;
    }

    public String getDtoStatus() {
        return this.toString().toLowerCase(Locale.ROOT);
    }

    public boolean isShowUser() {
        return showUser;
    }
}
