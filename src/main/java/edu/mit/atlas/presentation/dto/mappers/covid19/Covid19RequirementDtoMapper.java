/*
 * Converts a COVID-19 requirement between its domain and DTO forms. Dates become full-format
 * strings through DateHelper and back, and the status enum becomes a string and back. The ID moves
 * between the requireId and id properties, and the other values are copied as is. The
 * DTO-to-domain direction tolerates bad input by setting unparsable dates to null and unknown
 * statuses to INCOMPLETE.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.Covid19Requirement;
import edu.mit.atlas.domain.covid19.Covid19RequirementStatus;
import edu.mit.atlas.presentation.dto.covid19.Covid19RequirementDto;

import java.text.ParseException;

public class Covid19RequirementDtoMapper {
    public static Covid19RequirementDto map(Covid19Requirement requirement){
        Covid19RequirementDto o = new Covid19RequirementDto();
        o.setLastCompletion(DateHelper.getFullStringFromDate(requirement.getLastCompletion()));
        o.setNextCompletion(DateHelper.getFullStringFromDate(requirement.getNextCompletion()));
        o.setLastCompletionResult(requirement.getLastCompletionResult());
        o.setPrerequisites(requirement.getPrerequisites());
        o.setRequired(requirement.isRequired());
        o.setRequireId(requirement.getId());
        // The enum's DTO string is what the reverse mapper upper-cases and looks up with valueOf.
        o.setStatus(requirement.getStatus().toDtoString());
        o.setVisible(requirement.isVisible());
        o.setTitleMobile(requirement.getTitleMobile());
        o.setTitleWeb(requirement.getTitleWeb());
        o.setMedicalAwaitingTestOutcome(requirement.isMedicalAwaitingTestOutcome());
        o.setFluShotCompleted(requirement.isFluShotCompleted());
        o.setFluShotRequired(requirement.isFluShotRequired());
        o.setFluShotVisible(requirement.isFluShotVisible());
        return o;
    }

    public static Covid19Requirement map(Covid19RequirementDto requirement){
        Covid19Requirement o = new Covid19Requirement();
        // Each date is parsed in its own try, so a malformed last completion date does not stop
        // the next completion date from being read.
        try {
            o.setLastCompletion(DateHelper.getFullDateFromString(requirement.getLastCompletion()));
        } catch (ParseException e){
            o.setLastCompletion(null);
        }
        try {
            o.setNextCompletion(DateHelper.getFullDateFromString(requirement.getNextCompletion()));
        }
        catch (ParseException e){
            o.setNextCompletion(null);
        }
        try {
            o.setLastCompletionResult(requirement.getLastCompletionResult());
        } catch (Exception e){
            o.setNextCompletion(null);
        }
        o.setPrerequisites(requirement.getPrerequisites());
        o.setRequired(requirement.isRequired());
        // requireId on the DTO becomes id on the domain object.
        o.setId(requirement.getRequireId());
        try {
            // Only IllegalArgumentException is caught. A status string that matches no constant
            // after upper-casing with Locale.ROOT falls back to INCOMPLETE.
            o.setStatus(Covid19RequirementStatus.valueOf(requirement.getStatus().toUpperCase(java.util.Locale.ROOT)));
        }catch (IllegalArgumentException e){
            o.setStatus(Covid19RequirementStatus.INCOMPLETE);
        }
        o.setMedicalAwaitingTestOutcome(requirement.isMedicalAwaitingTestOutcome());
        o.setVisible(requirement.isVisible());
        o.setTitleMobile(requirement.getTitleMobile());
        o.setTitleWeb(requirement.getTitleWeb());
        o.setFluShotCompleted(requirement.isFluShotCompleted());
        o.setFluShotRequired(requirement.isFluShotRequired());
        o.setFluShotVisible(requirement.isFluShotVisible());
        return o;
    }
}
