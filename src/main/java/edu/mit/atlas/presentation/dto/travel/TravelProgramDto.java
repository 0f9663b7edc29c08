/*
 * Describes a travel program for JSON binding via Jackson. It holds an id, name and description,
 * start, end and deadline dates, the city where it takes place, and audit fields for creation,
 * last update and cancellation. A trip or contact refers to a program only by its id string, not
 * by holding this object. Every date is a raw string, so comparisons such as deadline before start
 * are left to callers.
 */
package edu.mit.atlas.presentation.dto.travel;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra JSON keys are ignored on read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TravelProgramDto {
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("description")
    private String description;
    /**
     * startDate, endDate and deadlineDate are unvalidated strings, and no order among them is
     * enforced here.
     */
    @JsonProperty("startDate")
    private String startDate;
    @JsonProperty("endDate")
    private String endDate;
    @JsonProperty("deadlineDate")
    private String deadlineDate;
    /**
     * Reuses the shared city shape, so the program's city carries a nested country and state; it
     * is null when the key is absent.
     */
    @JsonProperty("city")
    private TravelCityDto city;
    @JsonProperty("createdBy")
    private String createdBy;
    @JsonProperty("createdOn")
    private String createdOn;
    @JsonProperty("updatedBy")
    private String updatedBy;
    @JsonProperty("updatedOn")
    private String updatedOn;
    /**
     * No cancelled flag exists; the only cancellation data are these two strings, which stay null
     * when their keys are missing.
     */
    @JsonProperty("cancelledBy")
    private String cancelledBy;
    @JsonProperty("cancelledOn")
    private String cancelledOn;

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

    public String getDeadlineDate() {
        return deadlineDate;
    }

    public void setDeadlineDate(String deadlineDate) {
        this.deadlineDate = deadlineDate;
    }

    public TravelCityDto getCity() {
        return city;
    }

    public void setCity(TravelCityDto city) {
        this.city = city;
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

    public String getCancelledBy() {
        return cancelledBy;
    }

    public void setCancelledBy(String cancelledBy) {
        this.cancelledBy = cancelledBy;
    }

    public String getCancelledOn() {
        return cancelledOn;
    }

    public void setCancelledOn(String cancelledOn) {
        this.cancelledOn = cancelledOn;
    }
}
