/*
 * Converts space-booking data between domain objects and DTOs: spaces, per-day schedule summaries,
 * schedules, reservations and reservation summaries. Most types get a pair of overloaded map
 * methods, and the list helpers reuse them through the method reference SpacesDtoMapper::map,
 * which the compiler resolves to the overload matching the stream's element type. Each method
 * copies fields one by one into a new object without converting any value.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.covid19.spaces.Reserve;
import edu.mit.atlas.domain.covid19.spaces.ReserveSummary;
import edu.mit.atlas.domain.covid19.spaces.Schedule;
import edu.mit.atlas.domain.covid19.spaces.Space;
import edu.mit.atlas.domain.covid19.spaces.SpaceScheduleSummary;
import edu.mit.atlas.presentation.dto.spaces.ReserveDto;
import edu.mit.atlas.presentation.dto.spaces.ReserveSummaryDto;
import edu.mit.atlas.presentation.dto.spaces.ScheduleDto;
import edu.mit.atlas.presentation.dto.spaces.SpaceDto;
import edu.mit.atlas.presentation.dto.spaces.SpaceScheduleSummaryDto;

import java.util.List;
import java.util.stream.Collectors;

public class SpacesDtoMapper {

    /**
     * Copies ten fields of a domain Space into a new SpaceDto, including the availability counts,
     * the valid-until value and the per-day schedule flag.
     */
    public static SpaceDto map(Space dto) {
        SpaceDto domain = new SpaceDto();
        domain.setBuildingNumber(dto.getBuildingNumber());
        domain.setEnabled(dto.isEnabled());
        domain.setOccupancyAvailable(dto.getOccupancyAvailable());
        domain.setOccupancyLimit(dto.getOccupancyLimit());
        domain.setRoomNumber(dto.getRoomNumber());
        domain.setSpaceGuid(dto.getSpaceGuid());
        domain.setSpaceName(dto.getSpaceName());
        domain.setValidUntil(dto.getValidUntil());
        domain.setOccupancyAvailableDay(dto.getOccupancyAvailableDay());
        domain.setSchedulesAvailableDay(dto.isSchedulesAvailableDay());
        return domain;
    }

    /**
     * Reverse of the method above with the same ten fields; a field added to one direction must be
     * added to the other to survive a round trip.
     */
    public static Space map(SpaceDto dto) {
        Space domain = new Space();
        domain.setBuildingNumber(dto.getBuildingNumber());
        domain.setEnabled(dto.isEnabled());
        domain.setOccupancyAvailable(dto.getOccupancyAvailable());
        domain.setOccupancyLimit(dto.getOccupancyLimit());
        domain.setRoomNumber(dto.getRoomNumber());
        domain.setSpaceGuid(dto.getSpaceGuid());
        domain.setSpaceName(dto.getSpaceName());
        domain.setValidUntil(dto.getValidUntil());
        domain.setOccupancyAvailableDay(dto.getOccupancyAvailableDay());
        domain.setSchedulesAvailableDay(dto.isSchedulesAvailableDay());
        return domain;
    }

    /**
     * Resolves to map(SpaceDto) because the stream holds SpaceDto elements; an empty list gives an
     * empty list, and a null element fails with a NullPointerException inside map.
     */
    public static List<Space> mapFromSpaceDto(List<SpaceDto> dto) {
        return dto.stream().map(SpacesDtoMapper::map).collect(Collectors.toList());
    }

    /**
     * Copies available, reserved and dateFrom, the three fields a summary carries.
     */
    public static SpaceScheduleSummaryDto map(SpaceScheduleSummary domain) {
        SpaceScheduleSummaryDto dto = new SpaceScheduleSummaryDto();
        dto.setAvailable(domain.getAvailable());
        dto.setDateFrom(domain.getDateFrom());
        dto.setReserved(domain.getReserved());
        return dto;
    }

    public static SpaceScheduleSummary map(SpaceScheduleSummaryDto dto) {
        SpaceScheduleSummary domain = new SpaceScheduleSummary();
        domain.setAvailable(dto.getAvailable());
        domain.setDateFrom(dto.getDateFrom());
        domain.setReserved(dto.getReserved());
        return domain;
    }

    /**
     * Goes from domain to DTO, while mapFromScheduleSummaryDto below goes the other way; the
     * element type alone decides which map overload runs.
     */
    public static List<SpaceScheduleSummaryDto> mapToScheduleSummaryDto(List<SpaceScheduleSummary> domain) {
        return domain.stream().map(SpacesDtoMapper::map).collect(Collectors.toList());
    }

    public static List<SpaceScheduleSummary> mapFromScheduleSummaryDto(List<SpaceScheduleSummaryDto> dto) {
        return dto.stream().map(SpacesDtoMapper::map).collect(Collectors.toList());
    }

    /**
     * Copies seven fields, including the time range, the day of week as both name and number, and
     * the people count.
     */
    public static Schedule map(ScheduleDto dto) {
        Schedule domain = new Schedule();
        domain.setAvailable(dto.getAvailable());
        domain.setDateFrom(dto.getDateFrom());
        domain.setDateTo(dto.getDateTo());
        domain.setDayOfWeekName(dto.getDayOfWeekName());
        domain.setDayOfWeekNumber(dto.getDayOfWeekNumber());
        domain.setNumberPeople(dto.getNumberPeople());
        domain.setSpaceGuid(dto.getSpaceGuid());
        return domain;
    }

    public static ScheduleDto map(Schedule domain) {
        ScheduleDto dto = new ScheduleDto();
        dto.setAvailable(domain.getAvailable());
        dto.setDateFrom(domain.getDateFrom());
        dto.setDateTo(domain.getDateTo());
        dto.setDayOfWeekName(domain.getDayOfWeekName());
        dto.setDayOfWeekNumber(domain.getDayOfWeekNumber());
        dto.setNumberPeople(domain.getNumberPeople());
        dto.setSpaceGuid(domain.getSpaceGuid());
        return dto;
    }

    /**
     * The class offers a list helper for schedules only in the DTO-to-domain direction; here the
     * method reference resolves to map(ScheduleDto).
     */
    public static List<Schedule> mapFromScheduleDto(List<ScheduleDto> dto) {
        return dto.stream().map(SpacesDtoMapper::map).collect(Collectors.toList());
    }

    /**
     * Copies the eight reservation fields: the reservation and space GUIDs, the space name, room
     * and building numbers, the time range and the people count.
     */
    public static ReserveDto map(Reserve domain) {
        ReserveDto dto = new ReserveDto();
        dto.setSpaceName(domain.getSpaceName());
        dto.setRoomNumber(domain.getRoomNumber());
        dto.setBuildingNumber(domain.getBuildingNumber());
        dto.setDateTo(domain.getDateTo());
        dto.setDateFrom(domain.getDateFrom());
        dto.setNumberPeople(domain.getNumberPeople());
        dto.setReserveGuid(domain.getReserveGuid());
        dto.setSpaceGuid(domain.getSpaceGuid());
        return dto;
    }

    public static Reserve map(ReserveDto dto) {
        Reserve domain = new Reserve();
        domain.setSpaceName(dto.getSpaceName());
        domain.setRoomNumber(dto.getRoomNumber());
        domain.setBuildingNumber(dto.getBuildingNumber());
        domain.setDateTo(dto.getDateTo());
        domain.setDateFrom(dto.getDateFrom());
        domain.setNumberPeople(dto.getNumberPeople());
        domain.setReserveGuid(dto.getReserveGuid());
        domain.setSpaceGuid(dto.getSpaceGuid());
        return domain;
    }

    /**
     * Resolves to map(ReserveDto); as with the other helpers, a new list is built and the input
     * order kept.
     */
    public static List<Reserve> mapFromReserveDto(List<ReserveDto> dto) {
        return dto.stream().map(SpacesDtoMapper::map).collect(Collectors.toList());
    }

    /**
     * Reservation summaries go one way only, from DTO to domain, and carry just the count.
     */
    public static ReserveSummary map(ReserveSummaryDto dto) {
        ReserveSummary domain = new ReserveSummary();
        domain.setCount(dto.getCount());
        return domain;
    }
}
