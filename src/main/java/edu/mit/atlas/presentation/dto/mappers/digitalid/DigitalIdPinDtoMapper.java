/*
 * Copies a digital-ID PIN between its DTO and domain forms in either direction. The argument must
 * be non-null, and the pin value passes through unchanged.
 */
package edu.mit.atlas.presentation.dto.mappers.digitalid;

import edu.mit.atlas.domain.digitalid.DigitalIdPin;
import edu.mit.atlas.presentation.dto.digitalid.DigitalIdPinDto;

public class DigitalIdPinDtoMapper {

    public static DigitalIdPin  map(DigitalIdPinDto digitalIdPinDto){
        DigitalIdPin pin  = new DigitalIdPin();
        pin.setPin(digitalIdPinDto.getPin());
        return pin;
    }

    public static DigitalIdPinDto  map(DigitalIdPin pin){
        DigitalIdPinDto digitalIdPinDto  = new DigitalIdPinDto();
        digitalIdPinDto.setPin(pin.getPin());
        return digitalIdPinDto;
    }
}
