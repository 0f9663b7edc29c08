/*
 * Copies a track answer's text and action between the domain form and the DTO form, in both
 * directions.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tracks.TrackAnswer;
import edu.mit.onboarding.core.presentation.dto.tracks.TrackAnswerDto;

public class TrackAnswerDtoMapper {

    public static TrackAnswerDto map(TrackAnswer trackAnswer) {
        TrackAnswerDto trackAnswerDto = new TrackAnswerDto();
        // The argument must not be null. Its field values are copied as they are, including nulls.
        trackAnswerDto.setText(trackAnswer.getText());
        trackAnswerDto.setAction(trackAnswer.getAction());
        return trackAnswerDto;
    }

    public static TrackAnswer map(TrackAnswerDto trackAnswerDto) {
        TrackAnswer trackAnswer = new TrackAnswer();
        trackAnswer.setText(trackAnswerDto.getText());
        trackAnswer.setAction(trackAnswerDto.getAction());
        return trackAnswer;
    }
}
