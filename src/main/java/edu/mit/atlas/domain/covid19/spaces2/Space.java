/*
 * Represents a bookable space with its names, building and room details, occupancy counts, an
 * enabled flag, a schedule type, a validity window and several booking flags. It converts to and
 * from SpaceDto, copying every field except the two validity dates as is. validFrom and validUntil
 * are parsed from and formatted to text with DateHelper.STANDARD_DATE, a different constant from
 * the STANDARD_DATE_FULL used by TimeSlot and ScheduleItem. Date handling tolerates missing values
 * in both directions: a failed parse is printed and skipped, and a null date becomes a null
 * string.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.SpaceDto;

import java.text.ParseException;
import java.util.Date;

public class Space implements Mappable<SpaceDto> {
    private String spaceGuid;
    private String spaceName;
    private String buildingNumber;
    private String buildingImageUrl;
    private String roomNumber;
    private String roomDisplay;
    /**
     * The three occupancy counts are plain copies of the DTO values. Nothing here computes one
     * from another or checks them against each other.
     */
    private int occupancyLimit;
    private int occupancyAvailable;
    private int occupancyAvailableDay;
    private boolean enabled;
    private int scheduleType;
    /**
     * Null until set. It stays null after setFromDto when its text fails to parse, and toDto then
     * sends null for it.
     */
    private Date validFrom;
    private Date validUntil;
    private boolean schedulesAvailableDay;
    private boolean hasReservation;
    private boolean excludeMitHoliday;

    public Space() {
    }

    /**
     * Copies the fields in order and returns this. Unlike TimeSlot and ScheduleItem, a
     * ParseException on a validity date is printed and swallowed, so the method still copies the
     * remaining flags and returns normally. Both dates share one try. For example, if validFrom
     * parses but validUntil does not, validFrom holds the new date and validUntil keeps its
     * previous value, which is null on a fresh Space. If validFrom fails, neither date changes.
     */
    @Override
    public Space setFromDto(SpaceDto dto) {
        setSpaceGuid(dto.getSpaceGuid());
        setSpaceName(dto.getSpaceName());
        setBuildingNumber(dto.getBuildingNumber());
        setBuildingImageUrl(dto.getBuildingImageUrl());
        setRoomNumber(dto.getRoomNumber());
        setRoomDisplay(dto.getRoomDisplay());
        setOccupancyLimit(dto.getOccupancyLimit());
        setOccupancyAvailable(dto.getOccupancyAvailable());
        setOccupancyAvailableDay(dto.getOccupancyAvailableDay());
        setEnabled(dto.isEnabled());
        setScheduleType(dto.getScheduleType());
        try {
            setValidFrom(DateHelper.STANDARD_DATE.parse(dto.getValidFrom()));
            setValidUntil(DateHelper.STANDARD_DATE.parse(dto.getValidUntil()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setSchedulesAvailableDay(dto.isSchedulesAvailableDay());
        setHasReservation(dto.hasReservation());
        setExcludeMitHoliday(dto.isExcludeMitHoliday());
        return this;
    }

    /**
     * Builds a new DTO from the fields directly. Each date is checked for null before formatting,
     * so a Space whose dates never parsed still converts, with null validity strings. Otherwise
     * the text is in STANDARD_DATE, the pattern setFromDto reads.
     */
    @Override
    public SpaceDto toDto() {
        SpaceDto dto = new SpaceDto();
        dto.setSpaceGuid(spaceGuid);
        dto.setSpaceName(spaceName);
        dto.setBuildingNumber(buildingNumber);
        dto.setBuildingImageUrl(buildingImageUrl);
        dto.setRoomNumber(roomNumber);
        dto.setRoomDisplay(roomDisplay);
        dto.setOccupancyLimit(occupancyLimit);
        dto.setOccupancyAvailable(occupancyAvailable);
        dto.setOccupancyAvailableDay(occupancyAvailableDay);
        dto.setEnabled(enabled);
        dto.setScheduleType(scheduleType);
        dto.setValidFrom(validFrom == null ? null : DateHelper.STANDARD_DATE.format(validFrom));
        dto.setValidUntil(validUntil == null ? null : DateHelper.STANDARD_DATE.format(validUntil));
        dto.setSchedulesAvailableDay(schedulesAvailableDay);
        dto.setHasReservation(hasReservation);
        dto.setExcludeMitHoliday(excludeMitHoliday);
        return dto;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public String getSpaceName() {
        return spaceName;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public String getBuildingNumber() {
        return buildingNumber;
    }

    public void setBuildingNumber(String buildingNumber) {
        this.buildingNumber = buildingNumber;
    }

    public String getBuildingImageUrl() {
        return buildingImageUrl;
    }

    public void setBuildingImageUrl(String buildingImageUrl) {
        this.buildingImageUrl = buildingImageUrl;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public String getRoomDisplay() {
        return roomDisplay;
    }

    public void setRoomDisplay(String roomDisplay) {
        this.roomDisplay = roomDisplay;
    }

    public int getOccupancyLimit() {
        return occupancyLimit;
    }

    public void setOccupancyLimit(int occupancyLimit) {
        this.occupancyLimit = occupancyLimit;
    }

    public int getOccupancyAvailable() {
        return occupancyAvailable;
    }

    public void setOccupancyAvailable(int occupancyAvailable) {
        this.occupancyAvailable = occupancyAvailable;
    }

    public int getOccupancyAvailableDay() {
        return occupancyAvailableDay;
    }

    public void setOccupancyAvailableDay(int occupancyAvailableDay) {
        this.occupancyAvailableDay = occupancyAvailableDay;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    /**
     * Returns the stored Date object itself, so changing it with setTime alters this Space too.
     */
    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidUntil() {
        return validUntil;
    }

    public void setValidUntil(Date validUntil) {
        this.validUntil = validUntil;
    }

    public boolean isSchedulesAvailableDay() {
        return schedulesAvailableDay;
    }

    public void setSchedulesAvailableDay(boolean schedulesAvailableDay) {
        this.schedulesAvailableDay = schedulesAvailableDay;
    }

    public boolean hasReservation() {
        return hasReservation;
    }

    public void setHasReservation(boolean hasReservation) {
        this.hasReservation = hasReservation;
    }

    public boolean isExcludeMitHoliday() {
        return excludeMitHoliday;
    }

    public void setExcludeMitHoliday(boolean excludeMitHoliday) {
        this.excludeMitHoliday = excludeMitHoliday;
    }

    @Override
    public String toString() {
        // Prints the dates with Date.toString inside quotes, not in the STANDARD_DATE pattern, so
        // this text cannot be fed back to setFromDto.
        return "Space{" +
                "spaceGuid='" + spaceGuid + '\'' +
                ", spaceName='" + spaceName + '\'' +
                ", buildingNumber='" + buildingNumber + '\'' +
                ", buildingImageUrl='" + buildingImageUrl + '\'' +
                ", roomNumber='" + roomNumber + '\'' +
                ", roomDisplay='" + roomDisplay + '\'' +
                ", occupancyLimit=" + occupancyLimit +
                ", occupancyAvailable=" + occupancyAvailable +
                ", occupancyAvailableDay=" + occupancyAvailableDay +
                ", enabled=" + enabled +
                ", scheduleType=" + scheduleType +
                ", validFrom='" + validFrom + '\'' +
                ", validUntil='" + validUntil + '\'' +
                ", schedulesAvailableDay=" + schedulesAvailableDay +
                ", hasReservation=" + hasReservation +
                ", excludeMitHoliday=" + excludeMitHoliday +
                '}';
    }
}
