/*
 * Wraps a CardCredential in the ApiResponseBase envelope; KioskApi.checkCredential and
 * createCredential both return this type.
 */
package edu.mit.atlas.domain.kiosk;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class CredentialResponse extends ApiResponseBase {
  private CardCredential cardCredential;

  public CardCredential getCardCredential() {
    return cardCredential;
  }

  public void setCardCredential(CardCredential cardCredential) {
    this.cardCredential = cardCredential;
  }
}
