/*
 * Lists the overall COVID-19 states, each with two fixed flags. Access is false only for NO_ACCESS
 * and NO_ACCESS_WITH_TESTING. NotSafe is true only for MEDICAL_SYMPTOMS, MEDICAL_POSITIVE, HOLD
 * and MEDICAL_HOLD, all of which still have access.
 */
package edu.mit.authentication.domain.covid19;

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

    /**
     * The constant name lowercased in the root locale, e.g. MEDICAL_HOLD gives "medical_hold".
     */
    public String toDtoString() {
        return this.toString().toLowerCase(Locale.ROOT);
    }

    public boolean isAccess() {
        return access;
    }

    public boolean isNotSafe() {
        return notSafe;
    }

}
