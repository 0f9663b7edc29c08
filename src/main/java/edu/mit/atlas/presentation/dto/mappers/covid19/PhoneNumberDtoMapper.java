/*
 * Copies the single phone number value between the domain PhoneNumber and PhoneNumberDto, with one
 * static map overload for each direction chosen by the argument's type; each call builds a new
 * object.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.PhoneNumber;
import edu.mit.atlas.presentation.dto.covid19.PhoneNumberDto;

public class PhoneNumberDtoMapper {

    public static PhoneNumberDto map(PhoneNumber phoneNumber) {

        PhoneNumberDto phoneNumberDto = new PhoneNumberDto();
        phoneNumberDto.setPhoneNumber(phoneNumber.getPhoneNumber());

        return phoneNumberDto;
    }

    public static PhoneNumber map(PhoneNumberDto phoneNumberDto) {

        PhoneNumber phoneNumber = new PhoneNumber();
        phoneNumber.setPhoneNumber(phoneNumberDto.getPhoneNumber());

        return phoneNumber;
    }

}
