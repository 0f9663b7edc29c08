/*
 * Wraps the JSON object whose providers key, not a railways key, holds an array of
 * TravelRailwayDto. Without ignoreUnknown, how extra keys are handled follows the ObjectMapper's
 * settings.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TravelRailwaysDto
{
	@JsonProperty("providers")
	private List<TravelRailwayDto> providers;

	public TravelRailwaysDto()
	{

	}

	public List<TravelRailwayDto> getProviders()
	{
		return providers;
	}

	public void setProviders(List<TravelRailwayDto> providers)
	{
		this.providers = providers;
	}

	@Override
	public String toString()
	{
		return "TravelRailwaysDto{"
			+ "providers=" + providers
			+ '}';
	}
}
