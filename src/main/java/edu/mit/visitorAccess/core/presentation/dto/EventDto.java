/*
 * Jackson target that mirrors Event nearly field for field. The type is named type, not eventType,
 * and startDate and endDate stay as text, since this class does no parsing. Unknown properties are
 * skipped, absent booleans read false and absent strings and lists read null.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * An event as the server sends it; dates are ISO 8601 text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventDto {

    private String id;
    private String name;
    private String description;
    private String location;
    private String url;
    private String createdBy;
    /**
     * Creation and update times stay text here, as they do in Event.
     */
    private String createdOn;
    private String updatedBy;
    private String updatedOn;
    /**
     * Nested admin objects are read as EventAdminDto, under the same rules for unknown properties.
     */
    private EventAdminDto admin;
    private List<EventAdminDto> coAdmins;
    private boolean outdoorEvent;
    private boolean foodAtEvent;
    /**
     * Named type here while Event calls it eventType, so any mapping between the two must pair
     * these by hand.
     */
    private String type;
    /**
     * Text as received, not Date; Event's DATE_FULL_TZ and DATE_FULL_TZ_VARIANT are patterns for
     * two ISO 8601 forms such text can take.
     */
    private String startDate;
    private String endDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }

    public EventAdminDto getAdmin() {
        return admin;
    }

    public void setAdmin(EventAdminDto admin) {
        this.admin = admin;
    }

    public List<EventAdminDto> getCoAdmins() {
        return coAdmins;
    }

    public void setCoAdmins(List<EventAdminDto> coAdmins) {
        this.coAdmins = coAdmins;
    }

    public boolean isOutdoorEvent() {
        return outdoorEvent;
    }

    public void setOutdoorEvent(boolean outdoorEvent) {
        this.outdoorEvent = outdoorEvent;
    }

    public boolean isFoodAtEvent() {
        return foodAtEvent;
    }

    public void setFoodAtEvent(boolean foodAtEvent) {
        this.foodAtEvent = foodAtEvent;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String toString() {
        // Unlike Event.toString, prints every field unquoted; admin and coAdmins appear through
        // their own toString, or as null.
        return "EventDto{" +
                "id=" + id +
                ", name=" + name +
                ", description=" + description +
                ", location=" + location +
                ", url=" + url +
                ", createdBy=" + createdBy +
                ", createdOn=" + createdOn +
                ", updatedBy=" + updatedBy +
                ", updatedOn=" + updatedOn +
                ", admin=" + admin +
                ", coAdmins=" + coAdmins +
                ", outdoorEvent=" + outdoorEvent +
                ", foodAtEvent=" + foodAtEvent +
                ", type=" + type +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                '}';
    }
}
