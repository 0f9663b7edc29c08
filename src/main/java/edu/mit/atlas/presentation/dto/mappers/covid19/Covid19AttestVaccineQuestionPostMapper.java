/*
 * Copies the answer and reason of an attestation post between Covid19AttestVaccineQuestionPost and
 * its DTO in both directions. Each direction writes into a newly created object.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionPost;
import edu.mit.atlas.presentation.dto.covid19.Covid19AttestVaccineQuestionPostDto;

public class Covid19AttestVaccineQuestionPostMapper {
    public static Covid19AttestVaccineQuestionPostDto map(Covid19AttestVaccineQuestionPost post) {
        Covid19AttestVaccineQuestionPostDto dto = new Covid19AttestVaccineQuestionPostDto();
        dto.setAnswer(post.getAnswer());
        dto.setReason(post.getReason());
        return dto;
    }

    /**
     * Only the answer and reason are carried; any other value on the DTO is not copied.
     */
    public static Covid19AttestVaccineQuestionPost map(Covid19AttestVaccineQuestionPostDto post) {
        Covid19AttestVaccineQuestionPost postEntity = new Covid19AttestVaccineQuestionPost();
        postEntity.setAnswer(post.getAnswer());
        postEntity.setReason(post.getReason());
        return postEntity;
    }
}
