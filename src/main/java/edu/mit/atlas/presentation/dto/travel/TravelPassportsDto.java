/*
 * Wraps the JSON object whose passports key holds an array, binding it to a list of
 * TravelPassportDto and ignoring unknown keys.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelPassportsDto
{
	@JsonProperty("passports")
	private List<TravelPassportDto> passports;

	public TravelPassportsDto()
	{

	}

	/**
	 * Returns the list as held, or null if the passports key was absent from the payload.
	 */
	public List<TravelPassportDto> getPassports()
	{
		return passports;
	}

	public void setPassports(List<TravelPassportDto> passports)
	{
		this.passports = passports;
	}

	@Override
	public String toString()
	{
		return "TravelPassportsDto{"
			+ "passports=" + passports
			+ '}';
	}
}
