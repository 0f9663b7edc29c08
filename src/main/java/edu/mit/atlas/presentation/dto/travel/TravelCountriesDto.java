/*
 * Wraps the JSON object whose countries key holds an array, binding it to a list of
 * TravelCountryDto and ignoring unknown keys.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelCountriesDto
{
	@JsonProperty("countries")
	private List<TravelCountryDto> countries;

	public TravelCountriesDto()
	{

	}

	/**
	 * Returns the list as held, or null if the countries key was absent from the payload.
	 */
	public List<TravelCountryDto> getCountries()
	{
		return countries;
	}

	public void setCountries(List<TravelCountryDto> countries)
	{
		this.countries = countries;
	}

	@Override
	public String toString()
	{
		return "TravelCountriesDto{"
			+ "countries=" + countries
			+ '}';
	}
}
