/*
 * Builds an UnobservedTestDto from a domain UnobservedTest and copies only the barcode; no method
 * here maps the other way.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.medical.UnobservedTest;
import edu.mit.atlas.presentation.dto.covid19.UnobservedTestDto;

public class UnobservedTestDtoMapper {

    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.UnobservedTestDtoMapper";

    public static UnobservedTestDto map(UnobservedTest unobservedTest) {

        UnobservedTestDto unobservedTestDto = new UnobservedTestDto();

        unobservedTestDto.setBarcode(unobservedTest.getBarcode());

        return unobservedTestDto;
    }

}
