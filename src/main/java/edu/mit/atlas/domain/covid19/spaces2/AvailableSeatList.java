/*
 * Groups lists of seats, zones and floors and converts all three between AvailableSeatListDto and
 * the domain list types. Each direction streams every element through that element's own
 * setFromDto or toDto and collects the results into the matching ArrayList subclass. Element order
 * is kept in both directions.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.AvailableSeatListDto;
import edu.mit.atlas.presentation.dto.spaces2.FloorListDto;
import edu.mit.atlas.presentation.dto.spaces2.SeatListDto;
import edu.mit.atlas.presentation.dto.spaces2.ZoneListDto;

import java.util.stream.Collectors;

public class AvailableSeatList implements Mappable<AvailableSeatListDto> {
    private SeatList seats;
    private ZoneList zones;
    private FloorList floors;

    @Override
    public AvailableSeatList setFromDto(AvailableSeatListDto availableSeatListDto) {
        // Each DTO gets a fresh Seat, Zone or Floor. An empty DTO list yields an empty domain
        // list, while a null list throws NullPointerException at stream().
        setSeats(availableSeatListDto.getSeats().stream().map(seatDto -> new Seat().setFromDto(seatDto)).collect(Collectors.toCollection(SeatList::new)));
        setZones(availableSeatListDto.getZones().stream().map(zoneDto -> new Zone().setFromDto(zoneDto)).collect(Collectors.toCollection(ZoneList::new)));
        setFloors(availableSeatListDto.getFloors().stream().map(floorDto -> new Floor().setFromDto(floorDto)).collect(Collectors.toCollection(FloorList::new)));

        return this;
    }

    @Override
    public AvailableSeatListDto toDto() {
        // All three lists must be set first, by setFromDto or the setters, because a null list
        // fails at stream(). The returned DTO holds newly built element DTOs.
        AvailableSeatListDto availableSeatListDto = new AvailableSeatListDto();
        availableSeatListDto.setSeats(getSeats().stream().map(seat -> seat.toDto()).collect(Collectors.toCollection(SeatListDto::new)));
        availableSeatListDto.setZones(getZones().stream().map(zone -> zone.toDto()).collect(Collectors.toCollection(ZoneListDto::new)));
        availableSeatListDto.setFloors(getFloors().stream().map(floor -> floor.toDto()).collect(Collectors.toCollection(FloorListDto::new)));
        return availableSeatListDto;
    }

    public SeatList getSeats() {
        return seats;
    }

    public void setSeats(SeatList seats) {
        this.seats = seats;
    }

    public ZoneList getZones() {
        return zones;
    }

    public void setZones(ZoneList zones) {
        this.zones = zones;
    }

    public FloorList getFloors() {
        return floors;
    }

    public void setFloors(FloorList floors) {
        this.floors = floors;
    }

    @Override
    public String toString() {
        return "AvailableSeatList{" +
                "seats='" + seats + '\'' +
                ", zones='" + zones + '\'' +
                ", floors='" + floors + '\'' +
                '}';
    }
}
