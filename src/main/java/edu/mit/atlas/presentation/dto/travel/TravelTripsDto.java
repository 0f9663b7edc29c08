/*
 * Wraps the JSON object whose trips key holds an array of TravelTripDto, which stays null if that
 * key is absent.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

public class TravelTripsDto
{
	@JsonProperty("trips")
	private List<TravelTripDto> trips;

	public TravelTripsDto()
	{

	}

	public List<TravelTripDto> getTrips()
	{
		return trips;
	}

	public void setTrips(List<TravelTripDto> trips)
	{
		this.trips = trips;
	}

	@Override
	public String toString()
	{
		return "TravelTripsDto{"
			+ "trips=" + trips
			+ '}';
	}
}
