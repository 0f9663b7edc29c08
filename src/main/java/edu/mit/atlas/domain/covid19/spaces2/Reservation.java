/*
 * Describes one seat reservation: where it is (building, floor, room, seat), when it starts, how
 * often it repeats, its type and status ids, and who holds it. setFromDto copies every DTO field
 * in and turns the start-date text into a Date through parseDate. toDto does the reverse and
 * formats the Date back to text with DateHelper.STANDARD_DATE. All other fields pass through
 * unchanged, so a round trip keeps them as they were. The date is the only field whose conversion
 * can lose data: text that fails to parse becomes null and stays null on the way back.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ReservationDto;
import java.text.ParseException;
import java.util.Date;

/**
 * A seat (desk) reservation of the spaces-v2 API. The start date travels as yyyy-MM-dd.
 */
public class Reservation implements Mappable<ReservationDto> {
    private String id;
    private String buildingId;
    private String seatId;
    private String seatName;
    private String floor;
    private String floorName;
    private String roomId;
    private String roomNumber;
    /**
     * Stored as a Date, unlike the DTO's text, so date logic can use it directly; it is null when
     * the DTO's text did not parse.
     */
    private Date startDate;
    /**
     * Ints default to 0, so an unset count reads as 0 rather than as missing.
     */
    private int recurrences;
    private String reservationTypeId;
    private String reservationStatusId;
    private String reservationStatusMessage;
    private int offCadenceCount;
    private String individualId;
    private String individualFullName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public String getSeatName() {
        return seatName;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getFloor() {
        return floor;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomNumber() {
        return roomNumber;
    }

    public void setRoomNumber(String roomNumber) {
        this.roomNumber = roomNumber;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public int getRecurrences() {
        return recurrences;
    }

    public void setRecurrences(int recurrences) {
        this.recurrences = recurrences;
    }

    public String getReservationTypeId() {
        return reservationTypeId;
    }

    public void setReservationTypeId(String reservationTypeId) {
        this.reservationTypeId = reservationTypeId;
    }

    public String getReservationStatusId() {
        return reservationStatusId;
    }

    public void setReservationStatusId(String reservationStatusId) {
        this.reservationStatusId = reservationStatusId;
    }

    public String getReservationStatusMessage() {
        return reservationStatusMessage;
    }

    public void setReservationStatusMessage(String reservationStatusMessage) {
        this.reservationStatusMessage = reservationStatusMessage;
    }

    public int getOffCadenceCount() {
        return offCadenceCount;
    }

    public void setOffCadenceCount(int offCadenceCount) {
        this.offCadenceCount = offCadenceCount;
    }

    public String getIndividualId() {
        return individualId;
    }

    public void setIndividualId(String individualId) {
        this.individualId = individualId;
    }

    public String getIndividualFullName() {
        return individualFullName;
    }

    public void setIndividualFullName(String individualFullName) {
        this.individualFullName = individualFullName;
    }

    /**
     * Overwrites every field, so values set earlier are lost even where the DTO holds null; it
     * returns this so the call can follow new Reservation() directly.
     */
    @Override
    public Reservation setFromDto(ReservationDto dto) {
        setId(dto.getId());
        setBuildingId(dto.getBuildingId());
        setSeatId(dto.getSeatId());
        setSeatName(dto.getSeatName());
        setFloor(dto.getFloor());
        setFloorName(dto.getFloorName());
        setRoomId(dto.getRoomId());
        setRoomNumber(dto.getRoomNumber());
        // Goes through parseDate, so text that getStandardDateFromString rejects with
        // ParseException leaves startDate null while the other fields still copy, instead of the
        // whole mapping throwing.
        setStartDate(parseDate(dto.getStartDate()));
        setRecurrences(dto.getRecurrences());
        setReservationTypeId(dto.getReservationTypeId());
        setReservationStatusId(dto.getReservationStatusId());
        setReservationStatusMessage(dto.getReservationStatusMessage());
        setOffCadenceCount(dto.getOffCadenceCount());
        setIndividualId(dto.getIndividualId());
        setIndividualFullName(dto.getIndividualFullName());
        return this;
    }

    /**
     * Builds a new DTO each call, copying strings and ints as they are and formatting only the
     * start date.
     */
    @Override
    public ReservationDto toDto() {
        ReservationDto dto = new ReservationDto();
        dto.setId(getId());
        dto.setBuildingId(getBuildingId());
        dto.setSeatId(getSeatId());
        dto.setSeatName(getSeatName());
        dto.setFloor(getFloor());
        dto.setFloorName(getFloorName());
        dto.setRoomId(getRoomId());
        dto.setRoomNumber(getRoomNumber());
        // The null check keeps format from ever being called with null; a null start date maps to
        // a null string.
        dto.setStartDate(startDate == null ? null : DateHelper.STANDARD_DATE.format(startDate));
        dto.setRecurrences(getRecurrences());
        dto.setReservationTypeId(getReservationTypeId());
        dto.setReservationStatusId(getReservationStatusId());
        dto.setReservationStatusMessage(getReservationStatusMessage());
        dto.setOffCadenceCount(getOffCadenceCount());
        dto.setIndividualId(getIndividualId());
        dto.setIndividualFullName(getIndividualFullName());
        return dto;
    }

    /**
     * Converts date text to a Date and turns a ParseException into null, so callers need only a
     * null check.
     */
    private static Date parseDate(String text) {
        try {
            return DateHelper.getStandardDateFromString(text);
        } catch (ParseException e) {
            // The parse error is dropped here, not logged or rethrown, so the cause of a null date
            // is not kept.
            return null;
        }
    }
}
