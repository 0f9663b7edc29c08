/*
 * Wraps the JSON object whose stations key holds an array of TravelStationDto. Without
 * ignoreUnknown, how extra keys are handled follows the ObjectMapper's settings.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TravelStationsDto
{
	@JsonProperty("stations")
	private List<TravelStationDto> stations;

	public TravelStationsDto()
	{

	}

	public List<TravelStationDto> getStations()
	{
		return stations;
	}

	public void setStations(List<TravelStationDto> stations)
	{
		this.stations = stations;
	}

	@Override
	public String toString()
	{
		return "TravelStationsDto{"
			+ "stations=" + stations
			+ '}';
	}
}
