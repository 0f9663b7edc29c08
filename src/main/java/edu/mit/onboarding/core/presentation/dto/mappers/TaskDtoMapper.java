/*
 * Converts tasks between the domain form and the DTO form. Most fields are copied directly, and
 * the dates are sent through DateHelper as strings. More information, possible answers and sync
 * are converted only when present. Actions and the track are always converted by their own
 * mappers. The two directions differ: actions coming from DTOs are filtered to the app platform,
 * and a date string that cannot be parsed turns into null.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.DateHelper;
import edu.mit.onboarding.core.domain.tasks.Task;
import edu.mit.onboarding.core.presentation.dto.tasks.TaskDto;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class TaskDtoMapper {
    private static final String TAG = "edu.mit.onboarding.core.presentation.dto.mappers.TaskDtoMapper";

    /**
     * More information, possible answers and sync stay unset when null. A null action list or
     * track throws NullPointerException.
     */
    public static TaskDto map(Task task) {
        TaskDto taskDto = new TaskDto();
        taskDto.setId(task.getId());
        taskDto.setTitle(task.getTitle());
        taskDto.setSubHeading(task.getSubHeading());
        taskDto.setCategory(task.getCategory());
        taskDto.setTargetAudiences(task.getTargetAudiences());
        taskDto.setDescription(task.getDescription());
        taskDto.setContactNumber(task.getContactNumber());
        taskDto.setContactEmail(task.getContactEmail());
        // Dates become strings in DateHelper's standard form, and map(TaskDto) reads them back
        // with the same helper.
        taskDto.setStartDate(DateHelper.getStandardStringFromDate(task.getStartDate()));
        taskDto.setDueDate(DateHelper.getStandardStringFromDate(task.getDueDate()));
        taskDto.setTaskDepenencyId(task.getTaskDepenencyId());
        taskDto.setOptional(task.isOptional());
        taskDto.setOverdue(task.isOverdue());
        taskDto.setCompleteText(task.getCompleteText());
        if (task.getMoreInformation() != null) {
            taskDto.setMoreInformation(MoreInformationDtoMapper.map(task.getMoreInformation()));
        }
        if (task.getPossibleAnswers() != null) {
            taskDto.setPossibleAnswers(PossibleAnswerDtoMapper.mapFrom(task.getPossibleAnswers()));
        }
        taskDto.setState(task.getState());
        taskDto.setType(task.getType());
        if (task.getSync() != null) {
            taskDto.setSync(SyncDtoMapper.map(task.getSync()));
        }
        // This direction keeps every action. The app-platform filter applies only when converting
        // DTOs into tasks.
        taskDto.setActions(ActionDtoMapper.mapFrom(task.getActions()));
        taskDto.setTrack(TaskTrackDtoMapper.map(task.getTrack()));

        return taskDto;
    }

    public static Task map(TaskDto taskDto) {
        Task task = new Task();
        task.setId(taskDto.getId());
        task.setTitle(taskDto.getTitle());
        task.setSubHeading(taskDto.getSubHeading());
        task.setCategory(taskDto.getCategory());
        task.setTargetAudiences(taskDto.getTargetAudiences());
        task.setDescription(taskDto.getDescription());
        task.setContactNumber(taskDto.getContactNumber());
        task.setContactEmail(taskDto.getContactEmail());
        // In this direction too, more information, possible answers and sync stay unset when the
        // DTO has none.
        if (taskDto.getMoreInformation() != null) {
            task.setMoreInformation(MoreInformationDtoMapper.map(taskDto.getMoreInformation()));
        }
        // A start or due date that cannot be parsed becomes null instead of failing the whole
        // task. Each date has its own try block, so one bad date does not clear the other.
        try {
            task.setStartDate(DateHelper.getStandardDateFromString(taskDto.getStartDate()));
        } catch (ParseException psex) {
            task.setStartDate(null);
        }
        try {
            task.setDueDate(DateHelper.getStandardDateFromString(taskDto.getDueDate()));
        } catch (ParseException psex) {
            task.setDueDate(null);
        }
        task.setTaskDepenencyId(taskDto.getTaskDepenencyId());
        task.setOptional(taskDto.isOptional());
        task.setOverdue(taskDto.isOverdue());
        task.setCompleteText(taskDto.getCompleteText());
        if (taskDto.getPossibleAnswers() != null) {
            task.setPossibleAnswers(PossibleAnswerDtoMapper.mapTo(taskDto.getPossibleAnswers()));
        }
        task.setState(taskDto.getState());
        task.setType(taskDto.getType());
        if (taskDto.getSync() != null) {
            task.setSync(SyncDtoMapper.map(taskDto.getSync()));
        }
        // ActionDtoMapper.mapTo accepts a null list and keeps only actions for the "app" platform.
        // A task can therefore have fewer actions than its DTO, and converting it back will not
        // restore the dropped ones.
        task.setActions(ActionDtoMapper.mapTo(taskDto.getActions()));
        // The DTO must carry a track, because TaskTrackDtoMapper.map reads it without a check.
        task.setTrack(TaskTrackDtoMapper.map(taskDto.getTrack()));

        return task;
    }

    public static List<Task> mapTo(List<TaskDto> taskDtos) {
        List<Task> tasks = new ArrayList<>();
        // A null list throws NullPointerException. The order is kept, and each element goes
        // through map(TaskDto).
        for (TaskDto dto : taskDtos) {
            tasks.add(map(dto));
        }
        return tasks;
    }

    public static List<TaskDto> mapFrom(List<Task> tasks) {
        List<TaskDto> taskDtos = new ArrayList<>();
        for (Task task : tasks) {
            taskDtos.add(map(task));
        }
        return taskDtos;
    }
}
