/*
 * Describes a vaccine maker as read from snake_case JSON: a guid, a name, the days between shots,
 * the number of shots and how many days a booster stays valid. All three counts are primitive
 * ints, so any that is missing reads as 0. toString prints every field.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccineCompanyDto {
    /**
     * Identifier under the key medical_vaccine_company_guid; the getter and setter use the
     * camelCase name.
     */
    @JsonProperty("medical_vaccine_company_guid")
    private String medicalVaccineCompanyGuid;

    @JsonProperty("company_name")
    private String companyName;

    /**
     * Days as a plain int. Nothing here checks that the value is positive.
     */
    @JsonProperty("shot_days_interval")
    private int shotDaysInterval;

    @JsonProperty("number_of_shots")
    private int numberOfShots;

    /**
     * A count of days stored as an int with no date attached; 0 when the key is missing.
     */
    @JsonProperty("booster_valid_days")
    private int boosterValidDays;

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

    public int getBoosterValidDays() {
        return boosterValidDays;
    }

    public void setBoosterValidDays(int boosterValidDays) {
        this.boosterValidDays = boosterValidDays;
    }

    @Override
    public String toString() {
        return "VaccineCompanyDto{" +
                "medicalVaccineCompanyGuid='" + medicalVaccineCompanyGuid + '\'' +
                ", companyName='" + companyName + '\'' +
                ", shotDaysInterval=" + shotDaysInterval +
                ", numberOfShots=" + numberOfShots +
                ", boosterValidDays=" + boosterValidDays +
                '}';
    }
}
