/*
 * Describes one scheduled period of a space: a day of the week by number and name, start and end
 * instants, capacity counts, whether reservations exist, and the reservation type. Conversion from
 * ScheduleItemDto parses the two date strings into Date objects and copies the rest. Conversion
 * back formats the dates with the same pattern. So the dates are the only fields that change shape
 * on the way through.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ScheduleItemDto;

import java.text.ParseException;
import java.util.Date;

public class ScheduleItem implements Mappable<ScheduleItemDto> {
    private String spaceGuid;
    /**
     * Stored as given. No range is checked, and nothing here ties it to dayOfWeekName.
     */
    private int dayOfWeekNumber;
    private Date dateFrom;
    private Date dateTo;
    private String dayOfWeekName;
    /**
     * available and limit are copied from the DTO unchanged. No relation between them, such as
     * available not exceeding limit, is enforced here.
     */
    private int available;
    private int limit;
    private boolean hasReservations;
    private String reservationType;

    public ScheduleItem() {
    }

    /**
     * Fills this item in field order and returns it. spaceGuid and dayOfWeekNumber are set before
     * the dates, so a parse failure leaves those two already overwritten.
     */
    @Override
    public ScheduleItem setFromDto(ScheduleItemDto dto) {
        setSpaceGuid(dto.getSpaceGuid());
        setDayOfWeekNumber(dto.getDayOfWeekNumber());
        // Both dates use STANDARD_DATE_FULL, the same pattern as TimeSlot. They share one try, so
        // if dateFrom fails to parse, dateTo is not set either. The failure is rethrown as an
        // IllegalArgumentException and the remaining fields are not copied.
        try {
            setDateFrom(DateHelper.STANDARD_DATE_FULL.parse(dto.getDateFrom()));
            setDateTo(DateHelper.STANDARD_DATE_FULL.parse(dto.getDateTo()));
        } catch (ParseException e) {
            throw new IllegalArgumentException("Unparseable schedule date", e);
        }
        setDayOfWeekName(dto.getDayOfWeekName());
        setAvailable(dto.getAvailable());
        setLimit(dto.getLimit());
        setHasReservations(dto.hasReservations());
        setReservationType(dto.getReservationType());
        return this;
    }

    /**
     * Formats dateFrom and dateTo back into strings with STANDARD_DATE_FULL, so text that
     * setFromDto read in that pattern comes back in the same pattern. Every other field is copied
     * as it stands.
     */
    @Override
    public ScheduleItemDto toDto() {
        ScheduleItemDto dto = new ScheduleItemDto();
        dto.setSpaceGuid(getSpaceGuid());
        dto.setDayOfWeekNumber(getDayOfWeekNumber());
        dto.setDateFrom(DateHelper.STANDARD_DATE_FULL.format(getDateFrom()));
        dto.setDateTo(DateHelper.STANDARD_DATE_FULL.format(getDateTo()));
        dto.setDayOfWeekName(getDayOfWeekName());
        dto.setAvailable(getAvailable());
        dto.setLimit(getLimit());
        dto.setHasReservations(hasReservations());
        dto.setReservationType(getReservationType());
        return dto;
    }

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

    public TimeSlot getTimeSlot() {
        return new TimeSlot();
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

    public boolean hasReservations() {
        return hasReservations;
    }

    public void setHasReservations(boolean hasReservations) {
        this.hasReservations = hasReservations;
    }

    public String getReservationType() {
        return reservationType;
    }

    public void setReservationType(String reservationType) {
        this.reservationType = reservationType;
    }

    @Override
    public String toString() {
        // Prints the dates with Date.toString, not the DTO pattern, so this text differs from what
        // toDto produces.
        return "ScheduleItem{" +
                "spaceGuid='" + spaceGuid + '\'' +
                ", dayOfWeekNumber=" + dayOfWeekNumber +
                ", dateFrom=" + dateFrom +
                ", dateTo=" + dateTo +
                ", dayOfWeekName='" + dayOfWeekName + '\'' +
                ", available=" + available +
                ", limit=" + limit +
                ", hasReservations=" + hasReservations +
                ", reservationType='" + reservationType + '\'' +
                '}';
    }
}
