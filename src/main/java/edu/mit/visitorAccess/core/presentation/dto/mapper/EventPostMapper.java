/*
 * Converts event submissions between DTO and domain form, and also builds a submission DTO from a
 * full Event. Incoming date strings go through a three-step parser fallback that starts with
 * Event.DATE_FULL_TZ. Outgoing dates are written with DateFormatterHelper.formatToISO8601, not the
 * local variant that EventMapper uses.
 */
package edu.mit.visitorAccess.core.presentation.dto.mapper;

import edu.mit.visitorAccess.core.application.DateFormatterHelper;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventPost;
import edu.mit.visitorAccess.core.presentation.dto.EventPostDto;

import java.util.ArrayList;
import java.util.List;

public class EventPostMapper {
	 public static EventPost map (EventPostDto dto) {
		EventPost event = new EventPost();
		event.setName(dto.getName());
		event.setDescription(dto.getDescription());
		event.setLocation(dto.getLocation());
		event.setCoadmins(dto.getCoAdmins());
		
		// Tries DATE_FULL_TZ, then DATE_FULL, then DATE_FULL_TZ_VARIANT. Only the third failure is
		// printed, and it leaves the end date null. The start date below follows the same steps
		// independently.
		try {
			event.setEndDate(Event.DATE_FULL_TZ.parse(dto.getEndDate()));
		}
		catch (Exception e) {
			try {
				event.setEndDate(Event.DATE_FULL.parse(dto.getEndDate()));
			}
			catch (Exception e2) {
				try {
					event.setEndDate(Event.DATE_FULL_TZ_VARIANT.parse(dto.getEndDate()));
				} catch (Exception e3) {
					e3.printStackTrace();
					event.setEndDate(null);
				}
			}
		}
		try {
			event.setStartDate(Event.DATE_FULL_TZ.parse(dto.getStartDate()));
		}
		catch (Exception e) {
			try {
				event.setStartDate(Event.DATE_FULL.parse(dto.getStartDate()));
			}
			catch (Exception e2) {
				try {
					event.setStartDate(Event.DATE_FULL_TZ_VARIANT.parse(dto.getStartDate()));
				} catch (Exception e3) {
					e3.printStackTrace();
					event.setStartDate(null);
				}
			}
		}
		return event;
	}
 	 public static EventPostDto map(EventPost event)  {
		EventPostDto eventDto = new EventPostDto();
		eventDto.setName(event.getName());
		eventDto.setDescription(event.getDescription());
		eventDto.setLocation(event.getLocation());
		eventDto.setCoAdmins(event.getCoadmins());

		// Null dates are skipped, leaving the DTO's date fields as constructed.
		if(event.getEndDate() != null) {
			eventDto.setEndDate(DateFormatterHelper.formatToISO8601(event.getEndDate()));
		}
		
		if(event.getStartDate() != null) {
			eventDto.setStartDate(DateFormatterHelper.formatToISO8601(event.getStartDate()));
		}
		
		return eventDto;
	}
 	 public static EventPostDto map(Event event)  {
		EventPostDto eventDto = new EventPostDto();
		eventDto.setName(event.getName());
		eventDto.setDescription(event.getDescription());
		eventDto.setLocation(event.getLocation());
		// Unlike the EventPost overload, this one also carries the outdoor, food and type fields
		// from the full Event.
		eventDto.setOutdoorEvent(event.isOutdoorEvent());
		eventDto.setFoodAtEvent(event.isFoodAtEvent());
		eventDto.setType(event.getEventType());
		
		if(event.getEndDate() != null) {
			eventDto.setEndDate(DateFormatterHelper.formatToISO8601(event.getEndDate()));
		}
		
		if(event.getStartDate() != null) {
			eventDto.setStartDate(DateFormatterHelper.formatToISO8601(event.getStartDate()));
		}
		// Co-admins become a list holding only each admin's krbName, in list order. getCoAdmins
		// must not return null here.
		List<String> coAdmins = new ArrayList<String>();
		event.getCoAdmins().forEach(co -> coAdmins.add(co.getKrbName()));
		eventDto.setCoAdmins(coAdmins);
		return eventDto;
	}
}
