/*
 * Copies a more-information entry's text and url between the domain form and the DTO form.
 */
package edu.mit.onboarding.core.presentation.dto.mappers;

import edu.mit.onboarding.core.domain.tasks.MoreInformation;
import edu.mit.onboarding.core.presentation.dto.tasks.MoreInformationDto;

public class MoreInformationDtoMapper {
    /**
     * TAG takes its value from TaskDtoMapper's class name.
     */
    private static final String TAG = TaskDtoMapper.class.getName();

    /**
     * The mapping methods are static, so an instance holds no state.
     */
    public MoreInformationDtoMapper() {

    }

    /**
     * Callers must pass a non-null entry. TaskDtoMapper checks for null before it calls this
     * method in either direction.
     */
    public static MoreInformationDto map(MoreInformation moreInformation) {
        MoreInformationDto moreInformationDto = new MoreInformationDto();
        moreInformationDto.setText(moreInformation.getText());
        moreInformationDto.setUrl(moreInformation.getUrl());
        return moreInformationDto;
    }

    public static MoreInformation map(MoreInformationDto moreInformationDto) {
        MoreInformation moreInformation = new MoreInformation();
        moreInformation.setText(moreInformationDto.getText());
        moreInformation.setUrl(moreInformationDto.getUrl());
        return moreInformation;
    }
}
