/*
 * Converts vaccine proof uploads and their shot items between DTO and domain form. An upload
 * copies its id, company and type directly and rebuilds its shot list through this class's own
 * list helpers. Those helpers stream each item through the single-item map overloads. Shot items
 * copy the same five fields in both directions, so a round trip keeps them all. Nothing is checked
 * for null, so a null upload, shot list or item raises a NullPointerException.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.covid19.vaccine.VaccineProofUpload;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProofUploadShotsItem;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineProofUploadDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineProofUploadShotsItemDto;

import java.util.List;
import java.util.stream.Collectors;

public class VaccineProofUploadMapper {

  /**
   * Copies shot number, lot number, received date, location and image key. There are no status or
   * approver fields on this item type.
   */
  public static VaccineProofUploadShotsItem map(VaccineProofUploadShotsItemDto vaccineProofUploadShotsItemDto) {
        VaccineProofUploadShotsItem vaccineProofUploadShotsItem = new VaccineProofUploadShotsItem();
        vaccineProofUploadShotsItem.setShotNumber(vaccineProofUploadShotsItemDto.getShotNumber());
        vaccineProofUploadShotsItem.setLotNumber(vaccineProofUploadShotsItemDto.getLotNumber());
        vaccineProofUploadShotsItem.setReceivedOn(vaccineProofUploadShotsItemDto.getReceivedOn());
        vaccineProofUploadShotsItem.setLocation(vaccineProofUploadShotsItemDto.getLocation());
        vaccineProofUploadShotsItem.setImageKey(vaccineProofUploadShotsItemDto.getImageKey());
        return vaccineProofUploadShotsItem;
    }

    /**
     * Exact mirror of the previous overload.
     */
    public static VaccineProofUploadShotsItemDto map(VaccineProofUploadShotsItem vaccineProofUploadShotsItem) {
        VaccineProofUploadShotsItemDto vaccineProofUploadShotsItemDto = new VaccineProofUploadShotsItemDto();
        vaccineProofUploadShotsItemDto.setShotNumber(vaccineProofUploadShotsItem.getShotNumber());
        vaccineProofUploadShotsItemDto.setLotNumber(vaccineProofUploadShotsItem.getLotNumber());
        vaccineProofUploadShotsItemDto.setReceivedOn(vaccineProofUploadShotsItem.getReceivedOn());
        vaccineProofUploadShotsItemDto.setLocation(vaccineProofUploadShotsItem.getLocation());
        vaccineProofUploadShotsItemDto.setImageKey(vaccineProofUploadShotsItem.getImageKey());
        return vaccineProofUploadShotsItemDto;
    }

    /**
     * The unqualified mapToVaccineShots call binds to this class's method, not to the same-named
     * one in VaccineProofMapper, so the items become VaccineProofUploadShotsItem objects. Company
     * and type pass through unconverted.
     */
    public static VaccineProofUpload map(VaccineProofUploadDto vaccineProofUploadDto) {
        VaccineProofUpload vaccineProofUpload = new VaccineProofUpload();
        vaccineProofUpload.setId(vaccineProofUploadDto.getId());
        vaccineProofUpload.setCompany(vaccineProofUploadDto.getCompany());
        vaccineProofUpload.setShots(mapToVaccineShots(vaccineProofUploadDto.getShots()));
        vaccineProofUpload.setType(vaccineProofUploadDto.getType());
        return vaccineProofUpload;
    }

    /**
     * Mirror of the previous overload; the shot list is rebuilt through this class's
     * mapToVaccineShotsDto.
     */
    public static VaccineProofUploadDto map(VaccineProofUpload vaccineProofUpload) {
        VaccineProofUploadDto vaccineProofUploadDto = new VaccineProofUploadDto();
        vaccineProofUploadDto.setId(vaccineProofUpload.getId());
        vaccineProofUploadDto.setCompany(vaccineProofUpload.getCompany());
        vaccineProofUploadDto.setShots(mapToVaccineShotsDto(vaccineProofUpload.getShots()));
        vaccineProofUploadDto.setType(vaccineProofUpload.getType());
        return vaccineProofUploadDto;
    }

    /**
     * Each upload DTO goes through map(VaccineProofUploadDto), keeping input order. An empty list
     * gives an empty list.
     */
    public static List<VaccineProofUpload> mapToVaccineProofs(List<VaccineProofUploadDto> vaccinesDto) {
        return vaccinesDto.stream()
            .map(VaccineProofUploadMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * Each upload goes through map(VaccineProofUpload), keeping input order.
     */
    public static List<VaccineProofUploadDto> mapToVaccineProofsDto(List<VaccineProofUpload> vaccinations) {
        return vaccinations.stream()
            .map(VaccineProofUploadMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * The element type selects map(VaccineProofUploadShotsItemDto) for each item. Three items in
     * give three items out, in the same order.
     */
    public static List<VaccineProofUploadShotsItem> mapToVaccineShots(List<VaccineProofUploadShotsItemDto> vaccinesDto) {
        return vaccinesDto.stream()
            .map(VaccineProofUploadMapper::map)
            .collect(Collectors.toList());
    }

    /**
     * Selects the item-to-DTO overload for each element.
     */
    public static List<VaccineProofUploadShotsItemDto> mapToVaccineShotsDto(List<VaccineProofUploadShotsItem> vaccines) {
        return vaccines.stream()
            .map(VaccineProofUploadMapper::map)
            .collect(Collectors.toList());
    }

}
