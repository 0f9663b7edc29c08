/*
 * Converts a task's track between the domain form and the DTO form. The chosen answer goes through
 * PossibleAnswerDtoMapper and the update date goes through DateHelper.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.DateHelper;
import edu.mit.onboarding.core.domain.tracks.TaskTrack;
import edu.mit.onboarding.core.presentation.dto.tracks.TaskTrackDto;

import java.text.ParseException;

public class TaskTrackDtoMapper {
    private static final String TAG = "edu.mit.onboarding.core.presentation.dto.mappers.TaskTrackDtoMapper";

    public static TaskTrackDto map(TaskTrack taskTrack) {
        TaskTrackDto taskTrackDto = new TaskTrackDto();
        // The track must have an answer, because PossibleAnswerDtoMapper.map reads it without a
        // null check.
        taskTrackDto.setAnswer(PossibleAnswerDtoMapper.map(taskTrack.getAnswer()));
        taskTrackDto.setUpdatedDate(DateHelper.getStandardStringFromDate(taskTrack.getUpdatedDate()));
        return taskTrackDto;
    }

    public static TaskTrack map(TaskTrackDto taskTrackDto) {
        TaskTrack taskTrack = new TaskTrack();
        taskTrack.setAnswer(PossibleAnswerDtoMapper.map(taskTrackDto.getAnswer()));
        // An update date that cannot be parsed leaves the date null instead of failing the whole
        // track.
        try {
            taskTrack.setUpdatedDate(DateHelper.getStandardDateFromString(taskTrackDto.getUpdatedDate()));
        } catch (ParseException pe) {
            taskTrack.setUpdatedDate(null);
        }
        return taskTrack;
    }
}
