/*
 * Card credential record holding a card type string, an expiry Date and an image string.
 */
package edu.mit.atlas.domain.kiosk;

import java.util.Date;

public class CardCredential {
    private String cardType;
    /**
     * java.util.Date is mutable, and the getter and setter pass the same instance through, so
     * changing it elsewhere changes this record.
     */
    private Date expiresAt;
    private String image;

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public void setExpiresAt(Date expiresAt) {
        this.expiresAt = expiresAt;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
