/*
 * Describes one vaccine product: its GUID, company name, days between shots, shot count and
 * booster validity in days. Equality and hashing go by the GUID alone, while toString gives the
 * company name.
 */
package edu.mit.atlas.domain.covid19.vaccine;

import java.util.Objects;

public class VaccineCompany {
    private String medicalVaccineCompanyGuid;
    private String companyName;
    private int shotDaysInterval;
    private int numberOfShots;
    private int boosterValidDays;

    public VaccineCompany() {
    }

    public VaccineCompany(String companyName, int numberOfShots) {
        this.companyName = companyName;
        this.numberOfShots = numberOfShots;
    }

    public String getMedicalVaccineCompanyGuid() {
        return medicalVaccineCompanyGuid;
    }

    public void setMedicalVaccineCompanyGuid(String medicalVaccineCompanyGuid) {
        this.medicalVaccineCompanyGuid = medicalVaccineCompanyGuid;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getShotDaysInterval() {
        return shotDaysInterval;
    }

    public void setShotDaysInterval(int shotDaysInterval) {
        this.shotDaysInterval = shotDaysInterval;
    }

    public int getNumberOfShots() {
        return numberOfShots;
    }

    public void setNumberOfShots(int numberOfShots) {
        this.numberOfShots = numberOfShots;
    }

    /**
     * Returns just the company name, which is null for an instance made with the no-argument
     * constructor until setCompanyName is called.
     */
    @Override
    public String toString() {

        return getCompanyName();
    }

    public int getBoosterValidDays() {
        return boosterValidDays;
    }

    public void setBoosterValidDays(int boosterValidDays) {
        this.boosterValidDays = boosterValidDays;
    }

    /**
     * Two companies are equal when their GUIDs match, whatever their names or shot counts. The
     * GUID of this instance must be non-null, and the two-argument constructor does not set it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VaccineCompany that = (VaccineCompany) o;
        return getMedicalVaccineCompanyGuid().equals(that.getMedicalVaccineCompanyGuid());
    }

    /**
     * Hashes the same single field that equals compares, so equal objects give equal hash codes.
     */
    @Override
    public int hashCode() {

        return Objects.hash(getMedicalVaccineCompanyGuid());
    }
}
