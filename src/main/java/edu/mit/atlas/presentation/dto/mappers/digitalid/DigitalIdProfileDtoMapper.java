/*
 * Copies digital-ID profile fields between the DTO and the domain object. Each direction has a
 * two-argument form that writes the listed fields onto a target the caller supplies and returns
 * that same target. The one-argument form passes in a new instance. The user name is reconciled
 * across the DTO's two name fields, kerbName and kerberos.
 */
package edu.mit.atlas.presentation.dto.mappers.digitalid;

import edu.mit.atlas.domain.digitalid.DigitalIdProfile;
import edu.mit.atlas.presentation.dto.digitalid.DigitalIdProfileDto;

public class DigitalIdProfileDtoMapper {

    /**
     * Changes and returns the given target, so any field not set here keeps its earlier value.
     */
    public static DigitalIdProfile map(DigitalIdProfileDto digitalIdProfileDto, DigitalIdProfile digitalIdProfile)  {
        digitalIdProfile.setDepartment(digitalIdProfileDto.getDepartment());
        digitalIdProfile.setDisplayName(digitalIdProfileDto.getDisplayName());
        digitalIdProfile.setEmail(digitalIdProfileDto.getEmail());
        digitalIdProfile.setFirstName(digitalIdProfileDto.getFirstName());
        digitalIdProfile.setInitials(digitalIdProfileDto.getInitials());
        digitalIdProfile.setLastName(digitalIdProfileDto.getLastName());
        digitalIdProfile.setMitId(digitalIdProfileDto.getMitId());
        digitalIdProfile.setKerbName(digitalIdProfileDto.getKerbName());
        //some dtoes have it named kerberos, some kerbName
        if(digitalIdProfileDto.getKerbName() == null){
            digitalIdProfile.setKerbName(digitalIdProfileDto.getKerberos());
        }
        digitalIdProfile.setOfficeLocation(digitalIdProfileDto.getOfficeLocation());
        digitalIdProfile.setPhoneNumber(digitalIdProfileDto.getPhoneNumber());
        digitalIdProfile.setSource(digitalIdProfileDto.getSource());
        return digitalIdProfile;
    }

    public static DigitalIdProfile  map(DigitalIdProfileDto digitalIdProfileDto){
        return map(digitalIdProfileDto, new DigitalIdProfile());
    }

    public static DigitalIdProfileDto map(DigitalIdProfile digitalIdProfile, DigitalIdProfileDto digitalIdProfileDto){
        digitalIdProfileDto.setDepartment(digitalIdProfile.getDepartment());
        digitalIdProfileDto.setDisplayName(digitalIdProfile.getDisplayName());
        digitalIdProfileDto.setEmail(digitalIdProfile.getEmail());
        digitalIdProfileDto.setFirstName(digitalIdProfile.getFirstName());
        digitalIdProfileDto.setInitials(digitalIdProfile.getInitials());
        digitalIdProfileDto.setLastName(digitalIdProfile.getLastName());
        digitalIdProfileDto.setMitId(digitalIdProfile.getMitId());
        digitalIdProfileDto.setKerbName(digitalIdProfile.getKerbName());
        // Writes the same name into both DTO fields, so code that reads either one finds it.
        digitalIdProfileDto.setKerberos(digitalIdProfile.getKerbName());
        digitalIdProfileDto.setOfficeLocation(digitalIdProfile.getOfficeLocation());
        digitalIdProfileDto.setPhoneNumber(digitalIdProfile.getPhoneNumber());
        digitalIdProfileDto.setSource(digitalIdProfile.getSource());
        return digitalIdProfileDto;
    }

    public static DigitalIdProfileDto  map(DigitalIdProfile digitalIdProfile){
        return map(digitalIdProfile, new DigitalIdProfileDto());
    }
}
