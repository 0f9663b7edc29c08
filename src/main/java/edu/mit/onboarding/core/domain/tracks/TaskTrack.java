/*
 * Plain bean pairing the PossibleAnswer a user picked with the Date it was updated.
 */
package edu.mit.onboarding.core.domain.tracks;

import java.util.Date;

/**
 * The user's current answer to a task and when it was given.
 */
public class TaskTrack {

    /**
     * PossibleAnswer has no equals override, so comparing this with a task's possibleAnswers needs
     * a field comparison.
     */
    private edu.mit.onboarding.core.domain.tasks.PossibleAnswer answer;
    /**
     * Mutable Date, stored and returned by reference.
     */
    private Date updatedDate;

    public edu.mit.onboarding.core.domain.tasks.PossibleAnswer getAnswer() {
        return answer;
    }

    public void setAnswer(edu.mit.onboarding.core.domain.tasks.PossibleAnswer answer) {
        this.answer = answer;
    }

    public Date getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(Date updatedDate) {
        this.updatedDate = updatedDate;
    }
}
