/*
 * Copies progress counts between the domain form and the DTO form: the answered task count, the
 * total task count and the completion percentage.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tracks.Progress;
import edu.mit.onboarding.core.presentation.dto.tracks.ProgressDto;

public class ProgressDtoMapper {

    public static ProgressDto map(Progress progress) {
        ProgressDto progressDto = new ProgressDto();
        // The percentage is copied as stored and is not worked out again from the two counts.
        progressDto.setTaskAnswerCount(progress.getTaskAnswerCount());
        progressDto.setTaskCount(progress.getTaskCount());
        progressDto.setTaskCompletePercentage(progress.getTaskCompletePercentage());
        return progressDto;
    }

    public static Progress map(ProgressDto progressDto) {
        Progress progress = new Progress();
        progress.setTaskAnswerCount(progressDto.getTaskAnswerCount());
        progress.setTaskCount(progressDto.getTaskCount());
        progress.setTaskCompletePercentage(progressDto.getTaskCompletePercentage());
        return progress;
    }
}
