/*
 * Response wrapper adding the list of event types to ApiResponseBase's fields; null until set.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import java.util.List;

public class EventTypeResponse extends ApiResponseBase {

    private List<EventType> eventTypeList;

    public List<EventType> getEventTypeList() {
        return eventTypeList;
    }

    public void setEventTypeList(List<EventType> eventTypeList) {
        this.eventTypeList = eventTypeList;
    }
}
