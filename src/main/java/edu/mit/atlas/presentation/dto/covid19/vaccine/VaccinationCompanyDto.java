/*
 * Describes a vaccine maker for JSON. The id and name use camelCase keys, while the shot count and
 * days between shots use snake_case keys. toString prints all four values.
 */
package edu.mit.atlas.presentation.dto.covid19.vaccine;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VaccinationCompanyDto {
    @JsonProperty("id")
    private String id;

    @JsonProperty("companyName")
    private String companyName;

    /**
     * Primitive int, so a missing number_of_shots reads as 0, the same as an explicit 0.
     */
    @JsonProperty("number_of_shots")
    private int numberOfShots;

    /**
     * Also 0 when absent. It is a count of days held as an int, with no unit conversion here.
     */
    @JsonProperty("shot_days_interval")
    private int shotDaysInterval;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getNumberOfShots() {
        return numberOfShots;
    }

    public void setNumberOfShots(int numberOfShots) {
        this.numberOfShots = numberOfShots;
    }

    public int getShotDaysInterval() {
        return shotDaysInterval;
    }

    public void setShotDaysInterval(int shotDaysInterval) {
        this.shotDaysInterval = shotDaysInterval;
    }

    @Override
    public String toString() {
        return "VaccinationCompanyDto{" +
                "id='" + id + '\'' +
                ", companyName='" + companyName + '\'' +
                ", numberOfShots=" + numberOfShots +
                ", shotDaysInterval=" + shotDaysInterval +
                '}';
    }
}
