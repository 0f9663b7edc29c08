/*
 * Copies exemption records between the API DTO and the domain entity in both directions, field by
 * field. Each direction sets the same 23 properties in the same order, from the image key through
 * the type name, so the two overloads mirror each other line for line. The list helper only goes
 * from DTOs to entities. No state is kept between calls.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.Exemption;
import edu.mit.atlas.presentation.dto.covid19.vaccine.ExemptionDto;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility in mapping DTOs to entities.
 */
public class VaccineExemptionMapper {

    /**
     * A null dto throws NullPointerException at the first getter; null field values are passed
     * straight through to the setters.
     */
    public static Exemption map(ExemptionDto dto) {
        Exemption result = new Exemption();
        result.setImageKey(dto.getImageKey());
        result.setReason(dto.getReason());
        result.setType(dto.getType());
        result.setStatusText(dto.getStatusText());
        result.setId(dto.getId());
        result.setFeedback(dto.getFeedback());
        result.setExternalContractor(dto.getExternalContractor());
        result.setFileContentType(dto.getFileContentType());
        result.setFileName(dto.getFileName());
        result.setImageUrl(dto.getImageUrl());
        result.setExemptFrom(dto.getExemptFrom());
        result.setDateOfBirth(dto.getDateOfBirth());
        result.setDisplayName(dto.getDisplayName());
        result.setEmail(dto.getEmail());
        result.setKrbName(dto.getKrbName());
        result.setMitId(dto.getMitId());
        result.setPersonAff(dto.getPersonAff());
        result.setPersonType(dto.getPersonType());
        result.setStatus(dto.getStatus());
        result.setVaccinationStatus(dto.getVaccinationStatus());
        result.setPhoneNumber(dto.getPhoneNumber());
        result.setSubmissionDate(dto.getSubmissionDate());
        result.setTypeName(dto.getTypeName());
        return result;
    }

    /**
     * Entity-to-DTO inverse of the overload above.
     */
    public static ExemptionDto map(Exemption exemption) {
        // Keeping the same property order as the DTO-to-entity overload lets the two methods be
        // compared line by line when a field is added to either type.
        ExemptionDto result = new ExemptionDto();
        result.setImageKey(exemption.getImageKey());
        result.setReason(exemption.getReason());
        result.setType(exemption.getType());
        result.setStatusText(exemption.getStatusText());
        result.setId(exemption.getId());
        result.setFeedback(exemption.getFeedback());
        result.setExternalContractor(exemption.getExternalContractor());
        result.setFileContentType(exemption.getFileContentType());
        result.setFileName(exemption.getFileName());
        result.setImageUrl(exemption.getImageUrl());
        result.setExemptFrom(exemption.getExemptFrom());
        result.setDateOfBirth(exemption.getDateOfBirth());
        result.setDisplayName(exemption.getDisplayName());
        result.setEmail(exemption.getEmail());
        result.setKrbName(exemption.getKrbName());
        result.setMitId(exemption.getMitId());
        result.setPersonAff(exemption.getPersonAff());
        result.setPersonType(exemption.getPersonType());
        result.setStatus(exemption.getStatus());
        result.setVaccinationStatus(exemption.getVaccinationStatus());
        result.setPhoneNumber(exemption.getPhoneNumber());
        result.setSubmissionDate(exemption.getSubmissionDate());
        result.setTypeName(exemption.getTypeName());
        return result;
    }

    /**
     * The method reference resolves to map(ExemptionDto) because the stream holds DTOs. The output
     * keeps the input's order and size, an empty list gives an empty list, and a null list throws
     * NullPointerException.
     */
    public static List<Exemption> mapToExemptions(List<ExemptionDto> dtos) {
        return dtos.stream().map(VaccineExemptionMapper::map).collect(Collectors.toList());
    }
}
