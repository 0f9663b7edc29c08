/*
 * Response body adding one task to ApiResponseBase; getTask returns null until set.
 */
package edu.mit.onboarding.core.domain.tasks;

import edu.mit.authentication.domain.api.ApiResponseBase;

public class TaskResponse extends ApiResponseBase {

    private Task task;

    public Task getTask() {
        return task;
    }

    public void setTask(Task task) {
        this.task = task;
    }
}
