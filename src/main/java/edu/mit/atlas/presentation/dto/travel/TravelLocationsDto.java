/*
 * Wraps the JSON object whose locations key holds an array of TravelLocationDto. Without
 * ignoreUnknown, whether extra keys make parsing fail depends on the ObjectMapper's settings.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TravelLocationsDto
{
	@JsonProperty("locations")
	private List<TravelLocationDto> locations;

	public TravelLocationsDto()
	{

	}

	public List<TravelLocationDto> getLocations()
	{
		return locations;
	}

	public void setLocations(List<TravelLocationDto> locations)
	{
		this.locations = locations;
	}

	@Override
	public String toString()
	{
		return "LocationsDto{"
			+ "locations=" + locations
			+ '}';
	}
}
