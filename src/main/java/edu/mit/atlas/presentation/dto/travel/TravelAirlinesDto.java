/*
 * Wraps the JSON object whose airlines key holds an array, binding it to a list of
 * TravelAirlineDto and ignoring unknown keys.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelAirlinesDto
{
	@JsonProperty("airlines")
	private List<TravelAirlineDto> airlines;

	public TravelAirlinesDto()
	{

	}

	/**
	 * Returns the list as held, or null if the airlines key was absent from the payload.
	 */
	public List<TravelAirlineDto> getAirlines()
	{
		return airlines;
	}

	public void setAirlines(List<TravelAirlineDto> airlines)
	{
		this.airlines = airlines;
	}

	@Override
	public String toString()
	{
		return "TravelAirlinesDto{"
			+ "airlines=" + airlines
			+ '}';
	}
}
