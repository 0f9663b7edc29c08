/*
 * Pairs a dose number with its description; equality and hashing use both fields, and toString
 * shows only the description.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.Objects;

public class VaccineDose {
    private int doseNumber;
    private String doseDescription;

    public VaccineDose() {
    }

    public VaccineDose(int doseNumber, String doseDescription) {
        this.doseNumber = doseNumber;
        this.doseDescription = doseDescription;
    }

    public int getDoseNumber() {
        return doseNumber;
    }

    public void setDoseNumber(int doseNumber) {
        this.doseNumber = doseNumber;
    }

    public String getDoseDescription() {
        return doseDescription;
    }

    public void setDoseDescription(String doseDescription) {
        this.doseDescription = doseDescription;
    }

    /**
     * Returns the description alone, so two doses with different numbers can print the same text.
     */
    @Override
    public String toString() {

        return getDoseDescription();
    }

    /**
     * Two doses match only when both number and description match, so (2, "Second") differs from
     * (2, "Booster"). The description of this instance must be non-null for the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VaccineDose that = (VaccineDose) o;

        if (getDoseNumber() != that.getDoseNumber()) return false;
        return getDoseDescription().equals(that.getDoseDescription());
    }

    @Override
    public int hashCode() {

        return Objects.hash(getDoseNumber(), getDoseDescription());
    }
}
