/*
 * Response body adding a list of tasks to ApiResponseBase; getTasks returns null until setTasks
 * runs.
 */
package edu.mit.onboarding.core.domain.tasks;

import edu.mit.authentication.domain.api.ApiResponseBase;
import java.util.List;

public class TaskAllResponse extends ApiResponseBase {

    private List<Task> tasks;

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }
}
