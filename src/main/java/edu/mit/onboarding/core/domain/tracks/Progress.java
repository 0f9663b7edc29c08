/*
 * A plain holder for track progress: a task count, an answered count and a completion percentage.
 * All three are ints that start at 0.
 */
package edu.mit.onboarding.core.domain.tracks;

public class Progress {

    private int taskCount;
    private int taskAnswerCount;
    /**
     * Stored exactly as set. Nothing here derives it from taskCount and taskAnswerCount.
     */
    private int taskCompletePercentage;

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getTaskAnswerCount() {
        return taskAnswerCount;
    }

    public void setTaskAnswerCount(int taskAnswerCount) {
        this.taskAnswerCount = taskAnswerCount;
    }

    public int getTaskCompletePercentage() {
        return taskCompletePercentage;
    }

    public void setTaskCompletePercentage(int taskCompletePercentage) {
        this.taskCompletePercentage = taskCompletePercentage;
    }
}
