/*
 * Converts whole lists of building access records. Each method loops over its input, delegates
 * each element to BuildingAccessDtoMapper and collects the results into a new ArrayList in the
 * same order. An empty input yields an empty list.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.BuildingAccess;
import edu.mit.atlas.presentation.dto.covid19.BuildingAccessDto;

import java.util.ArrayList;
import java.util.List;

public class BuildingAccessListDtoMapper {
    public static List<BuildingAccessDto> mapFrom(List<BuildingAccess> buildingAccesses){
        List<BuildingAccessDto> dtoBuildings = new ArrayList<>();
        for (BuildingAccess b : buildingAccesses) {
            dtoBuildings.add(BuildingAccessDtoMapper.map(b));
        }
        return dtoBuildings;
    }

    /**
     * Goes from DTO to domain, the opposite direction of mapFrom.
     */
    public static List<BuildingAccess> mapTo(List<BuildingAccessDto> dtoBuildings){
        List<BuildingAccess> buildingAccesses = new ArrayList<>();
        for (BuildingAccessDto b : dtoBuildings) {
            buildingAccesses.add(BuildingAccessDtoMapper.map(b));
        }
        return buildingAccesses;
    }
}
