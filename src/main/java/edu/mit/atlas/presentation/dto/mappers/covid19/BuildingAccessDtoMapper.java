/*
 * Copies the same four fields (building key, kerberos, MIT ID and building name) between
 * BuildingAccess and BuildingAccessDto in both directions. Each direction fills a newly created
 * object through its setters.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.BuildingAccess;
import edu.mit.atlas.presentation.dto.covid19.BuildingAccessDto;

public class BuildingAccessDtoMapper {
    public static BuildingAccessDto map(BuildingAccess buildingAccess){
        BuildingAccessDto o = new BuildingAccessDto();
        o.setBuildingKey(buildingAccess.getBuildingKey());
        o.setKerberos(buildingAccess.getKerberos());
        o.setMitId(buildingAccess.getMitId());
        o.setBuildingName(buildingAccess.getBuildingName());
        return o;
    }

    /**
     * Mirror of the method above. A field added to one direction needs a matching line here, or it
     * is lost on a round trip.
     */
    public static BuildingAccess map(BuildingAccessDto buildingAccess){
        BuildingAccess o = new BuildingAccess();
        o.setBuildingKey(buildingAccess.getBuildingKey());
        o.setKerberos(buildingAccess.getKerberos());
        o.setMitId(buildingAccess.getMitId());
        o.setBuildingName(buildingAccess.getBuildingName());
        return o;
    }
}
