/*
 * Holds one boxed Boolean flag, so it can be null when unset.
 */
package edu.mit.atlas.domain.kiosk;

public class CanCredential {
  private Boolean can;

  public Boolean getCan() {
    return can;
  }

  public void setCan(Boolean can) {
    this.can = can;
  }
}
