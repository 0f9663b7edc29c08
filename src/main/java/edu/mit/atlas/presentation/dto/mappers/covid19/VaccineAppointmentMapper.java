/*
 * Converts vaccine scheduling DTOs into domain objects and back, using static methods that each
 * build a new target and copy fields one by one. The list methods stream their input through the
 * single-item mappers, so each result holds one converted element per input element, in input
 * order. The appointment mappers build their nested schedule inline instead of calling
 * mapScheduleFromDto or map, so they carry a different set of schedule fields than those helpers.
 * No state is shared between calls.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.VaccineAppointment;
import edu.mit.atlas.domain.covid19.vaccine.VaccineAppointments;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDays;
import edu.mit.atlas.domain.covid19.vaccine.VaccineSchedule;
import edu.mit.atlas.domain.covid19.vaccine.VaccineScheduleDays;
import edu.mit.atlas.domain.covid19.vaccine.VaccineScheduleTimes;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineAppointmentDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineDaysDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineScheduleDto;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class for mapping appointment data transfer objects to entities.
 */
public class VaccineAppointmentMapper {

    /**
     * Wraps the converted days in a VaccineScheduleDays. The method reference resolves to the
     * single-DTO overload below because the stream elements are VaccineDaysDto. An empty list
     * yields an empty days list, and a null list throws NullPointerException.
     */
    public static VaccineScheduleDays mapDaysFromDto(List<VaccineDaysDto> days) {
        VaccineScheduleDays result = new VaccineScheduleDays();
        result.setDays(days.stream().map(VaccineAppointmentMapper::mapDaysFromDto).collect(Collectors.toList()));
        return result;
    }

    /**
     * The DTO's isOnStandby value becomes the entity's standby flag.
     */
    public static VaccineDays mapDaysFromDto(VaccineDaysDto dto) {
        VaccineDays result = new VaccineDays();
        result.setDate(dto.getDate());
        result.setSelected(dto.isSelected());
        result.setStandby(dto.isOnStandby());
        return result;
    }

    /**
     * Copies all seven schedule fields, including active and selected, and is applied to each
     * element by mapTimesFromDto.
     */
    public static VaccineSchedule mapScheduleFromDto(VaccineScheduleDto schedule) {
        VaccineSchedule result = new VaccineSchedule();
        result.setScheduleGuid(schedule.getScheduleGuid());
        result.setStartDateTime(schedule.getStartDateTime());
        result.setEndDateTime(schedule.getEndDateTime());
        result.setCapacity(schedule.getCapacity());
        result.setAvailableCapacity(schedule.getAvailableCapacity());
        result.setActive(schedule.isActive());
        result.setSelected(schedule.isSelected());
        return result;
    }


    /**
     * The nested schedule is always built, so a DTO whose getVaccineSchedule() is null throws
     * NullPointerException at the first schedule read.
     */
    public static VaccineAppointment mapAppointmentFromDto(VaccineAppointmentDto dto) {
        VaccineAppointment result = new VaccineAppointment();
        result.setActive(dto.getActive());
        result.setAppointmentNumber(dto.getAppointmentNumber());
        result.setVaccineAppointmentGuid(dto.getVaccineAppointmentGuid());
        result.setVaccineCourseGuid(dto.getVaccineCourseGuid());
        result.setCanChange(dto.isCan_change());
        // Only available capacity, capacity, end, start and schedule GUID are set here; active and
        // selected are left unset on this schedule.
        VaccineSchedule apSchedule = new VaccineSchedule();
        apSchedule.setAvailableCapacity(dto.getVaccineSchedule().getAvailableCapacity());
        apSchedule.setCapacity(dto.getVaccineSchedule().getCapacity());
        apSchedule.setEndDateTime(dto.getVaccineSchedule().getEndDateTime());
        apSchedule.setStartDateTime(dto.getVaccineSchedule().getStartDateTime());
        apSchedule.setScheduleGuid(dto.getVaccineSchedule().getScheduleGuid());
        result.setVaccineSchedule(apSchedule);
        return result;
    }

    /**
     * The schedule DTO is built from the same five schedule fields that mapAppointmentFromDto
     * copies.
     */
    public static VaccineAppointmentDto mapAppointmentToDto(VaccineAppointment appointment) {
        VaccineAppointmentDto result = new VaccineAppointmentDto();
        result.setActive(appointment.isActive());
        result.setAppointmentNumber(appointment.getAppointmentNumber());
        result.setCan_change(appointment.isCanChange());
        result.setVaccineAppointmentGuid(appointment.getVaccineAppointmentGuid());
        result.setVaccineCourseGuid(appointment.getVaccineCourseGuid());
        VaccineScheduleDto apSchedule = new VaccineScheduleDto();
        apSchedule.setAvailableCapacity(appointment.getVaccineSchedule().getAvailableCapacity());
        apSchedule.setCapacity(appointment.getVaccineSchedule().getCapacity());
        apSchedule.setEndDateTime(appointment.getVaccineSchedule().getEndDateTime());
        apSchedule.setStartDateTime(appointment.getVaccineSchedule().getStartDateTime());
        apSchedule.setScheduleGuid(appointment.getVaccineSchedule().getScheduleGuid());
        result.setVaccineSchedule(apSchedule);
        return result;
    }


    public static VaccineScheduleTimes mapTimesFromDto(List<VaccineScheduleDto> schedules) {
        VaccineScheduleTimes result = new VaccineScheduleTimes();
        result.setTimes(schedules.stream().map(VaccineAppointmentMapper::mapScheduleFromDto).collect(Collectors.toList()));
        return result;
    }

    /**
     * Entity-to-DTO schedule conversion that copies the active flag but not the selected flag.
     */
    public static VaccineScheduleDto map(VaccineSchedule schedule) {
        VaccineScheduleDto result = new VaccineScheduleDto();
        result.setActive(schedule.isActive());
        result.setAvailableCapacity(schedule.getAvailableCapacity());
        result.setCapacity(schedule.getCapacity());
        result.setEndDateTime(schedule.getEndDateTime());
        result.setScheduleGuid(schedule.getScheduleGuid());
        result.setStartDateTime(schedule.getStartDateTime());
        return result;
    }

    /**
     * Same conversion as mapAppointments below, wrapped in a VaccineAppointments holder.
     */
    public static VaccineAppointments mapAppointmentsFromDto(List<VaccineAppointmentDto> appointments) {
        VaccineAppointments result = new VaccineAppointments();
        result.setAppointments(appointments.stream().map(VaccineAppointmentMapper::mapAppointmentFromDto).collect(Collectors.toList()));
        return result;
    }

    /**
     * Returns the bare list; a null element throws NullPointerException inside
     * mapAppointmentFromDto.
     */
    public static List<VaccineAppointment> mapAppointments(List<VaccineAppointmentDto> appointments) {
        return appointments.stream().map(VaccineAppointmentMapper::mapAppointmentFromDto).collect(Collectors.toList());
    }
}
