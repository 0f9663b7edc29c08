/*
 * Named ArrayList of SpaceDto, giving Jackson a concrete element type for a top-level JSON array.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import java.util.ArrayList;

public class SpaceListDto extends ArrayList<SpaceDto>
{
	public SpaceListDto()
	{

	}
}
