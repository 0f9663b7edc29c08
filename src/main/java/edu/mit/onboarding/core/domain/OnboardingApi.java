/*
 * Declares the onboarding track and task operations. Reads and task creation return typed response
 * wrappers, while task updates, task deletion and the track update return only the shared base
 * response. Tasks are addressed by string id.
 */
package edu.mit.onboarding.core.domain;

import edu.mit.authentication.domain.api.ApiResponseBase;
import edu.mit.onboarding.core.domain.tasks.PossibleAnswer;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.domain.tasks.TaskAllResponse;
import edu.mit.onboarding.core.domain.tasks.TaskResponse;
import edu.mit.onboarding.core.domain.tracks.TrackAllResponse;

public interface OnboardingApi {
    TrackAllResponse getAllTracks();

    TaskAllResponse getAllTasks();

    TaskResponse getTask(String id);


    TaskResponse createTask(Task task);

    ApiResponseBase updateTask(String id, Task task);

    ApiResponseBase updateTrack(String taskId, PossibleAnswer possibleAnswer);

    ApiResponseBase deleteTask(String id);

    SessionResponse getHasSession();
}
