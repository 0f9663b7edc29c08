/*
 * Converts an overall status between Covid19Status and Covid19StatusDto. Plain fields are copied
 * directly. The nested requirement list is converted through Covid19RequirementListDtoMapper, the
 * status enum through toDtoString and valueOf, and hold dates through DateHelper's standard
 * format. On the incoming side, bad status names and dates become defaults instead of exceptions.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.authentication.domain.covid19.Covid19CurrentStatus;
import edu.mit.authentication.domain.covid19.Covid19Status;
import edu.mit.authentication.presentation.dto.covid19.Covid19StatusDto;

import java.text.ParseException;

public class Covid19StatusDtoMapper {

    private static final String TAG = "edu.mit.authentication.presentation.dto.mappers.covid19.Covid19StatusDtoMapper";

    public static Covid19StatusDto map(Covid19Status status){
        Covid19StatusDto dto = new Covid19StatusDto();

        dto.setAssignmentType(status.getAssignmentType());
        dto.setStatus(status.getStatus().toDtoString());
        dto.setVaccineStatus(status.getVaccineStatus());
        dto.setHoldReason(status.getHoldReason());
        // Every requirement is converted individually, so each one gets its own date formatting
        // and status conversion.
        dto.setRequirements(Covid19RequirementListDtoMapper.mapFrom(status.getRequirements()));
        dto.setPrimaryAffiliation(status.getPrimaryAffiliation());
        dto.setHoldExpiry(DateHelper.getStandardStringFromDate(status.getHoldExpiry()));
        dto.setHoldFrom(DateHelper.getStandardStringFromDate(status.getHoldFrom()));
        dto.setHoldExpiry(DateHelper.getFullStringFromDate(status.getHoldExpiry()));
        dto.setIsOverride(status.getIsOverride());

        return dto;
    }

    public static Covid19Status map(Covid19StatusDto dto){
        Covid19Status status = new Covid19Status();

        status.setAssignmentType(dto.getAssignmentType());
        status.setVaccineStatus(dto.getVaccineStatus());
        try{
            // Upper-casing with Locale.ROOT lets a lower-case name match the enum constant on any
            // locale. An unrecognised name falls back to REQUIREMENTS_INCOMPLETE.
            status.setStatus(Covid19CurrentStatus.valueOf(dto.getStatus().toUpperCase(java.util.Locale.ROOT)));
        }catch (IllegalArgumentException e){
            status.setStatus(Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE);
        }
        status.setHoldReason(dto.getHoldReason());
        status.setRequirements(Covid19RequirementListDtoMapper.mapTo(dto.getRequirements()));
        status.setPrimaryAffiliation(dto.getPrimaryAffiliation());
        // The hold dates are parsed independently, and an unparseable value leaves only that field
        // null.
        try{
            status.setHoldExpiry(DateHelper.getStandardDateFromString(dto.getHoldExpiry()));
        }catch(ParseException e){
            status.setHoldExpiry(null);
        }
        try {
            status.setHoldFrom(DateHelper.getStandardDateFromString(dto.getHoldFrom()));
        }catch (ParseException e){
            status.setHoldFrom(null);
        }
        status.setIsOverride(dto.getIsOverride());
        return status;
    }
}
