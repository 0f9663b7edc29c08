/*
 * The full description of one onboarding task as Jackson reads it: texts, contacts, dates, two
 * flags, more-information, answer choices, actions, sync data and a track. Every value is kept as
 * received; dates and state stay strings, and nothing is derived or validated here. Objects and
 * lists omitted from the JSON stay null, while the two primitive flags default to false. toString
 * prints every field for debugging.
 */
package edu.mit.onboarding.core.presentation.dto.tasks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

/**
 * A task as the server sends it; dates are yyyy-MM-dd.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TaskDto {

    /**
     * Kept as a string; no format or uniqueness is enforced here.
     */
    private String id;
    private String title;
    private String subHeading;
    private String category;
    /**
     * Null, not empty, when the JSON has no targetAudiences property, since no default list is
     * assigned.
     */
    private List<String> targetAudiences;
    private String description;
    private String contactNumber;
    private String contactEmail;
    /**
     * Held as text, not as a date type; fixed-width year-month-day strings still order correctly
     * under String.compareTo, so two values can be compared without parsing.
     */
    private String startDate;
    private String dueDate;
    /**
     * Spelled as it stands; Jackson derives the property name from the getter and setter, so the
     * JSON must use this same spelling or the value stays null.
     */
    private String taskDepenencyId;
    /**
     * Primitive, so an absent property leaves it false and a missing flag reads the same as an
     * explicit false.
     */
    private boolean optional;
    /**
     * Taken as sent; nothing here compares dueDate with the current date to work this out.
     */
    private boolean overdue;
    private String completeText;
    private MoreInformationDto moreInformation;
    /**
     * Null when omitted; each element is a PossibleAnswerDto with text and action, read in the
     * order the JSON lists them.
     */
    private List<PossibleAnswerDto> possibleAnswers;
    /**
     * A free string; no set of states is defined or checked here.
     */
    private String state;
    private String type;
    private SyncDto sync;
    private List<ActionDto> actions;
    /**
     * Referenced by its full name from the tracks package, which in turn imports TaskDto for
     * CategoryDto's task list.
     */
    private edu.mit.onboarding.core.presentation.dto.tracks.TaskTrackDto track;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubHeading() {
        return subHeading;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<String> getTargetAudiences() {
        return targetAudiences;
    }

    public void setTargetAudiences(List<String> targetAudiences) {
        this.targetAudiences = targetAudiences;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getTaskDepenencyId() {
        return taskDepenencyId;
    }

    public void setTaskDepenencyId(String taskDepenencyId) {
        this.taskDepenencyId = taskDepenencyId;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public String getCompleteText() {
        return completeText;
    }

    public void setCompleteText(String completeText) {
        this.completeText = completeText;
    }

    public MoreInformationDto getMoreInformation() {
        return moreInformation;
    }

    public void setMoreInformation(MoreInformationDto moreInformation) {
        this.moreInformation = moreInformation;
    }

    public List<PossibleAnswerDto> getPossibleAnswers() {
        return possibleAnswers;
    }

    public void setPossibleAnswers(List<PossibleAnswerDto> possibleAnswers) {
        this.possibleAnswers = possibleAnswers;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public SyncDto getSync() {
        return sync;
    }

    public void setSync(SyncDto sync) {
        this.sync = sync;
    }

    public List<ActionDto> getActions() {
        return actions;
    }

    public void setActions(List<ActionDto> actions) {
        this.actions = actions;
    }

    public edu.mit.onboarding.core.presentation.dto.tracks.TaskTrackDto getTrack() {
        return track;
    }

    public void setTrack(edu.mit.onboarding.core.presentation.dto.tracks.TaskTrackDto track) {
        this.track = track;
    }

    @Override
    public String toString() {
        // Concatenates every field; a null prints as "null", lists print element by element
        // through List.toString, and MoreInformationDto, PossibleAnswerDto, ActionDto and
        // TaskTrackDto define no toString, so they appear as type name and hash code.
        return "TaskDto{" +
                "id=" + id +
                ", title=" + title +
                ", subHeading=" + subHeading +
                ", category=" + category +
                ", targetAudiences=" + targetAudiences +
                ", description=" + description +
                ", contactNumber=" + contactNumber +
                ", contactEmail=" + contactEmail +
                ", startDate=" + startDate +
                ", dueDate=" + dueDate +
                ", taskDepenencyId=" + taskDepenencyId +
                ", optional=" + optional +
                ", overdue=" + overdue +
                ", completeText=" + completeText +
                ", moreInformation=" + moreInformation +
                ", possibleAnswers=" + possibleAnswers +
                ", state=" + state +
                ", type=" + type +
                ", sync=" + sync +
                ", actions=" + actions +
                ", track=" + track +
                '}';
    }
}
