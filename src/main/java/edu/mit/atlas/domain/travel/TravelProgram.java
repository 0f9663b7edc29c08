/*
 * Describes one travel program: name, description, start, end and deadline dates, a city, and
 * audit fields for creation, update and cancellation. TravelTrip and HighRiskTravel refer to a
 * program only by its id string. The city is a TravelCityDto from the presentation package, not
 * the domain TravelCity, so code moving a city between the two types must convert it.
 */
package edu.mit.atlas.domain.travel;

import edu.mit.atlas.presentation.dto.travel.TravelCityDto;

public class TravelProgram {
    private String id;
    private String name;
    private String description;
    /**
     * All three dates are strings with no parsing or order check here, so a deadline after the end
     * date, or an end before the start, is accepted as given.
     */
    private String startDate;
    private String endDate;
    private String deadlineDate;
    /**
     * Null until set; unlike TravelLocation, this nests the presentation-layer city type.
     */
    private TravelCityDto city;
    private String createdBy;
    private String createdOn;
    private String updatedBy;
    private String updatedOn;
    /**
     * Set independently of each other, so one can be filled while the other is null; code testing
     * for cancellation has to choose which one it checks.
     */
    private String cancelledBy;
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
