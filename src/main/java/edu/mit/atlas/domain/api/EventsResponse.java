/*
 * Base response fields plus the list of events, kept as the same list reference; it stays null
 * until set.
 */
package edu.mit.atlas.domain.api;

import edu.mit.atlas.domain.Event;
import java.util.List;

public class EventsResponse extends ApiResponseBase {
    private List<Event> events;

    public List<Event> getEvents() {
        return events;
    }

    public void setEvents(List<Event> events) {
        this.events = events;
    }

}
