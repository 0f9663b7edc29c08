/*
 * Request body for reporting a dose: a numeric type id, a shot number, the company guid and the
 * administration date.
 */
package edu.mit.atlas.domain.covid19.vaccine;

public class VaccinationPost {
    /**
     * The type and shot number are plain ints that default to 0. Vaccination, by contrast, holds a
     * VaccineType object.
     */
    private int typeId;
    private int shotNumber;
    /**
     * The guid and date default to empty strings, so an unset field reads as "" rather than null.
     */
    private String companyGuid = "";
    private String administeredOn = "";

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(int shotNumber) {
        this.shotNumber = shotNumber;
    }

    public String getCompanyGuid() {
        return companyGuid;
    }

    public void setCompanyGuid(String companyGuid) {
        this.companyGuid = companyGuid;
    }

    public String getAdministeredOn() {
        return administeredOn;
    }

    public void setAdministeredOn(String administeredOn) {
        this.administeredOn = administeredOn;
    }

    @Override
    public String toString() {
        return "VaccinationPost{" +
                "typeId=" + typeId +
                ", shotNumber=" + shotNumber +
                ", companyGuid='" + companyGuid + '\'' +
                ", administeredOn='" + administeredOn + '\'' +
                '}';
    }
}
