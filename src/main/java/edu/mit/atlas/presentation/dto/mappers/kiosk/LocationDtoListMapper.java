/*
 * Converts kiosk location lists in either direction, delegating each element to LocationDtoMapper
 * and returning a new ArrayList in input order.
 */
package edu.mit.atlas.presentation.dto.mappers.kiosk;

import edu.mit.atlas.domain.kiosk.Location;
import edu.mit.atlas.presentation.dto.kiosk.LocationDto;

import java.util.ArrayList;
import java.util.List;

public class LocationDtoListMapper
{
	public static List<LocationDto> mapFrom(List<Location> data)
	{
		List<LocationDto> result = new ArrayList<>();
		// An empty input gives an empty list, and a null input throws at the loop.
		for(Location d:data)
			result.add(LocationDtoMapper.mapFrom(d));
		return result;
	}
	
	public static List<Location> mapTo(List<LocationDto> data)
	{
		List<Location> result = new ArrayList<>();
		for(LocationDto d:data)
			result.add(LocationDtoMapper.mapTo(d));
		return result;
	}
}
