package edu.mit.visitorAccess.core.domain;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * What the event form holds: texts as typed or picked (dates "MMM dd, yyyy", times "hh:mm a"),
 * the two switches and the event type's value.
 */
public class EventDetails {

    private static final SimpleDateFormat DATE_TIME = new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault());

    private String eventName;
    private String eventStartDate;
    private String eventStartTime;
    private String eventEndDate;
    private String eventEndTime;
    private String eventLocation;
    private String eventDescription;
    private boolean foodAtEvent;
    private boolean outdoorEvent;
    private String eventType;

    /** The start date and time together, or null when they do not read as a date and time. */
    public Date getEventStartDateTime() {
        return combine(eventStartDate, eventStartTime);
    }

    /** The end date and time together, or null when they do not read as a date and time. */
    public Date getEventEndDateTime() {
        return combine(eventEndDate, eventEndTime);
    }

    private static Date combine(String date, String time) {
        if (date == null || time == null) {
            return null;
        }
        try {
            synchronized (DATE_TIME) {
                return DATE_TIME.parse(date.trim() + " " + time.trim());
            }
        } catch (ParseException e) {
            return null;
        }
    }

    public String getEventName() { return eventName; }
    public void setEventName(String eventName) { this.eventName = eventName; }
    public void setEventStartDate(String eventStartDate) { this.eventStartDate = eventStartDate; }
    public void setEventStartTime(String eventStartTime) { this.eventStartTime = eventStartTime; }
    public void setEventEndDate(String eventEndDate) { this.eventEndDate = eventEndDate; }
    public void setEventEndTime(String eventEndTime) { this.eventEndTime = eventEndTime; }
    public String getEventLocation() { return eventLocation; }
    public void setEventLocation(String eventLocation) { this.eventLocation = eventLocation; }
    public String getEventDescription() { return eventDescription; }
    public void setEventDescription(String eventDescription) { this.eventDescription = eventDescription; }
    public boolean isFoodAtEvent() { return foodAtEvent; }
    public void setFoodAtEvent(boolean foodAtEvent) { this.foodAtEvent = foodAtEvent; }
    public boolean isOutdoorEvent() { return outdoorEvent; }
    public void setOutdoorEvent(boolean outdoorEvent) { this.outdoorEvent = outdoorEvent; }
    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
}
