/*
 * The top of a track: overall progress and its categories, each with its own progress and tasks.
 * Jackson fills it; an omitted categories list stays null.
 */
package edu.mit.onboarding.core.presentation.dto.tracks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TrackDto {

    private ProgressDto progress;
    private List<CategoryDto> categories;

    public ProgressDto getProgress() {
        return progress;
    }

    public void setProgress(ProgressDto progress) {
        this.progress = progress;
    }

    public List<CategoryDto> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryDto> categories) {
        this.categories = categories;
    }
}
