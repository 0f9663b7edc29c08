/*
 * Copies a category meta's icon, primary color and secondary color between the domain form and the
 * DTO form, in both directions.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tracks.CategoryMeta;
import edu.mit.onboarding.core.presentation.dto.tracks.CategoryMetaDto;

public class CategoryMetaDtoMapper {

    public static CategoryMetaDto map(CategoryMeta categoryMeta) {
        CategoryMetaDto categoryMetaDto = new CategoryMetaDto();
        // The argument must not be null. The field values themselves are not checked, so null
        // values copy through as null.
        categoryMetaDto.setIcon(categoryMeta.getIcon());
        categoryMetaDto.setPrimaryColor(categoryMeta.getPrimaryColor());
        categoryMetaDto.setSecondaryColor(categoryMeta.getSecondaryColor());
        return categoryMetaDto;
    }

    public static CategoryMeta map(CategoryMetaDto categoryMetaDto) {
        CategoryMeta categoryMeta = new CategoryMeta();
        categoryMeta.setIcon(categoryMetaDto.getIcon());
        categoryMeta.setPrimaryColor(categoryMetaDto.getPrimaryColor());
        categoryMeta.setSecondaryColor(categoryMetaDto.getSecondaryColor());
        return categoryMeta;
    }
}
