/*
 * One category of a track: its name, a sort order, an overdue flag, display metadata, progress and
 * the tasks under it, filled by Jackson with unknown properties ignored.
 */
package edu.mit.onboarding.core.presentation.dto.tracks;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import edu.mit.onboarding.core.presentation.dto.tasks.TaskDto;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CategoryDto {

    private String name;
    /**
     * Primitive int, so a category whose JSON lacks order gets 0; nothing here sorts categories by
     * it.
     */
    private int order;
    private boolean overdue;
    private CategoryMetaDto meta;
    private ProgressDto progress;
    /**
     * Null when the JSON omits tasks, so iterate only after a null check.
     */
    private List<TaskDto> tasks;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public CategoryMetaDto getMeta() {
        return meta;
    }

    public void setMeta(CategoryMetaDto meta) {
        this.meta = meta;
    }

    public ProgressDto getProgress() {
        return progress;
    }

    public void setProgress(ProgressDto progress) {
        this.progress = progress;
    }

    public List<TaskDto> getTasks() {
        return tasks;
    }

    public void setTasks(List<TaskDto> tasks) {
        this.tasks = tasks;
    }
}
