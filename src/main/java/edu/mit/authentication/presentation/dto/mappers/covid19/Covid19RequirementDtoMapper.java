/*
 * Converts a single requirement between the domain Covid19Requirement and its DTO by setting each
 * field on a freshly built object. Dates go through DateHelper's full format, and the status goes
 * through the enum's dto string. Unparseable incoming values are replaced with defaults rather
 * than aborting, so a mostly valid DTO still yields a usable requirement.
 * Covid19RequirementListDtoMapper calls both overloads for each list element.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.authentication.domain.covid19.Covid19Requirement;
import edu.mit.authentication.domain.covid19.Covid19RequirementStatus;
import edu.mit.authentication.presentation.dto.covid19.Covid19RequirementDto;

import java.text.ParseException;

public class Covid19RequirementDtoMapper {
    public static Covid19RequirementDto map(Covid19Requirement requirement){
        Covid19RequirementDto dto = new Covid19RequirementDto();

        // Both completion dates are written as strings in DateHelper's full format, which the
        // reverse mapping parses with the matching getFullDateFromString.
        dto.setLastCompletion(DateHelper.getFullStringFromDate(requirement.getLastCompletion()));
        dto.setNextCompletion(DateHelper.getFullStringFromDate(requirement.getNextCompletion()));
        dto.setPrerequisites(requirement.getPrerequisites());
        dto.setRequired(requirement.isRequired());
        // The domain id is carried in the DTO's requireId field, and the reverse mapping reads it
        // back from there.
        dto.setRequireId(requirement.getId());
        dto.setStatus(requirement.getStatus().toDtoString());
        dto.setVisible(requirement.isVisible());
        dto.setTitleMobile(requirement.getTitleMobile());
        dto.setTitleWeb(requirement.getTitleWeb());
        dto.setMedicalAwaitingTestOutcome(requirement.isMedicalAwaitingTestOutcome());
        dto.setFluShotCompleted(requirement.isFluShotCompleted());
        dto.setFluShotRequired(requirement.isFluShotRequired());
        dto.setFluShotVisible(requirement.isFluShotVisible());

        return dto;
    }

    public static Covid19Requirement map(Covid19RequirementDto dto){
        Covid19Requirement requirement = new Covid19Requirement();

        // Each date is parsed in its own try block, so one malformed date becomes null without
        // affecting the other date or the remaining fields.
        try{
            requirement.setLastCompletion(DateHelper.getFullDateFromString(dto.getLastCompletion()));
        }catch (ParseException e){
            requirement.setLastCompletion(null);
        }
        try {
            requirement.setNextCompletion(DateHelper.getFullDateFromString(dto.getNextCompletion()));
        }catch (ParseException e){
            requirement.setNextCompletion(null);
        }
        requirement.setPrerequisites(dto.getPrerequisites());
        requirement.setRequired(dto.isRequired());
        requirement.setId(dto.getRequireId());

        try{
            // The name is upper-cased with Locale.ROOT so that, for example, "incomplete" matches
            // INCOMPLETE on any device locale. A name that matches no constant falls back to
            // INCOMPLETE.
            requirement.setStatus(Covid19RequirementStatus.valueOf(dto.getStatus().toUpperCase(java.util.Locale.ROOT)));
        }catch (IllegalArgumentException e){
            requirement.setStatus(Covid19RequirementStatus.INCOMPLETE);
        }

        requirement.setMedicalAwaitingTestOutcome(dto.isMedicalAwaitingTestOutcome());

        requirement.setVisible(dto.isVisible());
        requirement.setTitleMobile(dto.getTitleMobile());
        requirement.setTitleWeb(dto.getTitleWeb());

        requirement.setFluShotCompleted(dto.isFluShotCompleted());
        requirement.setFluShotRequired(dto.isFluShotRequired());
        requirement.setFluShotVisible(dto.isFluShotVisible());

        return requirement;
    }
}
