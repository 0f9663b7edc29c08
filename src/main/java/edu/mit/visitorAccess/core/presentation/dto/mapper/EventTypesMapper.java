/*
 * Turns event-type DTOs into domain event types by copying name and value, either singly or for a
 * whole list.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.domain.EventType;
import edu.mit.visitorAccess.core.presentation.dto.EventTypeDto;

import java.util.List;
import java.util.stream.Collectors;

public class EventTypesMapper {
	public static EventType map (EventTypeDto dto) {
		EventType eventType = new EventType();
		eventType.setName(dto.getName());
		eventType.setValue(dto.getValue());
		return eventType;
	}

	/**
	 * dtos must not be null. The result keeps the input order and size.
	 */
	public static List<EventType> map (List<EventTypeDto> dtos) {
		return dtos.stream()
	             .map(dto -> EventTypesMapper.map(dto))
	             .collect(Collectors.toList());
	}

}
