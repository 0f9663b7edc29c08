/*
 * Wraps the JSON object whose airports key holds an array, binding it to a list of
 * TravelAirportDto and ignoring unknown keys.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelAirportsDto
{
	@JsonProperty("airports")
	private List<TravelAirportDto> airports;

	public TravelAirportsDto()
	{

	}

	/**
	 * Returns the list as held, or null if the airports key was absent from the payload.
	 */
	public List<TravelAirportDto> getAirports()
	{
		return airports;
	}

	public void setAirports(List<TravelAirportDto> airports)
	{
		this.airports = airports;
	}

	@Override
	public String toString()
	{
		return "TravelAirportsDto{"
			+ "airports=" + airports
			+ '}';
	}
}
