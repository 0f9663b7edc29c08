/*
 * Converts the card-validity flag, the only field, between UserMitIdCard and UserMitIdCardDto.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.covid19.UserMitIdCard;
import edu.mit.atlas.presentation.dto.UserMitIdCardDto;

public class UserMitIdCardMapper {

    public static UserMitIdCardDto mapFrom(UserMitIdCard card) {
        UserMitIdCardDto dto = new UserMitIdCardDto();
        // The domain side is read with getCardValid and the DTO side with isCardValid; each
        // direction uses its own accessor name.
        dto.setCardValid(card.getCardValid());
        return dto;
    }

    public static UserMitIdCard mapTo(UserMitIdCardDto dto) {
        UserMitIdCard card = new UserMitIdCard();
        card.setCardValid(dto.isCardValid());
        return card;
    }
}
