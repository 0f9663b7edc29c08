/*
 * Converts events between domain and DTO form, turning the date into text with a fixed pattern and
 * the two status enums into strings, then reversing both conversions on the way back.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.Event;
import edu.mit.atlas.domain.EventStatus;
import edu.mit.atlas.domain.VideoStatus;
import edu.mit.atlas.presentation.dto.EventDto;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class EventDtoMapper {

    public static EventDto mapFrom(Event event) {
        EventDto dto = new EventDto();
        dto.setId(event.getId());
        dto.setName(event.getName());
        dto.setDescription(event.getDescription());
        if (event.getDateTime()!=null) {
            // A missing date leaves the DTO's dateTime unset instead of failing.
            dto.setDateTime(getEventDateFormatter().format(event.getDateTime()));
        }
        dto.setShowTime(event.isShowTime());
        dto.setInfoUrl(event.getInfoUrl());
        dto.setWebUrl(event.getWebUrl());
        dto.setVideoUrl(event.getVideoUrl());
        dto.setVideoMode(event.getVideoMode());
        // Both statuses must be non-null, since the enum methods are called on them directly.
        dto.setVideoStatus(event.getVideoStatus().getVideoStatusDto());
        dto.setStatus(event.getStatus().getDtoName());
        dto.setAgenda(event.getAgenda());
        dto.setVideoThumbnail(event.getVideoThumbnail());
        return dto;
    }

    /**
     * Creates a new formatter on every call because a SimpleDateFormat instance keeps mutable
     * state and must not be shared between threads; the pattern writes the local time followed by
     * an RFC 822 offset such as -0400, using the JVM default time zone.
     */
    public static SimpleDateFormat getEventDateFormatter() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault());
    }

    public static Event mapTo(EventDto eventDto) {
        Event event = new Event();
        event.setId(eventDto.getId());
        event.setName(eventDto.getName());
        event.setDescription(eventDto.getDescription());
        // A null or empty date string leaves the event without a date. Only a non-empty string is parsed.
        if (eventDto.getDateTime() != null && !eventDto.getDateTime().isEmpty()) {
            try {
                event.setDateTime(getEventDateFormatter().parse(eventDto.getDateTime()));
            } catch (ParseException e) {
                // an unparseable date leaves the event without a date
            }
        }
        event.setShowTime(eventDto.isShowTime());
        event.setInfoUrl(eventDto.getInfoUrl());
        event.setWebUrl(eventDto.getWebUrl());
        event.setVideoUrl(eventDto.getVideoUrl());
        event.setVideoMode(eventDto.getVideoMode());
        // Status strings are upper-cased with Locale.ROOT before the enum lookup, so an unknown
        // name throws IllegalArgumentException and a null one a NullPointerException, unlike the
        // date, whose parse failures are swallowed.
        event.setVideoStatus(VideoStatus.valueOf(eventDto.getVideoStatus().toUpperCase(Locale.ROOT)));
        event.setStatus(EventStatus.valueOf(eventDto.getStatus().toUpperCase(Locale.ROOT)));
        event.setVideoThumbnail(eventDto.getVideoThumbnail());
        event.setAgenda(eventDto.getAgenda());
        return event;
    }
}
