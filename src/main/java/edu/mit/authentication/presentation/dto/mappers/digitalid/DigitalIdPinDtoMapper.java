/*
 * Copies the pin value between the presentation-layer DigitalIdPinDto and the domain DigitalIdPin.
 * The static map overload is picked by argument type, and each call returns a new object.
 */
package edu.mit.authentication.presentation.dto.mappers.digitalid;

import edu.mit.authentication.domain.digitalid.DigitalIdPin;
import edu.mit.authentication.presentation.dto.digitalid.DigitalIdPinDto;

public class DigitalIdPinDtoMapper {

    /**
     * A null argument throws NullPointerException.
     */
    public static DigitalIdPin map(DigitalIdPinDto digitalIdPinDto){
        DigitalIdPin digitalIdPin= new DigitalIdPin();
        digitalIdPin.setPin(digitalIdPinDto.getPin());
        return digitalIdPin;
    }

    public static DigitalIdPinDto map(DigitalIdPin digitalIdPin){
        DigitalIdPinDto digitalIdPinDto= new DigitalIdPinDto();
        digitalIdPinDto.setPin(digitalIdPin.getPin());
        return digitalIdPinDto;
    }

}
