/*
 * Reads a set of on/off feature switches from JSON, one boolean per key, such as spaces, kiosk or
 * visitors. No constructor is declared, so Jackson uses the implicit no-argument one and then the
 * setters.
 */
package edu.mit.atlas.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeaturesDto {
  /**
   * Every flag is a primitive, so a key absent from the JSON leaves its flag false. For example, a
   * body of {"kiosk":true} yields kiosk true and the other seven flags false.
   */
  @JsonProperty("spaces")
  private boolean spaces;

  @JsonProperty("covid19")
  private boolean covid19;

  /**
   * The JSON key is digital_id, while the Java property is digitalId.
   */
  @JsonProperty("digital_id")
  private boolean digitalId;

  @JsonProperty("travel")
  private boolean travel;

  @JsonProperty("vaccine")
  private boolean vaccine;

  @JsonProperty("onboarding")
  private boolean onboarding;

  @JsonProperty("kiosk")
  private boolean kiosk;

  @JsonProperty("visitors")
  private boolean visitors;

  public boolean isVisitors() {
    return visitors;
  }

  public void setVisitors(boolean visitors) {
    this.visitors = visitors;
  }

  public boolean isSpaces() {
    return spaces;
  }

  public void setSpaces(boolean spaces) {
    this.spaces = spaces;
  }

  public boolean isCovid19() {
    return covid19;
  }

  public void setCovid19(boolean covid19) {
    this.covid19 = covid19;
  }

  public boolean isDigitalId() {
    return digitalId;
  }

  public void setDigitalId(boolean digitalId) {
    this.digitalId = digitalId;
  }

  public boolean isTravel() {
    return travel;
  }

  public void setTravel(boolean travel) {
    this.travel = travel;
  }

  public boolean isVaccine() {
    return vaccine;
  }

  public void setVaccine(boolean vaccine) {
    this.vaccine = vaccine;
  }

  public boolean isOnboarding() {
    return onboarding;
  }

  public void setOnboarding(boolean onboarding) {
    this.onboarding = onboarding;
  }

  public boolean isKiosk() {
    return kiosk;
  }

  public void setKiosk(boolean kiosk) {
    this.kiosk = kiosk;
  }
}
