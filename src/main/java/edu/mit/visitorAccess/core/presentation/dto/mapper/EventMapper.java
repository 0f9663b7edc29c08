/*
 * Converts events and their admins between DTO and domain form. The DTO-to-domain path copies
 * scalar fields, maps the main admin and the co-admins through the admin overloads, and parses
 * each date string by trying three parsers in order. The domain-to-DTO path mirrors this and
 * writes dates with DateFormatterHelper's local ISO-8601 formatter. The list helpers apply the
 * single-item overloads to each element.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.application.DateFormatterHelper;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventAdmin;
import edu.mit.visitorAccess.core.presentation.dto.EventAdminDto;
import edu.mit.visitorAccess.core.presentation.dto.EventDto;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class EventMapper {
	public static Event map (EventDto dto) {
		Event event = new Event();
		event.setCreatedBy(dto.getCreatedBy());
		event.setCreatedOn(dto.getCreatedOn());
		event.setDescription(dto.getDescription());
		event.setId(dto.getId());
		event.setLocation(dto.getLocation());
		event.setName(dto.getName());
		event.setUpdatedBy(dto.getUpdatedBy());
		event.setUpdatedOn(dto.getUpdatedOn());
		event.setUrl(dto.getUrl());
		// A missing admin stays null, because the admin overload returns null for null input.
		event.setAdmin(map(dto.getAdmin()));
		// Co-admins must not be null here, since mapToList streams the list without a null check.
		event.setCoAdmins(mapToList(dto.getCoAdmins()));
		event.setOutdoorEvent(dto.isOutdoorEvent());
		event.setFoodAtEvent(dto.isFoodAtEvent());
		event.setEventType(dto.getType());
		
		// Tries ISO-8601 through DateFormatterHelper first, then Event.DATE_FULL, then
		// DATE_FULL_TZ_VARIANT. The first parser that does not throw wins, and if all three throw,
		// the end date is set to null.
		try {
			event.setEndDate(DateFormatterHelper.parseISO8601String(dto.getEndDate()));
		}
		catch (Exception e) {
			try {
				event.setEndDate(Event.DATE_FULL.parse(dto.getEndDate()));
			}
			catch (Exception e2) {
				try {
					event.setEndDate(Event.DATE_FULL_TZ_VARIANT.parse(dto.getEndDate()));
				} catch (Exception e3) {
					event.setEndDate(null);
				}
			}
		}
		// The start date uses the same three-step fallback. The two dates are handled
		// independently, so one can end up null while the other is set.
		try {
			event.setStartDate(DateFormatterHelper.parseISO8601String(dto.getStartDate()));
		}
		catch (Exception e) {
			try {
				event.setStartDate(Event.DATE_FULL.parse(dto.getStartDate()));
			}
			catch (Exception e2) {
				try {
					event.setStartDate(Event.DATE_FULL_TZ_VARIANT.parse(dto.getStartDate()));
				} catch (Exception e3) {
					event.setStartDate(null);
				}
			}
		}
		return event;
	}
	
	 public static EventDto map(Event event) {
		EventDto eventDto = new EventDto();
		eventDto.setCreatedBy(event.getCreatedBy());
		eventDto.setCreatedOn(event.getCreatedOn());
		eventDto.setDescription(event.getDescription());
		eventDto.setId(event.getId());
		eventDto.setLocation(event.getLocation());
		eventDto.setName(event.getName());
		eventDto.setUpdatedBy(event.getUpdatedBy());
		eventDto.setUpdatedOn(event.getUpdatedOn());
		eventDto.setUrl(event.getUrl());
		eventDto.setFoodAtEvent(event.isFoodAtEvent());
		eventDto.setOutdoorEvent(event.isOutdoorEvent());
		eventDto.setType(event.getEventType());
		// Co-admins may be null in this direction, because mapToDtoList turns null into an empty
		// list.
		eventDto.setAdmin(map(event.getAdmin()));
		eventDto.setCoAdmins(mapToDtoList(event.getCoAdmins()));
		
		// Dates are written only when present, so a null domain date leaves the DTO's date as the
		// DTO was constructed.
		if(event.getEndDate() != null) {
			eventDto.setEndDate(DateFormatterHelper.formatToISO8601_local(event.getEndDate()));
		}
		
		if(event.getStartDate() != null) {
			eventDto.setStartDate(DateFormatterHelper.formatToISO8601_local(event.getStartDate()));
		}
		
		return eventDto;
	} 	
	 /**
	  * Returns null for a null DTO instead of an empty admin, so map(EventDto) leaves the admin
	  * unset.
	  */
	 public static EventAdmin map (EventAdminDto dto) {
		if (dto != null) {
			EventAdmin admin = new EventAdmin();
			admin.setDlc(dto.getDlc());
			admin.setKrbName(dto.getKrbName());
			admin.setMitId(dto.getMitId());
			admin.setName(dto.getName());		
			return admin;
		}
		return null;
	 }
	 public static EventAdminDto map (EventAdmin admin) {
		if (admin != null) {
			EventAdminDto dto = new EventAdminDto();
			dto.setDlc(admin.getDlc());
			dto.setKrbName(admin.getKrbName());
			dto.setMitId(admin.getMitId());
			dto.setName(admin.getName());
			return dto;
		}
		 return null;
	 }

	 /**
	  * adminDtos must not be null. A null element maps to a null entry, and order is kept.
	  */
	 public static List<EventAdmin> mapToList (List<EventAdminDto> adminDtos) {
		return adminDtos.stream().map(dto -> map(dto)).collect(Collectors.toList());
	 }

	 
	public static List<EventAdminDto> mapToDtoList (List<EventAdmin> admins) {
		if (admins == null) {
			return new ArrayList<EventAdminDto>();
		}
		return admins.stream().map(admin -> map(admin)).collect(Collectors.toList());
	} 
	
	/**
	 * Null input gives an empty list. Otherwise each DTO goes through the full event mapping,
	 * including the date fallbacks.
	 */
	public static List<Event> mapToEventList (List<EventDto> dtos) {
		if(dtos == null) {
			return new ArrayList<Event>();
		}
		return dtos.stream().map(dto -> map(dto)).collect(Collectors.toList());
	}
}
