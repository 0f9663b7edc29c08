/*
 * Plain bean for one category of a user's track. It holds a name, a display order, an overdue
 * flag, drawing details in CategoryMeta, a Progress and the tasks of the category.
 */
package edu.mit.onboarding.core.domain.tracks;

import edu.mit.onboarding.core.domain.tasks.Task;
import java.util.List;

public class Category {

    private String name;
    /**
     * Defaults to 0 when never set, and nothing here sorts categories or tasks by it.
     */
    private int order;
    /**
     * Stored as given, not derived from the overdue flags of the tasks.
     */
    private boolean overdue;
    private CategoryMeta meta;
    private Progress progress;
    /**
     * Same Task type the task responses carry, kept by reference.
     */
    private List<Task> tasks;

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

    public CategoryMeta getMeta() {
        return meta;
    }

    public void setMeta(CategoryMeta meta) {
        this.meta = meta;
    }

    public Progress getProgress() {
        return progress;
    }

    public void setProgress(Progress progress) {
        this.progress = progress;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }
}
