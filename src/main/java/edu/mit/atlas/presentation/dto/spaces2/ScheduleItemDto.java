/*
 * Describes one schedule entry for a space: a weekday given as both a number and a name, a date
 * range as from and to strings, available and limit counts, whether reservations exist, and a
 * reservation type. The ints and the boolean default to 0 and false when their keys are absent, so
 * an omitted limit reads the same as a limit of zero.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleItemDto {
    @JsonProperty("space_guid")
    private String spaceGuid;

    /**
     * The weekday number and name are separate fields; nothing keeps them consistent, and no range
     * check is applied to the number.
     */
    @JsonProperty("day_of_week_number")
    private int dayOfWeekNumber;

    /**
     * dateFrom and dateTo stay raw strings; this class neither parses them nor checks that the
     * from value comes before the to value.
     */
    @JsonProperty("date_from")
    private String dateFrom;

    @JsonProperty("date_to")
    private String dateTo;

    @JsonProperty("day_of_week_name")
    private String dayOfWeekName;

    /**
     * available and limit are stored independently, and no check keeps available within limit or
     * above zero.
     */
    @JsonProperty("available")
    private int available;

    @JsonProperty("limit")
    private int limit;

    @JsonProperty("has_reservations")
    private boolean hasReservations;

    @JsonProperty("reservation_type")
    private String reservationType;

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

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The accessor has no get or is prefix, so Jackson does not treat it as a getter;
     * serialization reads the annotated field directly and still writes has_reservations.
     */
    public boolean hasReservations() {
        return this.hasReservations;
    }

    public void setHasReservations(boolean hasReservations) {
        this.hasReservations = hasReservations;
    }

    public String getReservationType() {
        return this.reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    @Override
    public String toString() {
        return "ScheduleItemDto{" +
                "spaceGuid='" + spaceGuid + '\'' +
                ", dayOfWeekNumber=" + dayOfWeekNumber +
                ", dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                ", dayOfWeekName='" + dayOfWeekName + '\'' +
                ", available=" + available +
                ", limit=" + limit +
                ", hasReservations=" + hasReservations +
                ", reservationType='" + reservationType + '\'' +
                '}';
    }
}
