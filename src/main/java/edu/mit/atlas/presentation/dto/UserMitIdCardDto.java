/*
 * Wraps a single isCardValid flag read from JSON, which is false when the key is absent.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserMitIdCardDto {
  /**
   * The annotation pins the JSON key to isCardValid, independent of the setter name setCardValid.
   */
  @JsonProperty("isCardValid")
  private boolean isCardValid;

  public boolean isCardValid() {
    return isCardValid;
  }

  public void setCardValid(boolean cardValid) {
    isCardValid = cardValid;
  }

  @Override
  public String toString() {
    return "UserMitIdCardDto{" + "isCardValid=" + isCardValid + '}';
  }
}
