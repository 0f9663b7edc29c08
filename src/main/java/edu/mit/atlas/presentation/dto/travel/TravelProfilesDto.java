/*
 * Field-less class with only a no-arg constructor, so its instances carry no data.
 */
package edu.mit.atlas.presentation.dto.travel;

public class TravelProfilesDto
{
	public TravelProfilesDto()
	{

	}
}
