/*
 * Holds name, description, location, co-admins and start and end for an event being sent. Unlike
 * Event, it has no id, admin, type, flags or audit fields. The setters store what they are given
 * with no checks, and getters return the same references.
 */
package edu.mit.visitorAccess.core.domain;

import java.util.Date;
import java.util.List;

/**
 * A new or changed event as it is sent; coadmins are Kerberos names.
 */
public class EventPost {

    private String name;
    private String description;
    private String location;
    /**
     * Kerberos names as plain strings, not EventAdmin objects; null and empty lists are kept as
     * given.
     */
    private List<String> coadmins;
    /**
     * Held as Date; how these are written out depends on the serializer, not on this class.
     */
    private Date startDate;
    private Date endDate;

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

    public List<String> getCoadmins() {
        return coadmins;
    }

    public void setCoadmins(List<String> coadmins) {
        this.coadmins = coadmins;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }
}
