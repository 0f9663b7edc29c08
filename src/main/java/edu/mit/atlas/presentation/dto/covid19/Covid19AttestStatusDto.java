/*
 * Wraps a single Covid19StatusDto under the JSON key status and ignores any other keys.
 */
package edu.mit.atlas.presentation.dto.covid19;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Covid19AttestStatusDto {

	@JsonProperty("status") private Covid19StatusDto status;

	public Covid19StatusDto getStatus() {
		return status;
	}

	public void setStatus(Covid19StatusDto status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Covid19StatusDto does not override toString, so status shows as its class name and hash
		// code, or as null.
		return "Covid19AttestStatusDto{" + "status=" + status + '}';
	}
}
