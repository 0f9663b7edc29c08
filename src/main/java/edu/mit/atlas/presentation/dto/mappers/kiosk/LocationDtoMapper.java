/*
 * Copies description, id, location and printer GUID one to one between Location and LocationDto,
 * in both directions, with no conversion.
 */
package edu.mit.atlas.presentation.dto.mappers.kiosk;

import edu.mit.atlas.domain.kiosk.Location;
import edu.mit.atlas.presentation.dto.kiosk.LocationDto;

public class LocationDtoMapper
{
	public static LocationDto mapFrom(Location data)
	{
		LocationDto sp = new LocationDto();
		sp.setDescription(data.getDescription());
		sp.setId(data.getId());
		sp.setLocation(data.getLocation());
		sp.setPrinterGuid(data.getPrinterGuid());
		return sp;
	}
	/**
	 * Inverse of mapFrom; a null argument throws NullPointerException at the first getter.
	 */
	public static Location mapTo(LocationDto data)
	{
		Location sp = new Location();
		sp.setDescription(data.getDescription());
		sp.setId(data.getId());
		sp.setLocation(data.getLocation());
		sp.setPrinterGuid(data.getPrinterGuid());
		return sp;
	}
}
