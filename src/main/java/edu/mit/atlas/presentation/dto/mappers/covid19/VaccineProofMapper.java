/*
 * Converts between the DTO classes and their matching domain classes for vaccine proofs, shots,
 * types, companies, rejection reasons, vaccinations and vaccination posts, copying fields one
 * setter at a time into a newly created target. Every single-object conversion is a static
 * overload named map, chosen at compile time by the argument's type. The list helpers stream each
 * element through the matching overload and collect the results in input order. Proofs and
 * vaccinations build their nested parts by calling these same converters. No state is kept between
 * calls, and no method checks for null, so a null argument, list or element ends in a
 * NullPointerException.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.RejectionReason;
import edu.mit.atlas.domain.covid19.vaccine.Vaccination;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationPost;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompany;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineShot;
import edu.mit.atlas.domain.covid19.vaccine.VaccineType;
import edu.mit.atlas.presentation.dto.covid19.vaccine.RejectionReasonDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccinationCompanyDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccinationDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccinationPostDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineCompanyDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineProofDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineShotsDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineTypeDto;

import java.util.List;
import java.util.stream.Collectors;

public class VaccineProofMapper {

    /**
     * Builds a domain shot from a DTO, copying all nine fields, including the approver status,
     * message and reason id and the image URL and key.
     */
    public static VaccineShot map(VaccineShotsDto vaccineShotsDto) {
        VaccineShot vaccineShot = new VaccineShot();
        vaccineShot.setLocation(vaccineShotsDto.getLocation());
        vaccineShot.setLotNumber(vaccineShotsDto.getLotNumber());
        vaccineShot.setReceivedOn(vaccineShotsDto.getReceivedOn());
        vaccineShot.setShotNumber(vaccineShotsDto.getShotNumber());
        vaccineShot.setStatus(vaccineShotsDto.getStatus());
        vaccineShot.setApproverMessage(vaccineShotsDto.getApproverMessage());
        vaccineShot.setImageUrl(vaccineShotsDto.getImageUrl());
        vaccineShot.setImageKey(vaccineShotsDto.getImageKey());
        vaccineShot.setApproverReasonId(vaccineShotsDto.getApproverReasonId());
        return vaccineShot;
    }

    /**
     * The reverse copy sets only location, lot number, received date, shot number and image key.
     * Status, approver message, image URL and approver reason id stay unset on the new DTO, so a
     * shot that goes domain to DTO to domain comes back without them.
     */
    public static VaccineShotsDto map(VaccineShot vaccineShot) {
        VaccineShotsDto vaccineShotsDto = new VaccineShotsDto();
        vaccineShotsDto.setLocation(vaccineShot.getLocation());
        vaccineShotsDto.setLotNumber(vaccineShot.getLotNumber());
        vaccineShotsDto.setReceivedOn(vaccineShot.getReceivedOn());
        vaccineShotsDto.setShotNumber(vaccineShot.getShotNumber());
        vaccineShotsDto.setImageKey(vaccineShot.getImageKey());
        return vaccineShotsDto;
    }

    /**
     * The shot list is rebuilt element by element through mapToVaccineShots, while company and
     * type are handed over without conversion, so both classes must declare those two properties
     * with the same types. A null shot list throws when it is streamed.
     */
    public static VaccineProof map(VaccineProofDto vaccineProofDto) {
        VaccineProof vaccineProof = new VaccineProof();
        vaccineProof.setKrbName(vaccineProofDto.getKrbName());
        vaccineProof.setProofGuid(vaccineProofDto.getProofGuid());
        vaccineProof.setShots(mapToVaccineShots(vaccineProofDto.getShots()));
        vaccineProof.setCompany(vaccineProofDto.getCompany());
        vaccineProof.setType(vaccineProofDto.getType());
        return vaccineProof;
    }

    /**
     * Mirror of the DTO-to-domain overload. Because the shots pass through mapToVaccineShotsDto,
     * each one loses the fields that the single-shot conversion leaves out.
     */
    public static VaccineProofDto map(VaccineProof vaccineProof) {
        VaccineProofDto vaccineProofDto = new VaccineProofDto();
        vaccineProofDto.setKrbName(vaccineProof.getKrbName());
        vaccineProofDto.setProofGuid(vaccineProof.getProofGuid());
        vaccineProofDto.setShots(mapToVaccineShotsDto(vaccineProof.getShots()));
        vaccineProofDto.setCompany(vaccineProof.getCompany());
        vaccineProofDto.setType(vaccineProof.getType());
        return vaccineProofDto;
    }

    /**
     * The method reference resolves to map(VaccineProofDto) because the stream elements are
     * VaccineProofDto. The result keeps input order, and an empty input gives an empty list.
     */
    public static List<VaccineProof> mapToVaccineProofs(List<VaccineProofDto> vaccinesDto) {
        return vaccinesDto.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * Each shot passes through map(VaccineShot), so a list of two shots yields two new DTOs in the
     * same order, each carrying only the five copied fields.
     */
    public static List<VaccineShotsDto> mapToVaccineShotsDto(List<VaccineShot> vaccines) {
        return vaccines.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * map(VaccineProofDto) uses this to build the domain shot list. A null list throws as soon as
     * stream() is called, and a null element throws inside map.
     */
    public static List<VaccineShot> mapToVaccineShots(List<VaccineShotsDto> vaccinesDto) {
        return vaccinesDto.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * Copies only the name and the type id, both unchanged.
     */
    public static VaccineType map(VaccineTypeDto vaccineTypeDto) {
        VaccineType vaccineType = new VaccineType();
        vaccineType.setName(vaccineTypeDto.getName());
        vaccineType.setTypeId(vaccineTypeDto.getTypeId());
        return vaccineType;
    }

    /**
     * Exact mirror of the previous overload, so types survive a round trip intact.
     */
    public static VaccineTypeDto map(VaccineType vaccineType) {
        VaccineTypeDto vaccineTypeDto = new VaccineTypeDto();
        vaccineTypeDto.setName(vaccineType.getName());
        vaccineTypeDto.setTypeId(vaccineType.getTypeId());
        return vaccineTypeDto;
    }

    /**
     * Streams each DTO through map(VaccineTypeDto) and keeps input order. Only this direction has
     * a list helper.
     */
    public static List<VaccineType> mapToVaccineTypes(List<VaccineTypeDto> vaccineTypesDto) {
        return vaccineTypesDto.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * Copies the name, guid, number of shots, shot interval and booster validity values unchanged,
     * five fields in all.
     */
    public static VaccineCompany map(VaccineCompanyDto vaccineCompanyDto) {
        VaccineCompany vaccineCompany = new VaccineCompany();
        vaccineCompany.setCompanyName(vaccineCompanyDto.getCompanyName());
        vaccineCompany.setMedicalVaccineCompanyGuid(vaccineCompanyDto.getMedicalVaccineCompanyGuid());
        vaccineCompany.setNumberOfShots(vaccineCompanyDto.getNumberOfShots());
        vaccineCompany.setShotDaysInterval(vaccineCompanyDto.getShotDaysInterval());
        vaccineCompany.setBoosterValidDays(vaccineCompanyDto.getBoosterValidDays());
        return vaccineCompany;
    }

    /**
     * Copies the same five fields as the DTO-to-domain overload, so companies survive a round trip
     * intact.
     */
    public static VaccineCompanyDto map(VaccineCompany vaccineCompany) {
        VaccineCompanyDto vaccineCompanyDto = new VaccineCompanyDto();
        vaccineCompanyDto.setCompanyName(vaccineCompany.getCompanyName());
        vaccineCompanyDto.setMedicalVaccineCompanyGuid(vaccineCompany.getMedicalVaccineCompanyGuid());
        vaccineCompanyDto.setNumberOfShots(vaccineCompany.getNumberOfShots());
        vaccineCompanyDto.setShotDaysInterval(vaccineCompany.getShotDaysInterval());
        vaccineCompanyDto.setBoosterValidDays(vaccineCompany.getBoosterValidDays());
        return vaccineCompanyDto;
    }

    /**
     * Streams each element through the company overload that matches its type, keeping order. The
     * companion method below does the same in the opposite direction.
     */
    public static List<VaccineCompany> mapToVaccineCompanies(List<VaccineCompanyDto> vaccineCompaniesDto) {
        return vaccineCompaniesDto.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    public static List<VaccineCompanyDto> mapToVaccineCompaniesDto(List<VaccineCompany> vaccineCompanies) {
        return vaccineCompanies.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * Copies reason id, proof status, full text and short text without any change or validation.
     */
    public static RejectionReason map(RejectionReasonDto rejectionReasonDto) {
        RejectionReason rejectionReason = new RejectionReason();
        rejectionReason.setReasonId(rejectionReasonDto.getReasonId());
        rejectionReason.setProofStatus(rejectionReasonDto.getProofStatus());
        rejectionReason.setReasonText(rejectionReasonDto.getReasonText());
        rejectionReason.setShortText(rejectionReasonDto.getShortText());
        return rejectionReason;
    }

    /**
     * Mirror of the previous overload, with the same four fields.
     */
    public static RejectionReasonDto map(RejectionReason rejectionReason) {
        RejectionReasonDto rejectionReasonDto = new RejectionReasonDto();
        rejectionReasonDto.setReasonId(rejectionReason.getReasonId());
        rejectionReasonDto.setProofStatus(rejectionReason.getProofStatus());
        rejectionReasonDto.setReasonText(rejectionReason.getReasonText());
        rejectionReasonDto.setShortText(rejectionReason.getShortText());
        return rejectionReasonDto;
    }

    /**
     * Each element goes through map(RejectionReasonDto), and order is kept. A null list or element
     * throws a NullPointerException.
     */
    public static List<RejectionReason> mapToRejectionReason(List<RejectionReasonDto> rejectionReasonDtoList) {
        return rejectionReasonDtoList.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    public static List<RejectionReasonDto> mapToRejectionReasonDto(List<RejectionReason> rejectionReasonList) {
        return rejectionReasonList.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * This company type carries an id, a name, a shot count and an interval, but no guid or
     * booster days, unlike the vaccine company copied above.
     */
    public static VaccinationCompanyDto map(VaccinationCompany vaccinationCompany) {
        VaccinationCompanyDto vaccinationCompanyDto = new VaccinationCompanyDto();
        vaccinationCompanyDto.setId(vaccinationCompany.getId());
        vaccinationCompanyDto.setCompanyName(vaccinationCompany.getCompanyName());
        vaccinationCompanyDto.setNumberOfShots(vaccinationCompany.getNumberOfShots());
        vaccinationCompanyDto.setShotDaysInterval(vaccinationCompany.getShotDaysInterval());
        return vaccinationCompanyDto;
    }

    /**
     * Mirror of the previous overload, copying the same four fields.
     */
    public static VaccinationCompany map(VaccinationCompanyDto vaccinationCompanyDto) {
        VaccinationCompany vaccinationCompany = new VaccinationCompany();
        vaccinationCompany.setId(vaccinationCompanyDto.getId());
        vaccinationCompany.setCompanyName(vaccinationCompanyDto.getCompanyName());
        vaccinationCompany.setNumberOfShots(vaccinationCompanyDto.getNumberOfShots());
        vaccinationCompany.setShotDaysInterval(vaccinationCompanyDto.getShotDaysInterval());
        return vaccinationCompany;
    }

    /**
     * Copies the nine scalar fields, then converts company and type with whichever map overloads
     * match the getters' return types. Every overload dereferences its argument, so a vaccination
     * without a company or type throws a NullPointerException.
     */
    public static VaccinationDto map(Vaccination vaccination) {
        VaccinationDto vaccinationDto = new VaccinationDto();
        vaccinationDto.setActive(vaccination.isActive());
        vaccinationDto.setAdministeredOn(vaccination.getAdministeredOn());
        vaccinationDto.setGuid(vaccination.getGuid());
        vaccinationDto.setLotNumber(vaccination.getLotNumber());
        vaccinationDto.setMitId(vaccination.getMitId());
        vaccinationDto.setMitAdministered(vaccination.isMitAdministered());
        vaccinationDto.setShotNumber(vaccination.getShotNumber());
        vaccinationDto.setSource(vaccination.getSource());
        vaccinationDto.setStatus(vaccination.getStatus());

        vaccinationDto.setCompany(map(vaccination.getCompany()));
        vaccinationDto.setType(map(vaccination.getType()));
        return vaccinationDto;
    }

    /**
     * Same steps in reverse. The nested company and type DTOs must be present, or the nested map
     * call fails.
     */
    public static Vaccination map(VaccinationDto vaccinationDto) {
        Vaccination vaccination = new Vaccination();
        vaccination.setActive(vaccinationDto.isActive());
        vaccination.setAdministeredOn(vaccinationDto.getAdministeredOn());
        vaccination.setGuid(vaccinationDto.getGuid());
        vaccination.setLotNumber(vaccinationDto.getLotNumber());
        vaccination.setMitId(vaccinationDto.getMitId());
        vaccination.setMitAdministered(vaccinationDto.isMitAdministered());
        vaccination.setShotNumber(vaccinationDto.getShotNumber());
        vaccination.setSource(vaccinationDto.getSource());
        vaccination.setStatus(vaccinationDto.getStatus());

        vaccination.setCompany(map(vaccinationDto.getCompany()));
        vaccination.setType(map(vaccinationDto.getType()));
        return vaccination;
    }

    /**
     * Only the DTO-to-domain direction has a list helper for vaccinations. Elements go through
     * map(VaccinationDto) in order.
     */
    public static List<Vaccination> mapToVaccinations(List<VaccinationDto> vaccinationsDto) {
        return vaccinationsDto.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * Copies the administration date, company guid, shot number and type id. Company and type are
     * referenced by identifier here rather than nested as objects.
     */
    public static VaccinationPostDto map(VaccinationPost vaccinationPost) {
       VaccinationPostDto vaccinationPostDto = new VaccinationPostDto();
       vaccinationPostDto.setAdministeredOn(vaccinationPost.getAdministeredOn());
       vaccinationPostDto.setCompanyGuid(vaccinationPost.getCompanyGuid());
       vaccinationPostDto.setShotNumber(vaccinationPost.getShotNumber());
       vaccinationPostDto.setTypeId(vaccinationPost.getTypeId());
       return vaccinationPostDto;
    }

    /**
     * Mirror of the previous overload, copying the same four fields.
     */
    public static VaccinationPost map(VaccinationPostDto vaccinationPostDto) {
        VaccinationPost vaccinationPost = new VaccinationPost();
        vaccinationPost.setAdministeredOn(vaccinationPostDto.getAdministeredOn());
        vaccinationPost.setCompanyGuid(vaccinationPostDto.getCompanyGuid());
        vaccinationPost.setShotNumber(vaccinationPostDto.getShotNumber());
        vaccinationPost.setTypeId(vaccinationPostDto.getTypeId());
        return vaccinationPost;
    }

    /**
     * Streams each post DTO through map(VaccinationPostDto) and keeps input order.
     */
    public static List<VaccinationPost> mapToVaccinationPosts(List<VaccinationPostDto> vaccinationPostsDto) {
        return vaccinationPostsDto.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

    public static List<VaccinationPostDto> mapToVaccinationPostsDto(List<VaccinationPost> vaccinationPosts) {
        return vaccinationPosts.stream()
            .map(VaccineProofMapper::map)
            .collect(Collectors.toList());
    }

}
