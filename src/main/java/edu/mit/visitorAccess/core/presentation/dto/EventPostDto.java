/*
 * Carries an event as Jackson binds it from a request body: a name, a description, a location, two
 * yes/no flags, a type, start and end dates kept as raw strings, and a list of co-admins. The
 * setters only store what they are given, so checking and parsing the values is left to whoever
 * reads the object.
 */
package edu.mit.visitorAccess.core.presentation.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * With ignoreUnknown set, Jackson skips JSON properties that have no matching field here instead
 * of failing the whole request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EventPostDto {

    private String name;
    private String description;
    private String location;
    private boolean outdoorEvent;
    private boolean foodAtEvent;
    private String type;
    /**
     * Stored as sent; nothing here checks the format or that the start comes before endDate.
     */
    private String startDate;
    private String endDate;
    /**
     * Null when the body leaves it out; the setter keeps the caller's list itself, not a copy.
     */
    private List<String> coAdmins;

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

    public List<String> getCoAdmins() {
        return coAdmins;
    }

    public void setCoAdmins(List<String> coAdmins) {
        this.coAdmins = coAdmins;
    }

    @Override
    public String toString() {
        // A null field prints as the word null.
        return "EventPostDto{" +
                "name=" + name +
                ", description=" + description +
                ", location=" + location +
                ", outdoorEvent=" + outdoorEvent +
                ", foodAtEvent=" + foodAtEvent +
                ", type=" + type +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", coAdmins=" + coAdmins +
                '}';
    }
}
