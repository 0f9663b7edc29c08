/*
 * Holds a card description read from JSON as three strings, cardType, expiresAt and image, whose
 * keys match the field names; unknown keys are ignored.
 */
package edu.mit.atlas.presentation.dto.kiosk;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
public class CardCredentialDto {

    @JsonProperty("cardType")
    private String cardType;

    /**
     * Kept as raw text; nothing here parses or checks the expiry value.
     */
    @JsonProperty("expiresAt")
    private String expiresAt;

    @JsonProperty("image")
    private String image;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(String expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
