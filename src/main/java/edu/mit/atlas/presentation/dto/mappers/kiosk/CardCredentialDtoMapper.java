package edu.mit.atlas.presentation.dto.mappers.kiosk;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.kiosk.CardCredential;
import edu.mit.atlas.presentation.dto.kiosk.CardCredentialDto;

public class CardCredentialDtoMapper
{
	/**
	 * expiresAt is a full timestamp (or a plain date); text that parses as neither gives null.
	 */
	public static CardCredential mapTo(CardCredentialDto data)
	{
		CardCredential credential = new CardCredential();
		credential.setCardType(data.getCardType());
		credential.setExpiresAt(DateHelper.parse(data.getExpiresAt()));
		credential.setImage(data.getImage());
		return credential;
	}
}
