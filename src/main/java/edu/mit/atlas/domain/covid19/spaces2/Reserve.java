/*
 * Holds a reservation for a space, together with its time slots and invitees, and converts it to
 * and from ReserveDto. Scalar fields copy one to one. The time slot and invitee lists are rebuilt
 * element by element through TimeSlot and Invitee mapping, so each direction produces new objects
 * rather than sharing them. toDto streams both lists, so both must be non-null when it is called.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.ReserveDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Reserve implements Mappable<ReserveDto> {
	private String reserveGuid;
    private String spaceGuid;
    /**
     * timeSlots starts null, unlike inviteeList. A Reserve must therefore receive time slots
     * through setFromDto or setTimeSlots before toDto, or toDto throws NullPointerException.
     */
    private List<TimeSlot> timeSlots;
    private String mitId;
    private String reservationType;
    private String kerberosId;
    private String personName;
    private int numberPeople;
    private boolean active;
    /**
     * Starts as an empty list so toDto works on a new Reserve with no invitees. setFromDto and
     * setInviteeList replace this list rather than adding to it.
     */
    private List<Invitee> inviteeList = new ArrayList<>();
    
    @Override
    public Reserve setFromDto(ReserveDto reserveDto) {
		setActive(reserveDto.isActive());
		setKerberosId(reserveDto.getKerberosId());
		setMitId(reserveDto.getMitId());
		setReservationType(reserveDto.getReservationType());
		setNumberPeople(reserveDto.getNumberPeople());
		setPersonName(reserveDto.getPersonName());
		setSpaceGuid(reserveDto.getSpaceGuid());
		// Collectors.toList makes no promise about the list's type or mutability, so later code
		// should not assume this list is an ArrayList. A null time slot list in the DTO throws
		// NullPointerException here.
		setTimeSlots(reserveDto.getTimeSlots().stream().map(timeSlotDto -> new TimeSlot().setFromDto(timeSlotDto)).collect(Collectors.toList()));
		setReserveGuid(reserveDto.getReserveGuid());
		// Each InviteeDto becomes a new Invitee, which in turn builds a new Individual. An invitee
		// without an individual therefore fails here too.
		setInviteeList(reserveDto.getInviteeList().stream().map(inviteeDto -> new Invitee().setFromDto(inviteeDto)).collect(Collectors.toList()));
		return this;
	}

    @Override
    public ReserveDto toDto() {
        ReserveDto reserveDto = new ReserveDto();
		reserveDto.setActive(isActive());
		reserveDto.setKerberosId(getKerberosId());
		reserveDto.setMitId(getMitId());
		reserveDto.setReservationType(getReservationType());
		reserveDto.setNumberPeople(getNumberPeople());
		reserveDto.setPersonName(getPersonName());
		reserveDto.setSpaceGuid(getSpaceGuid());
		reserveDto.setTimeSlots(getTimeSlots().stream().map(timeslot -> timeslot.toDto()).collect(Collectors.toList()));
		reserveDto.setReserveGuid(getReserveGuid());
		// Invitees map back through Invitee.toDto, which needs each invitee's individual to be
		// set.
		reserveDto.setInviteeList(getInviteeList().stream().map(invitee->invitee.toDto()).collect(Collectors.toList()));
        return reserveDto;
    }

	public String getReserveGuid() {
        return reserveGuid;
    }

    public void setReserveGuid(String reserveGuid) {
        this.reserveGuid = reserveGuid;
    }

    public String getSpaceGuid() {
        return spaceGuid;
    }

    public void setSpaceGuid(String spaceGuid) {
        this.spaceGuid = spaceGuid;
    }

	public List<TimeSlot> getTimeSlots() {
		return timeSlots;
	}

	public void setTimeSlots(List<TimeSlot> timeSlots) {
		this.timeSlots = timeSlots;
	}

	public String getMitId() {
		return mitId;
	}

	public void setMitId(String mitId) {
		this.mitId = mitId;
	}

	public String getReservationType() {
		return reservationType;
	}

	public void setReservationType(String reservationType) {
		this.reservationType = reservationType;
	}

	public String getKerberosId() {
		return kerberosId;
	}

	public void setKerberosId(String kerberosId) {
		this.kerberosId = kerberosId;
	}

	public String getPersonName() {
		return personName;
	}

	public void setPersonName(String personName) {
		this.personName = personName;
	}

	public int getNumberPeople() {
		return numberPeople;
	}

	public void setNumberPeople(int numberPeople) {
		this.numberPeople = numberPeople;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public List<Invitee> getInviteeList() {
		return inviteeList;
	}

	public void setInviteeList(List<Invitee> inviteeList) {
		this.inviteeList = inviteeList;
	}

	@Override
	public String toString() {
		return "Reserve{" +
				"reserveGuid='" + reserveGuid + '\'' +
				", spaceGuid='" + spaceGuid + '\'' +
				", timeSlots=" + timeSlots +
				", mitId='" + mitId + '\'' +
				", reservationType='" + reservationType + '\'' +
				", kerberosId='" + kerberosId + '\'' +
				", personName='" + personName + '\'' +
				", numberPeople=" + numberPeople +
				", active=" + active +
				", inviteeList=" + inviteeList +
				'}';
	}
}
