/*
 * Converts a diploma between its domain form and its DTO form, copying ten plain fields unchanged
 * and translating the two status enums to and from strings.
 */
package edu.mit.atlas.presentation.dto.mappers;

import edu.mit.atlas.domain.Diploma;
import edu.mit.atlas.domain.DiplomaDegreeStatus;
import edu.mit.atlas.domain.DiplomaStatus;
import edu.mit.atlas.presentation.dto.DiplomaDto;

import java.util.Locale;

public class DiplomaDtoMapper {

    public static DiplomaDto mapFrom(Diploma diploma) {
        DiplomaDto dto = new DiplomaDto();
        dto.setDiplomaId(diploma.getDiplomaId());
        dto.setEventId(diploma.getEventId());
        dto.setFullName(diploma.getFullName());
        dto.setDegreeTitle(diploma.getDegreeTitle());
        dto.setYear(diploma.getYear());
        dto.setVerificationUrl(diploma.getVerificationUrl());
        dto.setSignature(diploma.getSignature());
        dto.setDiplomaImage(diploma.isDiplomaImage());
        dto.setAppleWallet(diploma.isAppleWallet());
        dto.setGoogleWallet(diploma.isGoogleWallet());
        // The enum's getDtoStatus supplies the outgoing string, so both degreeStatus and status
        // must be non-null or this throws a NullPointerException.
        dto.setDegreeStatus(diploma.getDegreeStatus().getDtoStatus());
        dto.setStatus(diploma.getStatus().getDtoStatus());
        return dto;
    }

    public static Diploma mapTo(DiplomaDto diplomaDto) {
        Diploma diploma = new Diploma();
        diploma.setDiplomaId(diplomaDto.getDiplomaId());
        diploma.setEventId(diplomaDto.getEventId());
        diploma.setFullName(diplomaDto.getFullName());
        diploma.setDegreeTitle(diplomaDto.getDegreeTitle());
        diploma.setYear(diplomaDto.getYear());
        diploma.setVerificationUrl(diplomaDto.getVerificationUrl());
        diploma.setSignature(diplomaDto.getSignature());
        diploma.setDiplomaImage(diplomaDto.isDiplomaImage());
        diploma.setAppleWallet(diplomaDto.isAppleWallet());
        diploma.setGoogleWallet(diplomaDto.isGoogleWallet());
        // The incoming string is upper-cased with Locale.ROOT so the lookup does not depend on the
        // server locale, for example a value abc is looked up as ABC; valueOf throws
        // IllegalArgumentException when no constant has that name, and a null string throws a
        // NullPointerException.
        diploma.setDegreeStatus(DiplomaDegreeStatus.valueOf(diplomaDto.getDegreeStatus().toUpperCase(Locale.ROOT)));
        diploma.setStatus(DiplomaStatus.valueOf(diplomaDto.getStatus().toUpperCase(Locale.ROOT)));
        return diploma;
    }
}
