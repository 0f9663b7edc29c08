/*
 * Converts categories between the domain form and the DTO form. Each one carries its name, order
 * and overdue flag, and the category meta, the progress and the tasks are converted in turn by
 * their own mappers. A category tree is therefore converted in one call.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tracks.Category;
import edu.mit.onboarding.core.presentation.dto.tracks.CategoryDto;

import java.util.ArrayList;
import java.util.List;

public class CategoryDtoMapper {

    public static CategoryDto map(Category category) {
        CategoryDto categoryDto = new CategoryDto();
        categoryDto.setName(category.getName());
        categoryDto.setOrder(category.getOrder());
        categoryDto.setOverdue(category.isOverdue());
        // Meta, progress and tasks are passed on without null checks, so each must be set on the
        // category.
        categoryDto.setMeta(CategoryMetaDtoMapper.map(category.getMeta()));
        categoryDto.setProgress(ProgressDtoMapper.map(category.getProgress()));
        // Each task is converted by TaskDtoMapper.map, which in turn needs every task to have an
        // action list and a track.
        categoryDto.setTasks(TaskDtoMapper.mapFrom(category.getTasks()));
        return categoryDto;
    }

    public static Category map(CategoryDto categoryDto) {
        Category category = new Category();
        category.setName(categoryDto.getName());
        category.setOrder(categoryDto.getOrder());
        category.setOverdue(categoryDto.isOverdue());
        category.setMeta(CategoryMetaDtoMapper.map(categoryDto.getMeta()));
        category.setProgress(ProgressDtoMapper.map(categoryDto.getProgress()));
        // TaskDtoMapper.mapTo loops over the task list, so the DTO must carry a non-null task
        // list.
        category.setTasks(TaskDtoMapper.mapTo(categoryDto.getTasks()));
        return category;
    }

    public static List<Category> mapTo(List<CategoryDto> categoryDtos) {
        List<Category> categories = new ArrayList<>();
        // A null list throws NullPointerException, an empty list gives an empty result, and the
        // order is kept.
        for (CategoryDto categoryDto : categoryDtos) {
            categories.add(map(categoryDto));
        }
        return categories;
    }

    public static List<CategoryDto> mapFrom(List<Category> categories) {
        List<CategoryDto> categoryDtos = new ArrayList<>();
        for (Category category : categories) {
            categoryDtos.add(map(category));
        }
        return categoryDtos;
    }
}
