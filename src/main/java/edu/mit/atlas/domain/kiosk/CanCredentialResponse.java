/*
 * Wraps a CanCredential in the ApiResponseBase envelope; KioskApi.canCredential returns it, and
 * the inner object stays null until set.
 */
package edu.mit.atlas.domain.kiosk;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class CanCredentialResponse extends ApiResponseBase {
  private CanCredential canCredential;

  public CanCredential getCanCredential() {
    return canCredential;
  }

  public void setCanCredential(CanCredential canCredential) {
    this.canCredential = canCredential;
  }
}
