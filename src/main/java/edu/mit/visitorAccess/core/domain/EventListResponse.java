/*
 * Response wrapper adding a list of events to ApiResponseBase's fields; the list is null until
 * set.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import java.util.List;

public class EventListResponse extends ApiResponseBase {

    private List<Event> eventList;

    public List<Event> getEventList() {
        return eventList;
    }

    public void setEventList(List<Event> eventList) {
        this.eventList = eventList;
    }
}
