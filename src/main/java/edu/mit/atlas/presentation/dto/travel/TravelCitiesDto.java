/*
 * Wraps the JSON object whose cities key holds an array, binding it to a list of TravelCityDto and
 * ignoring unknown keys.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelCitiesDto
{
	@JsonProperty("cities")
	private List<TravelCityDto> cities;

	public TravelCitiesDto()
	{

	}

	/**
	 * Returns the list as held, or null if the cities key was absent from the payload.
	 */
	public List<TravelCityDto> getCities()
	{
		return cities;
	}

	public void setCities(List<TravelCityDto> cities)
	{
		this.cities = cities;
	}

	@Override
	public String toString()
	{
		return "TravelCitiesDto{"
			+ "cities=" + cities
			+ '}';
	}
}
