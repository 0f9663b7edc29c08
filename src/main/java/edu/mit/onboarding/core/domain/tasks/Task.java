/*
 * Plain mutable bean holding one onboarding task, with no logic beyond getters, setters and
 * toString. It ties the other domain types together: the answers a user may choose, the actions of
 * the task, its sync job, a further-reading link, and the TaskTrack holding the user's chosen
 * answer. Object fields stay null and the two flags false until a setter runs. Setters store the
 * very object passed in, with no check or copy.
 */
package edu.mit.onboarding.core.domain.tasks;

import java.util.Date;
import java.util.List;

/**
 * An onboarding task with its answers, actions and the user's current answer (track).
 */
public class Task {

    private String id;
    private String title;
    private String subHeading;
    private String category;
    /**
     * The caller's list itself is kept, so later changes to that list show through the getter.
     */
    private List<String> targetAudiences;
    private String description;
    private String contactNumber;
    private String contactEmail;
    /**
     * Date is mutable and is stored and returned by reference, so changing a returned Date changes
     * this task.
     */
    private Date startDate;
    private Date dueDate;
    /**
     * The field, getter and setter all share this spelling, so renaming only one of them splits
     * the property.
     */
    private String taskDepenencyId;
    private boolean optional;
    /**
     * Stored as given; nothing here compares dueDate with the current time.
     */
    private boolean overdue;
    private String completeText;
    private MoreInformation moreInformation;
    private List<PossibleAnswer> possibleAnswers;
    /**
     * Free-form strings, with no allowed values checked here.
     */
    private String state;
    private String type;
    private Sync sync;
    private List<Action> actions;
    /**
     * PossibleAnswer does not override equals, so matching this track's answer against
     * possibleAnswers has to compare text or action; equals and contains test identity.
     */
    private edu.mit.onboarding.core.domain.tracks.TaskTrack track;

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

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getDueDate() {
        return dueDate;
    }

    public void setDueDate(Date dueDate) {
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

    public MoreInformation getMoreInformation() {
        return moreInformation;
    }

    public void setMoreInformation(MoreInformation moreInformation) {
        this.moreInformation = moreInformation;
    }

    public List<PossibleAnswer> getPossibleAnswers() {
        return possibleAnswers;
    }

    public void setPossibleAnswers(List<PossibleAnswer> possibleAnswers) {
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

    public Sync getSync() {
        return sync;
    }

    public void setSync(Sync sync) {
        this.sync = sync;
    }

    public List<Action> getActions() {
        return actions;
    }

    public void setActions(List<Action> actions) {
        this.actions = actions;
    }

    public edu.mit.onboarding.core.domain.tracks.TaskTrack getTrack() {
        return track;
    }

    public void setTrack(edu.mit.onboarding.core.domain.tracks.TaskTrack track) {
        this.track = track;
    }

    /**
     * Joins every field into one line, and a null field prints as null. Dates print through
     * Date.toString. Lists print in brackets, and the MoreInformation, Sync, Action,
     * PossibleAnswer and TaskTrack values inside, which have no toString of their own, print as
     * class name and hash code.
     */
    @Override
    public String toString() {
        return "Task{" +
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
