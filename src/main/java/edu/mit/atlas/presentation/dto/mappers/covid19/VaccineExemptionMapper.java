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
     * Copies all 23 exemption fields one to one from DTO to entity. The reverse overload below
     * copies the same set, so a field added to one direction belongs in both. A null dto throws
     * NullPointerException.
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
     * Entity-to-DTO inverse of the overload above; dto here is the entity being converted.
     */
    public static ExemptionDto map(Exemption dto) {
        ExemptionDto result = new ExemptionDto();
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
     * The method reference picks the ExemptionDto overload from the element type. List order is
     * kept, and a null list or element throws NullPointerException.
     */
    public static List<Exemption> mapToExemptions(List<ExemptionDto> dtos) {
        return dtos.stream().map(VaccineExemptionMapper::map).collect(Collectors.toList());
    }
}
