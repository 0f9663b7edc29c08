/*
 * Lists campus access states, each with a fixed access flag and notSafe flag. Every status marked
 * notSafe also grants access, and only NO_ACCESS and NO_ACCESS_WITH_TESTING deny it.
 */
package edu.mit.atlas.domain.covid19;

import java.util.Locale;

public enum Covid19CurrentStatus {
    ACCESS_GRANTED(true, false),
    REQUIREMENTS_INCOMPLETE(true, false),
    NO_ACCESS(false, false),
    MEDICAL_SYMPTOMS(true, true),
    MEDICAL_POSITIVE(true, true),
    WAIVER_DECLINED(true, false),
    MEDICAL_OVERDUE(true, false),
    HOLD(true, true),
    MEDICAL_HOLD(true, true),
    NO_ACCESS_WITH_TESTING(false, false);

    private final boolean access;
    private final boolean notSafe;

    Covid19CurrentStatus(boolean access, boolean notSafe) {
        this.access = access;
        this.notSafe = notSafe;
    }

    public String toDtoString() {
        return toString().toLowerCase(Locale.ROOT);
    }

    public boolean isAccess() {
        return access;
    }

    public boolean isNotSafe() {
        return notSafe;
    }
}
