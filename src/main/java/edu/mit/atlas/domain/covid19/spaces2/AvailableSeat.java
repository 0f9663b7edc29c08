/*
 * Pairs a seat with a description and copies both to and from AvailableSeatDto. setFromDto returns
 * this, and toDto returns a new DTO.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.AvailableSeatDto;
import edu.mit.atlas.presentation.dto.spaces2.SeatDto;

public class AvailableSeat implements Mappable<AvailableSeatDto> {
    /**
     * The seat is kept as a SeatDto, not a domain type. setFromDto and toDto therefore pass the
     * same SeatDto reference through unchanged, so a change made through one side shows on the
     * other.
     */
    private SeatDto seat;
    private String description;

    @Override
    public AvailableSeat setFromDto(AvailableSeatDto availableSeatDto) {
        setDescription(availableSeatDto.getDescription());
        setSeat(availableSeatDto.getSeat());
        return this;
    }

    @Override
    public AvailableSeatDto toDto() {
        AvailableSeatDto availableSeatDto = new AvailableSeatDto();
        availableSeatDto.setDescription(getDescription());
        availableSeatDto.setSeat(getSeat());
        return availableSeatDto;
    }

    public SeatDto getSeat() {
        return seat;
    }

    public void setSeat(SeatDto seat) {
        this.seat = seat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "AvailableSeat{" +
                "seat=" + seat +
                ", description='" + description + '\'' +
                '}';
    }
}
