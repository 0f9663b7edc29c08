/*
 * Converts whole diploma lists in both directions by handing each element to DiplomaDtoMapper,
 * keeping the input order.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.Diploma;
import edu.mit.atlas.presentation.dto.DiplomaDto;

import java.util.ArrayList;
import java.util.List;

public class DiplomaDtoListMapper {

    /**
     * Always returns a new list; an empty input yields an empty list, and a null list or a null
     * element fails with a NullPointerException.
     */
    public static List<DiplomaDto> mapFrom(List<Diploma> diplomaList) {
        List<DiplomaDto> list = new ArrayList<>();
        for (Diploma diploma : diplomaList) {
            list.add(DiplomaDtoMapper.mapFrom(diploma));
        }
        return list;
    }

    public static List<Diploma> mapTo(List<DiplomaDto> diplomaDtoList) {
        List<Diploma> list = new ArrayList<>();
        for (DiplomaDto diplomaDto : diplomaDtoList) {
            list.add(DiplomaDtoMapper.mapTo(diplomaDto));
        }
        return list;
    }
}
