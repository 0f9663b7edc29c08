/*
 * Holds a start and end instant and converts them to and from the string pair in TimeSlotDto using
 * DateHelper.STANDARD_DATE_FULL. ReservePerson and ReservePost build their slot lists from it.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.TimeSlotDto;

import java.text.ParseException;
import java.util.Date;

public class TimeSlot implements Mappable<TimeSlotDto> {
    private Date dateFrom;
    private Date dateTo;

    public TimeSlot() {
    }

    @Override
    public TimeSlot setFromDto(TimeSlotDto dto) {
        // If either date fails to parse, an IllegalArgumentException is thrown.
        try {
            setDateFrom(DateHelper.STANDARD_DATE_FULL.parse(dto.getDateFrom()));
            setDateTo(DateHelper.STANDARD_DATE_FULL.parse(dto.getDateTo()));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Malformed date in time slot", e);
        }
        return this;
    }

    /**
     * Writes both dates in the pattern that setFromDto parses, so a slot can make a round trip
     * through its DTO. No check is made that dateFrom precedes dateTo, here or in setFromDto.
     */
    @Override
    public TimeSlotDto toDto() {
        TimeSlotDto dto = new TimeSlotDto();
        dto.setDateFrom(DateHelper.STANDARD_DATE_FULL.format(dateFrom));
        dto.setDateTo(DateHelper.STANDARD_DATE_FULL.format(dateTo));
        return dto;
    }

    public Date getDateFrom() {
        return dateFrom;
    }

    public void setDateFrom(Date dateFrom) {
        this.dateFrom = dateFrom;
    }

    public Date getDateTo() {
        return dateTo;
    }

    public void setDateTo(Date dateTo) {
        this.dateTo = dateTo;
    }

    @Override
    public String toString() {
        // Uses Date.toString, not the DTO pattern.
        return "TimeSlot{" +
                "dateFrom='" + dateFrom + '\'' +
                ", dateTo='" + dateTo + '\'' +
                '}';
    }
}
