/*
 * Wraps the JSON object whose travelers key holds an array of TravelTravelerDto. Without
 * ignoreUnknown, how extra keys are handled follows the ObjectMapper's settings.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TravelTravelersDto
{
	@JsonProperty("travelers")
	private List<TravelTravelerDto> travelers;

	public TravelTravelersDto()
	{

	}

	public List<TravelTravelerDto> getTravelers()
	{
		return travelers;
	}

	public void setTravelers(List<TravelTravelerDto> travelers)
	{
		this.travelers = travelers;
	}

	@Override
	public String toString()
	{
		return "TravelTravelersDto{"
			+ "travelers=" + travelers
			+ '}';
	}
}
