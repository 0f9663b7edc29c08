/*
 * Converts event lists in both directions one element at a time through EventDtoMapper, preserving
 * order.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.Event;
import edu.mit.atlas.presentation.dto.EventDto;

import java.util.ArrayList;
import java.util.List;

public class EventDtoListMapper {

    public static List<EventDto> mapFrom(List<Event> eventList) {
        List<EventDto> list = new ArrayList<>();
        for (Event event : eventList) {
            list.add(EventDtoMapper.mapFrom(event));
        }
        return list;
    }

    /**
     * Builds a new list; an empty list gives an empty list, and any element that
     * EventDtoMapper.mapTo rejects, such as an unknown status, aborts the whole conversion with
     * that exception.
     */
    public static List<Event> mapTo(List<EventDto> eventDtoList) {
        List<Event> list = new ArrayList<>();
        for (EventDto eventDto : eventDtoList) {
            list.add(EventDtoMapper.mapTo(eventDto));
        }
        return list;
    }
}
