/*
 * Flattens one reservation into a single JSON object: the seat, floor and room it occupies, its
 * start date and repeat count, its type and status, and the person it belongs to. Related records
 * appear only as id and name strings, never as nested SeatDto, ReservationTypeDto or
 * ReservationStatusDto objects. Unknown keys are ignored, absent strings stay null and absent
 * counts read as 0.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReservationDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("buildingId")
    private String buildingId;
    /**
     * seatId and seatName copy the seat's identity into the reservation itself, so they hold the
     * values sent with this reservation and are not linked to any SeatDto instance.
     */
    @JsonProperty("seatId")
    private String seatId;
    @JsonProperty("seatName")
    private String seatName;
    /**
     * floor, floorName, roomId and roomNumber use the same JSON keys as SeatDto, so a seat's
     * location values line up with these fields key for key.
     */
    @JsonProperty("floor")
    private String floor;
    @JsonProperty("floorName")
    private String floorName;
    @JsonProperty("roomId")
    private String roomId;
    @JsonProperty("roomNumber")
    private String roomNumber;
    /**
     * startDate is kept as the raw JSON string; no format is enforced or parsed here.
     */
    @JsonProperty("startDate")
    private String startDate;
    /**
     * Primitive int, so a missing recurrences key reads as 0; nothing checks for negative values.
     */
    @JsonProperty("recurrences")
    private int recurrences;
    @JsonProperty("reservationTypeId")
    private String reservationTypeId;
    /**
     * The status is carried both as an id and as a free-text message, set independently; changing
     * one does not update the other.
     */
    @JsonProperty("reservationStatusId")
    private String reservationStatusId;
    @JsonProperty("reservationStatusMessage")
    private String reservationStatusMessage;
    /**
     * Primitive int that defaults to 0 when absent; the class does not relate it to recurrences.
     */
    @JsonProperty("offCadenceCount")
    private int offCadenceCount;
    @JsonProperty("individualId")
    private String individualId;
    @JsonProperty("individualFullName")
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

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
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
}
