/*
 * Wraps the JSON object whose transports key holds an array of TravelTransportDto. Without
 * ignoreUnknown, whether extra keys make parsing fail depends on the ObjectMapper's settings.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TravelTransportsDto
{
	@JsonProperty("transports")
	private List<TravelTransportDto> transports;

	public TravelTransportsDto()
	{

	}

	public List<TravelTransportDto> getTransports()
	{
		return transports;
	}

	public void setTransports(List<TravelTransportDto> transports)
	{
		this.transports = transports;
	}

	@Override
	public String toString()
	{
		return "TravelTransportsDto{"
			+ "transports=" + transports
			+ '}';
	}
}
