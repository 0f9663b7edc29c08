/*
 * Converts a medical hold record and its list of instruction entries between domain objects and
 * DTOs in both directions. The record mappers copy each scalar field and convert the instructions
 * list one element at a time through the two instruction overloads, so a field added to either
 * record has to be added to both directions. On the way out the test date becomes its toString
 * text, and on the way in a non-empty date string is parsed with DateHelper.STANDARD_DATE. The
 * four overloads of map differ only in their parameter type.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.medical.HoldInfoInstructions;
import edu.mit.atlas.domain.covid19.medical.MedicalHoldInfo;
import edu.mit.atlas.presentation.dto.covid19.HoldInfoInstructionsDto;
import edu.mit.atlas.presentation.dto.covid19.MedicalHoldInfoDto;

import java.text.ParseException;
import java.util.stream.Collectors;

public class MedicalHoldInfoDtoMapper {

    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.MedicalHoldInfoDtoMapper";

    public static MedicalHoldInfoDto map(MedicalHoldInfo m) {

        MedicalHoldInfoDto medicalHoldInfoDto = new MedicalHoldInfoDto();

        medicalHoldInfoDto.setInfoTextId(m.getInfoTextId());
        medicalHoldInfoDto.setTestDate(m.getTestDate().toString());
        medicalHoldInfoDto.setTitleTextId(m.getTitleTextId());
        // The lambda resolves to the HoldInfoInstructions overload because of the element type;
        // the new list keeps the source order, and an empty list gives an empty list.
        medicalHoldInfoDto.setInstructionsList(m.getInstructionsList().stream()
                .map(info -> map(info))
                .collect(Collectors.toList()));
        medicalHoldInfoDto.setEndIsolation(m.isEndIsolation());
        medicalHoldInfoDto.setIsolationDay(m.getIsolationDay());
        medicalHoldInfoDto.setScheduledToClear(m.isScheduledToClear());

        return medicalHoldInfoDto;
    }

    public static MedicalHoldInfo map(MedicalHoldInfoDto medicalHoldInfoDto) {
        MedicalHoldInfo m = new MedicalHoldInfo();

        m.setInfoTextId(medicalHoldInfoDto.getInfoTextId());

        String testDate = medicalHoldInfoDto.getTestDate();

        // A null or empty date string skips parsing and leaves the test date as a new
        // MedicalHoldInfo holds it.
        if (testDate != null && !testDate.isEmpty()) {
            try {
                m.setTestDate(DateHelper.STANDARD_DATE.parse(medicalHoldInfoDto.getTestDate()));
            } catch (ParseException e) {
                // A parse failure only prints the stack trace; the remaining fields are still
                // copied and the object is returned.
                e.printStackTrace();
            }
        }

        m.setTitleTextId(medicalHoldInfoDto.getTitleTextId());
        // The DTO's instructions list must not be null, because stream() on null throws
        // NullPointerException; each element goes through the HoldInfoInstructionsDto overload.
        m.setInstructionsList(medicalHoldInfoDto.getInstructionsList().stream()
                .map(info -> map(info))
                .collect(Collectors.toList()));

        m.setEndIsolation(medicalHoldInfoDto.isEndIsolation());
        m.setIsolationDay(medicalHoldInfoDto.getIsolationDay());
        m.setScheduledToClear(medicalHoldInfoDto.isScheduledToClear());
        return m;
    }

    public static HoldInfoInstructionsDto map(HoldInfoInstructions holdInfoInstructions) {
        HoldInfoInstructionsDto holdInfoInstructionsDto = new HoldInfoInstructionsDto();

        holdInfoInstructionsDto.setPeriod(holdInfoInstructions.getPeriod());
        holdInfoInstructionsDto.setIconId(holdInfoInstructions.getIconId());
        holdInfoInstructionsDto.setDescriptionTextId(holdInfoInstructions.getDescriptionTextId());
        holdInfoInstructionsDto.setSelected(holdInfoInstructions.isSelected());

        return holdInfoInstructionsDto;
    }

    public static HoldInfoInstructions map(HoldInfoInstructionsDto holdInfoInstructionsDto) {

        HoldInfoInstructions h = new HoldInfoInstructions();
        h.setPeriod(holdInfoInstructionsDto.getPeriod());
        h.setIconId(holdInfoInstructionsDto.getIconId());
        h.setDescriptionTextId(holdInfoInstructionsDto.getDescriptionTextId());
        h.setSelected(holdInfoInstructionsDto.isSelected());

        return h;
    }
}
