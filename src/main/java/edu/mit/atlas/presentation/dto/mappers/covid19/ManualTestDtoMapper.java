/*
 * Converts a manual test between its domain form and its DTO in both directions, copying the test
 * type id unchanged and turning the date into text on the way out and back into a date on the way
 * in.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.ManualTest;
import edu.mit.atlas.presentation.dto.covid19.ManualTestDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class ManualTestDtoMapper {


    public static ManualTestDto map(ManualTest manualTest) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        ManualTestDto manualTestDto = new ManualTestDto();

        manualTestDto.setDate(sdf.format(manualTest.getDate()));
        manualTestDto.setTestTypeId(manualTest.getTestTypeId());

        return manualTestDto;
    }

    public static ManualTest map(ManualTestDto manualTestDto) {
        ManualTest manualTest = new ManualTest();

        try {
            // If the date text fails to parse, only the stack trace is printed; the object is
            // still returned, with the type id copied and the date left as a new ManualTest holds
            // it.
            manualTest.setDate(DateHelper.STANDARD_DATE.parse(manualTestDto.getDate()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        manualTest.setTestTypeId(manualTestDto.getTestTypeId());

        return manualTest;

    }

}
