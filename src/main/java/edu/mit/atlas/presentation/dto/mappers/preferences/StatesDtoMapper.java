/*
 * Converts preference state entries between States and StatesDto, copying the state and its
 * boolean value. The list methods loop over the input and call the single-item overload that
 * matches each element's type.
 */
package edu.mit.atlas.presentation.dto.mappers.preferences;

import edu.mit.atlas.domain.preferences.States;
import edu.mit.atlas.presentation.dto.preferences.StatesDto;

import java.util.ArrayList;
import java.util.List;

public class StatesDtoMapper
{
	public static StatesDto map(States data)
	{
		StatesDto sp = new StatesDto();
		sp.setState(data.getState());
        sp.setValue(data.isValue());
		return sp;
	}
	public static States map(StatesDto data)
	{
		States sp = new States();
		sp.setState(data.getState());
        sp.setValue(data.isValue());
		return sp;
	}
	public static List<StatesDto> mapFrom(List<States> data)
	{
		List<StatesDto> sl = new ArrayList<StatesDto>();
		for (States s:data)
		{
			// s is a States, so this resolves to map(States) and yields a StatesDto.
			sl.add(map(s));
		}
		return sl;
	}
	public static List<States> mapTo(List<StatesDto> data)
	{
		List<States> sl = new ArrayList<States>();
		for (StatesDto s:data)
		{
			sl.add(map(s));
		}
		return sl;
	}
}
