/*
 * Wraps the JSON object whose states key holds an array of TravelStateDto, ignoring unknown keys.
 * With no toString override, printing it shows the class name and hash code rather than the
 * states.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelStatesDto
{
	@JsonProperty("states")
	private List<TravelStateDto> states;

	public TravelStatesDto()
	{

	}

	public List<TravelStateDto> getStates()
	{
		return states;
	}

	public void setStates(List<TravelStateDto> states)
	{
		this.states = states;
	}
}
