/*
 * Holds the shared state of a multi-step meeting form: current and previous step numbers, chosen
 * date and room, seat count, touchdown and edit flags, and lists of time slots, rooms and
 * invitees. Setting the step records the old one and fans the change out to every registered
 * listener in registration order. The lists are shared by reference, so mutating one obtained
 * through a getter changes the view model directly. onCleared empties the listener list and the
 * four data lists when the owning lifecycle ends.
 */
package edu.mit.atlas.presentation.ui.spaces2.viewmodel;

import androidx.lifecycle.ViewModel;

import edu.mit.atlas.application.ApiService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the listener interface itself, so its own onCurrentStateChanged serves as the single
 * broadcast point.
 */
public class NewMeetingViewModel extends ViewModel implements NewMeetingStateChangeListener {
    private int currentState;
    private int prevState;
    /**
     * Starts at 1 rather than 0, so a fresh model already asks for one seat.
     */
    private int reserveSeats = 1;
    private Date date;
    private List<Date> selectableDays;
    private String room;
    private String spaceGuid;
    private boolean editable = false;
    private boolean touchdownMode = false;
    /**
     * Plain ArrayList, so add, remove and notify on one thread. Do not add or remove listeners
     * inside a callback, because ArrayList.forEach fails on changes made during iteration.
     */
    private List<NewMeetingStateChangeListener> listeners = new ArrayList<>();
    private List<TimeSlotModel> allTimeSlots = new ArrayList<>();
    private List<TimeSlotModel> chosenTimeSlots = new ArrayList<>();
    private List<MeetingRoomModel> meetingRooms = new ArrayList<>();
    private List<InviteeModel> invitees = new ArrayList<>();
    private ApiService api;

    private int occupancyLimit;
    private int occupancyAvailable;
    private int occupancyAvailableDay;
    private String reserveGuid;

    @Override
    protected void onCleared() {
        // Dropping listeners releases the references to them. The clear calls empty the current
        // lists in place, which includes any list a caller handed to a setter, since setters store
        // the reference.
        listeners.clear();
        clearAllTimeSlots();
        clearChosenTimeSlots();
        clearMeetingRooms();
        clearInvitees();
    }

    public void addNewMeetingStateChangeListener(NewMeetingStateChangeListener l) {
        listeners.add(l);
    }

    public void removeNewMeetingStateChangeListener(NewMeetingStateChangeListener l) {
        listeners.remove(l);
    }

    @Override
    public void onCurrentStateChanged(int previous, int current) {
        listeners.forEach(l -> l.onCurrentStateChanged(previous, current));
    }

    public int getReserveSeats() {
        return reserveSeats;
    }

    public void setReserveSeats(int reserveSeats) {
        this.reserveSeats = reserveSeats;
    }

    public void setApi(ApiService api) {
        this.api = api;
    }

    public ApiService getApi() {
        return api;
    }

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Always notifies, even when the new state equals the current one, and prevState then takes
     * that value. For example, with current 2, calling setCurrentState(2) reports previous 2 and
     * current 2.
     */
    public void setCurrentState(int currentState) {
        this.prevState = this.currentState;
        this.currentState = currentState;
        onCurrentStateChanged(this.prevState, this.currentState);
    }

    public int getPrevState() {
        return prevState;
    }

    public boolean isTouchdownMode() {
        return touchdownMode;
    }

    public void setTouchdownMode(boolean touchdownMode) {
        this.touchdownMode = touchdownMode;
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

    public Date getDate() {
        return date;
    }

    public List<Date> getSelectableDays() {
        return selectableDays;
    }

    public void setSelectableDays(List<Date> selectableDays) {
        this.selectableDays = selectableDays;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

    public String getReserveGuid() {
        return reserveGuid;
    }

    public void setReserveGuid(String reserveGuid) {
        this.reserveGuid = reserveGuid;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Duplicates are kept, so adding the same slot twice lists it twice.
     */
    public void addChosenTimeSlot(TimeSlotModel model) {
        chosenTimeSlots.add(model);
    }

    /**
     * Removes one occurrence, matched by the equals that TimeSlotModel inherits from Object, so
     * only the same instance is found.
     */
    public void removeChosenTimeSlot(TimeSlotModel model) {
        chosenTimeSlots.remove(model);
    }

    public void clearChosenTimeSlots() {
        chosenTimeSlots.clear();
    }

    public List<TimeSlotModel> getChosenTimeSlots() {
        return chosenTimeSlots;
    }

    /**
     * Replaces the list reference, so later add, remove and clear calls act on the caller's list.
     */
    public void setChosenTimeSlots(List<TimeSlotModel> chosenTimeSlots) {
        this.chosenTimeSlots = chosenTimeSlots;
    }

    public void clearAllTimeSlots() {
        allTimeSlots.clear();
    }

    public List<TimeSlotModel> getAllTimeSlots() {
        return allTimeSlots;
    }

    public void setAllTimeSlots(List<TimeSlotModel> allTimeSlots) {
        this.allTimeSlots = allTimeSlots;
    }

    public void clearMeetingRooms() {
        meetingRooms.clear();
    }

    public List<MeetingRoomModel> getMeetingRooms() {
        return meetingRooms;
    }

    public void setMeetingRooms(List<MeetingRoomModel> meetingRooms) {
        this.meetingRooms = meetingRooms;
    }

    public void clearInvitees() {
        invitees.clear();
    }

    public List<InviteeModel> getInvitees() {
        return invitees;
    }

    public void setInvitees(List<InviteeModel> invitees) {
        this.invitees = invitees;
    }

    /**
     * No duplicate check; removeInvitee drops only the first equal entry.
     */
    public void addInvitee(InviteeModel model) {
        invitees.add(model);
    }

    public void removeInvitee(InviteeModel model) {
        invitees.remove(model);
    }
}
