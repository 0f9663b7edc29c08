/*
 * Lists requirement states; toDtoString lowercases names, e.g. RETEST_DUE_SOON gives
 * "retest_due_soon".
 */
package edu.mit.atlas.domain.covid19;

import java.util.Locale;

public enum Covid19RequirementStatus {
    COMPLETE, INCOMPLETE, PENDING, RETEST_DUE_SOON, DUE_SOON, OVERDUE_GRACE;

    public String toDtoString() {
        return this.toString().toLowerCase(Locale.ROOT);
    }
}
