/*
 * Wraps a single Covid19StatusDto under the JSON key status, skipping unknown keys, so a body
 * shaped like {"status": {...}} deserializes into a nested status object.
 */
package edu.mit.authentication.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19AttestStatusDto {

  @JsonProperty("status")
  private Covid19StatusDto status;

  public Covid19StatusDto getStatus() {
    return status;
  }

  public void setStatus(Covid19StatusDto status) {
    this.status = status;
  }

    @Override
    public String toString() {
        // Prints status=null when the key was absent.
        return "Covid19AttestStatusDto{" +
                "status=" + status +
                '}';
    }
}
