package edu.mit.authentication.domain;

import java.util.Locale;

public enum DiplomaDegreeStatus {
    DEPARTMENT_APPROVED,
    REGISTRAR_APPROVED,
    DEGREE_AWARDED;

    /**
     * Lowercases the constant name in the root locale. For example, REGISTRAR_APPROVED gives
     * registrar_approved.
     */
    public String getDtoStatus() {
        return toString().toLowerCase(Locale.ROOT);
    }
}
