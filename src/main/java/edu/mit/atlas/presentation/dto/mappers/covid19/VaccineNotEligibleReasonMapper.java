/*
 * Converts not-eligible reasons between DTO and entity, copying the reason id, text, disqualify
 * flag and image in each direction. The list helper only goes from DTOs to entities.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.VaccineNotEligibleReason;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineNotEligibleReasonDto;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility class for mapping VaccineNotEligibleReason data transfer objects to entities.
 */
public class VaccineNotEligibleReasonMapper {

    public static VaccineNotEligibleReasonDto map(VaccineNotEligibleReason reason) {
        VaccineNotEligibleReasonDto result = new VaccineNotEligibleReasonDto();
        result.setReasonId(reason.getReasonId());
        result.setReason(reason.getReason());
        result.setDisqualify(reason.isDisqualify());
        result.setImage(reason.getImage());
        return result;
    }

    public static VaccineNotEligibleReason map(VaccineNotEligibleReasonDto dto) {
        VaccineNotEligibleReason reason = new VaccineNotEligibleReason();
        reason.setReasonId(dto.getReasonId());
        reason.setReason(dto.getReason());
        reason.setDisqualify(dto.isDisqualify());
        reason.setImage(dto.getImage());
        return reason;
    }

    /**
     * The method reference resolves to map(VaccineNotEligibleReasonDto) from the stream's element
     * type. The input's order and size are kept, and a null list throws NullPointerException.
     */
    public static List<VaccineNotEligibleReason> mapFromDtoList(List<VaccineNotEligibleReasonDto> list) {
        return list.stream().map(VaccineNotEligibleReasonMapper::map).collect(Collectors.toList());
    }

}
