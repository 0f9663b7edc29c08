/*
 * Converts exemption types between DTO and domain form. Each direction copies the description,
 * icon, id, name, both role values, sequence and document-required flag. The list helper converts
 * only from DTOs to entities.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionType;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineExemptionTypeDto;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Utility in mapping DTOs to entities.
 */
public class VaccineExemptionTypeMapper {

    /**
     * A null dto throws NullPointerException; null field values are copied through unchanged.
     */
    public static VaccineExemptionType map(VaccineExemptionTypeDto dto) {

        VaccineExemptionType result = new VaccineExemptionType();

        result.setDescription(dto.getDescription());
        result.setIcon(dto.getIcon());
        result.setId(dto.getId());
        result.setName(dto.getName());
        result.setRoleApprove(dto.getRoleApprove());
        result.setRoleCreate(dto.getRoleCreate());
        result.setSeq(dto.getSeq());
        result.setDocumentRequired(dto.isDocumentRequired());

        return result;
    }

    /**
     * Reverse direction.
     */
    public static VaccineExemptionTypeDto map(VaccineExemptionType exemptionType) {
        VaccineExemptionTypeDto result = new VaccineExemptionTypeDto();

        result.setDescription(exemptionType.getDescription());
        result.setIcon(exemptionType.getIcon());
        result.setId(exemptionType.getId());
        result.setName(exemptionType.getName());
        result.setRoleApprove(exemptionType.getRoleApprove());
        result.setRoleCreate(exemptionType.getRoleCreate());
        result.setSeq(exemptionType.getSeq());
        result.setDocumentRequired(exemptionType.isDocumentRequired());

        return result;
    }

    /**
     * Returns exemption types, not exemptions, each produced by map(VaccineExemptionTypeDto) in
     * input order.
     */
    public static List<VaccineExemptionType> mapToExemptions(List<VaccineExemptionTypeDto> dtos) {
        return dtos.stream().map(VaccineExemptionTypeMapper::map).collect(Collectors.toList());
    }
}
