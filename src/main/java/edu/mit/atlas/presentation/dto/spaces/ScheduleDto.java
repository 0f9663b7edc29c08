/*
 * Carries one schedule entry for a space as JSON, and Jackson binds each field to the snake_case
 * key in its annotation. Day and date values are kept as sent, so nothing here checks that the day
 * number and name agree or that the dates are well formed.
 */
package edu.mit.atlas.presentation.dto.spaces;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Ignoring unknown keys lets payloads with extra fields deserialize without error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleDto {
    
    @JsonProperty("space_guid")
    private String spaceGuid;
    /**
     * An int with no range check; an absent key leaves it at 0.
     */
    @JsonProperty("day_of_week_number")
    private int dayOfWeekNumber;
    @JsonProperty("number_people")
    private int numberPeople;
    /**
     * Raw date text, not compared with dateTo.
     */
    @JsonProperty("date_from")
    private String dateFrom;
    @JsonProperty("date_to")
    private String dateTo;
    @JsonProperty("day_of_week_name")
    private String dayOfWeekName;
    /**
     * Stored as an int rather than a boolean, and it defaults to 0 when the key is absent.
     */
    @JsonProperty("available")
    private int available;

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public int getDayOfWeekNumber() {
        return dayOfWeekNumber;
    }

    public void setDayOfWeekNumber(int dayOfWeekNumber) {
        this.dayOfWeekNumber = dayOfWeekNumber;
    }

    public int getNumberPeople() {
        return numberPeople;
    }

    public void setNumberPeople(int numberPeople) {
        this.numberPeople = numberPeople;
    }

    public String getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(String dateFrom) {
        this.dateFrom = dateFrom;
    }

    public String getDateTo() {
        return dateTo;
    }

    public void setDateTo(String dateTo) {
        this.dateTo = dateTo;
    }

    public String getDayOfWeekName() {
        return dayOfWeekName;
    }

    public void setDayOfWeekName(String dayOfWeekName) {
        this.dayOfWeekName = dayOfWeekName;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    /**
     * Prints all seven fields and quotes the string ones.
     */
    @Override
    public String toString() {
        return "ScheduleDto{" +
                "spaceGuid='" + spaceGuid + '\'' +
                ", dayOfWeekNumber=" + dayOfWeekNumber +
                ", numberPeople=" + numberPeople +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", dayOfWeekName='" + dayOfWeekName + '\'' +
                ", available=" + available +
                '}';
    }
}
