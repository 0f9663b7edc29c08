/*
 * Stores a picture URL and mirrors it into and out of its DTO.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import edu.mit.atlas.domain.api.Mappable;
import edu.mit.atlas.presentation.dto.spaces2.IndividualPictureDto;

public class IndividualPicture implements Mappable<IndividualPictureDto> {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Replaces the URL with the DTO's value, even null, and returns this for chaining.
     */
    @Override
    public IndividualPicture setFromDto(IndividualPictureDto dto) {
        setUrl(dto.getUrl());
        return this;
    }

    /**
     * Returns a new DTO holding the same URL string.
     */
    @Override
    public IndividualPictureDto toDto() {
        IndividualPictureDto dto = new IndividualPictureDto();
        dto.setUrl(getUrl());
        return dto;
    }
}
