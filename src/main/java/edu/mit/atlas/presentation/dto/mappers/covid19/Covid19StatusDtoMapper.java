/*
 * Converts a COVID-19 status between the domain object and its DTO, field by field. The status
 * enum travels as a string, the requirement list goes through Covid19RequirementListDtoMapper, and
 * hold dates travel as strings handled by DateHelper. When a DTO is read, an unrecognized status
 * or an unparsable hold date does not stop the conversion. Instead it falls back to a default
 * status or a null date.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.Covid19CurrentStatus;
import edu.mit.atlas.domain.covid19.Covid19Status;
import edu.mit.atlas.presentation.dto.covid19.Covid19StatusDto;

import java.text.ParseException;

public class Covid19StatusDtoMapper {
    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.Covid19StatusDtoMapper";

    public static Covid19StatusDto map(Covid19Status from) {
        Covid19StatusDto result = new Covid19StatusDto();

        result.setAssignmentType(from.getAssignmentType());
        // The enum becomes the DTO's string through toDtoString. map(Covid19StatusDto) reverses
        // this by upper-casing the string and looking up the constant by name.
        result.setStatus(from.getStatus().toDtoString());
        result.setVaccineStatus(from.getVaccineStatus());
        result.setHoldReason(from.getHoldReason());
        result.setRequirements(Covid19RequirementListDtoMapper.mapFrom(from.getRequirements()));
        result.setPrimaryAffiliation(from.getPrimaryAffiliation());
        result.setHoldExpiry(DateHelper.getStandardStringFromDate(from.getHoldExpiry()));
        result.setHoldFrom(DateHelper.getStandardStringFromDate(from.getHoldFrom()));
        result.setHoldExpiry(DateHelper.getFullStringFromDate(from.getHoldExpiry()));
        result.setIsOverride(from.getIsOverride());
        result.setCanRetest(from.canRetest());
        result.setMaxTestCount(from.isMaxTestCount());
        result.setFullyVaccinated(from.isFullyVaccinated());
        return result;
    }

    public static Covid19Status map(Covid19StatusDto from) {
        Covid19Status result = new Covid19Status();

        result.setAssignmentType(from.getAssignmentType());
        result.setVaccineStatus(from.getVaccineStatus());
        try {
            // Upper-casing with Locale.ROOT keeps the lookup independent of the device locale, so
            // "requirements_incomplete" becomes REQUIREMENTS_INCOMPLETE on any device. The status
            // string must be non-null, because only IllegalArgumentException is caught here.
            result.setStatus(Covid19CurrentStatus.valueOf(from.getStatus().toUpperCase(java.util.Locale.ROOT)));
        }
        catch (IllegalArgumentException i) {
            // this is an unknown status - set to something we can handle
            result.setStatus(Covid19CurrentStatus.REQUIREMENTS_INCOMPLETE);
        }
        result.setHoldReason(from.getHoldReason());
        result.setRequirements(Covid19RequirementListDtoMapper.mapTo(from.getRequirements()));
        result.setPrimaryAffiliation(from.getPrimaryAffiliation());
        // Each hold date is parsed in its own try block. A bad expiry string nulls only the
        // expiry, and the start date is still parsed.
        try {
            result.setHoldExpiry(DateHelper.getStandardDateFromString(from.getHoldExpiry()));
        } catch (ParseException e) {
            // ignore the error and set the expiry null
            result.setHoldExpiry(null);
        }
        try {
            result.setHoldFrom(DateHelper.getStandardDateFromString(from.getHoldFrom()));
        } catch (ParseException e) {
            // ignore the error and set the start null
            result.setHoldFrom(null);
        }
        result.setIsOverride(from.getIsOverride());
        result.setCanRetest(from.canRetest());
        result.setMaxTestCount(from.isMaxTestCount());
        result.setFullyVaccinated(from.isFullyVaccinated());

        return result;
    }

}
