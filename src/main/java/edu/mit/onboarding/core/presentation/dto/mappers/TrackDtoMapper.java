/*
 * Converts a whole track between the domain form and the DTO form, so one call converts the
 * overall progress and every category, together with each category's tasks.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tracks.Track;
import edu.mit.onboarding.core.presentation.dto.tracks.TrackDto;

public class TrackDtoMapper {

    public static TrackDto map(Track track) {
        TrackDto trackDto = new TrackDto();
        trackDto.setProgress(ProgressDtoMapper.map(track.getProgress()));
        // The progress and the category list must both be set, because neither mapper call checks
        // for null.
        trackDto.setCategories(CategoryDtoMapper.mapFrom(track.getCategories()));
        return trackDto;
    }

    public static Track map(TrackDto trackDto) {
        Track track = new Track();
        track.setProgress(ProgressDtoMapper.map(trackDto.getProgress()));
        track.setCategories(CategoryDtoMapper.mapTo(trackDto.getCategories()));
        return track;
    }
}
