/*
 * Start and end are held as Date values, which getStatus compares with the device clock on each
 * call, while creation and update times stay as text. The three shared formats describe textual
 * date-time layouts, and nothing in this class uses them. Fields are set one by one with no
 * checks, so any may be null.
 */
package edu.mit.visitorAccess.core.domain;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * An event that visitors are checked in at, with its administrators.
 */
public class Event {

    /**
     * Date, a space, then time, with no zone, so parsing uses the default time zone.
     * SimpleDateFormat is not synchronized, so threads sharing these static instances must lock
     * around each use, as EventDetails does for its own format.
     */
    public static final SimpleDateFormat DATE_FULL = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    /**
     * XXX takes an ISO 8601 offset such as +05:00 or Z.
     */
    public static final SimpleDateFormat DATE_FULL_TZ = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.getDefault());
    /**
     * Milliseconds and a quoted, literal Z: the Z is matched as text and not read as a zone, so
     * parsed times fall in the formatter's default zone.
     */
    public static final SimpleDateFormat DATE_FULL_TZ_VARIANT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

    private String id;
    private String name;
    private String description;
    private String location;
    private String url;
    private String createdBy;
    private String createdOn;
    private String updatedBy;
    private String updatedOn;
    private EventAdmin admin;
    /**
     * Co-administrators besides admin; null when never set.
     */
    private List<EventAdmin> coAdmins;
    private boolean outdoorEvent;
    private boolean foodAtEvent;
    private String eventType;
    private Date startDate;
    private Date endDate;

    /**
     * "Expired" once the end has passed, "Upcoming" before the start, else "Active".
     */
    public String getStatus() {
        // Read once so both checks use the same instant.
        Date now = new Date();
        // Expired is tested first, so it wins even when start is also in the future. A missing
        // date skips its check, and an event with neither date is Active. At the exact end instant
        // after() is false, so the event is still Active.
        if (endDate != null && now.after(endDate)) {
            return "Expired";
        }
        if (startDate != null && now.before(startDate)) {
            return "Upcoming";
        }
        return "Active";
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getCreatedBy() { return createdBy; }
    public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
    public String getCreatedOn() { return createdOn; }
    public void setCreatedOn(String createdOn) { this.createdOn = createdOn; }
    public String getUpdatedBy() { return updatedBy; }
    public void setUpdatedBy(String updatedBy) { this.updatedBy = updatedBy; }
    public String getUpdatedOn() { return updatedOn; }
    public void setUpdatedOn(String updatedOn) { this.updatedOn = updatedOn; }
    public EventAdmin getAdmin() { return admin; }
    public void setAdmin(EventAdmin admin) { this.admin = admin; }
    public List<EventAdmin> getCoAdmins() { return coAdmins; }
    public void setCoAdmins(List<EventAdmin> coAdmins) { this.coAdmins = coAdmins; }
    public boolean isOutdoorEvent() { return outdoorEvent; }
    public void setOutdoorEvent(boolean outdoorEvent) { this.outdoorEvent = outdoorEvent; }
    public boolean isFoodAtEvent() { return foodAtEvent; }
    public void setFoodAtEvent(boolean foodAtEvent) { this.foodAtEvent = foodAtEvent; }
    public String getEventType() { return eventType; }
    public void setEventType(String eventType) { this.eventType = eventType; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getEndDate() { return endDate; }
    public void setEndDate(Date endDate) { this.endDate = endDate; }

    @Override
    public String toString() {
        // Leaves out description, url, admins, flags and the audit fields.
        return "Event{id='" + id + "', name='" + name + "', location='" + location + "', startDate=" + startDate
                + ", endDate=" + endDate + ", eventType='" + eventType + "'}";
    }
}
