/*
 * Builds domain standby records from their DTOs. Flags, guids and the standby date are copied as
 * they are, and the nested schedule is converted by VaccineAppointmentMapper.mapScheduleFromDto.
 * Only the DTO-to-domain direction is provided.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.VaccineStandby;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineStandbyDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class VaccineStandbyMapper {

    /**
     * The collected results are added to a new ArrayList, so the caller always gets a mutable
     * ArrayList in input order, whatever list type Collectors.toList returns. A null input list
     * throws when it is streamed.
     */
    public static List<VaccineStandby> mapFromDto(List<VaccineStandbyDto> vaccineCourseDtos) {
        List<VaccineStandby> vaccineCourses = new ArrayList<>();

        vaccineCourses.addAll(vaccineCourseDtos.stream()
                .map(VaccineStandbyMapper::map)
                .collect(Collectors.toList()));
        return vaccineCourses;
    }

    /**
     * Every scalar field is copied unchanged. The schedule is the only nested value, and it is
     * converted by the appointment mapper before being set.
     */
    public static VaccineStandby map(VaccineStandbyDto vaccineStandbyDto) {
        VaccineStandby vaccineStandby = new VaccineStandby();

        vaccineStandby.setAccepted(vaccineStandbyDto.getAccepted());
        vaccineStandby.setActive(vaccineStandbyDto.isActive());
        vaccineStandby.setAdministered(vaccineStandbyDto.isAdministered());
        vaccineStandby.setScheduleGuid(vaccineStandbyDto.getScheduleGuid());
        vaccineStandby.setStandbyDate(vaccineStandbyDto.getStandbyDate());
        vaccineStandby.setVaccineCourseGuid(vaccineStandbyDto.getVaccineCourseGuid());
        vaccineStandby.setVaccineStandbyGuid(vaccineStandbyDto.getVaccineStandbyGuid());
        vaccineStandby.setSchedule(VaccineAppointmentMapper.mapScheduleFromDto(vaccineStandbyDto.getSchedule()));
        return vaccineStandby;
    }

}
