/*
 * Degree stages; getDtoStatus lowercases the constant name, e.g. DEGREE_AWARDED becomes
 * degree_awarded.
 */
package edu.mit.atlas.domain;

import java.util.Locale;

public enum DiplomaDegreeStatus {
    DEPARTMENT_APPROVED,
    REGISTRAR_APPROVED,
    DEGREE_AWARDED;

    public String getDtoStatus() {
        return this.toString().toLowerCase(Locale.ROOT);
    }
}
