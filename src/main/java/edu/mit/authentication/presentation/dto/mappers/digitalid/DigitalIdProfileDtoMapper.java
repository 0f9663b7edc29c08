/*
 * Converts digital ID profile data field by field, in both directions, between the DTO used by the
 * presentation layer and the domain DigitalIdProfile. Each static map overload builds a fresh
 * target object. The only field not copied one-to-one is the user name, which the DTO carries
 * under two names, kerbName and kerberos.
 */
package edu.mit.authentication.presentation.dto.mappers.digitalid;

import edu.mit.authentication.domain.digitalid.DigitalIdProfile;
import edu.mit.authentication.presentation.dto.digitalid.DigitalIdProfileDto;

public class DigitalIdProfileDtoMapper {

    public static DigitalIdProfile map(DigitalIdProfileDto digitalIdProfileDto){
        DigitalIdProfile digitalIdProfile = new DigitalIdProfile();
        digitalIdProfile.setDepartment(digitalIdProfileDto.getDepartment());
        digitalIdProfile.setDisplayName(digitalIdProfileDto.getDisplayName());
        digitalIdProfile.setEmail(digitalIdProfileDto.getEmail());
        digitalIdProfile.setFirstName(digitalIdProfileDto.getFirstName());
        digitalIdProfile.setInitials(digitalIdProfileDto.getInitials());
        digitalIdProfile.setLastName(digitalIdProfileDto.getLastName());
        digitalIdProfile.setMitId(digitalIdProfileDto.getMitId());
        digitalIdProfile.setKerbName(digitalIdProfileDto.getKerbName());
        // The DTO may fill only kerberos, so the domain value falls back to it when kerbName is
        // null. For example, kerbName null and kerberos "abc" give kerbName "abc". If both are
        // null, the result stays null.
        if(digitalIdProfileDto.getKerbName() == null) {
            digitalIdProfile.setKerbName(digitalIdProfileDto.getKerberos());
        }
        digitalIdProfile.setOfficeLocation(digitalIdProfileDto.getOfficeLocation());
        digitalIdProfile.setPhoneNumber(digitalIdProfileDto.getPhoneNumber());
        digitalIdProfile.setSource(digitalIdProfileDto.getSource());
        return digitalIdProfile;
    }

    public static DigitalIdProfileDto map(DigitalIdProfile digitalIdProfile){
        DigitalIdProfileDto digitalIdProfileDto = new DigitalIdProfileDto();
        digitalIdProfileDto.setDepartment(digitalIdProfile.getDepartment());
        digitalIdProfileDto.setDisplayName(digitalIdProfile.getDisplayName());
        digitalIdProfileDto.setEmail(digitalIdProfile.getEmail());
        digitalIdProfileDto.setFirstName(digitalIdProfile.getFirstName());
        digitalIdProfileDto.setInitials(digitalIdProfile.getInitials());
        digitalIdProfileDto.setLastName(digitalIdProfile.getLastName());
        digitalIdProfileDto.setMitId(digitalIdProfile.getMitId());
        digitalIdProfileDto.setKerbName(digitalIdProfile.getKerbName());
        // Both DTO name fields get the same domain value, so a profile that went through the
        // fallback comes back with kerbName and kerberos equal.
        digitalIdProfileDto.setKerberos(digitalIdProfile.getKerbName());
        digitalIdProfileDto.setOfficeLocation(digitalIdProfile.getOfficeLocation());
        digitalIdProfileDto.setPhoneNumber(digitalIdProfile.getPhoneNumber());
        digitalIdProfileDto.setSource(digitalIdProfile.getSource());
        return digitalIdProfileDto;
    }

}
