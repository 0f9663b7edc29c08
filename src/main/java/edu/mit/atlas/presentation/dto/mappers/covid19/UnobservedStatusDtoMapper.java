/*
 * Builds domain unobserved status objects from DTOs, either one at a time or for a whole list; no
 * method here maps the other way. Five flags and the barcode are copied unchanged, while the next
 * medical test date is parsed from text by DateHelper.getFullDateFromString.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.medical.UnobservedStatus;
import edu.mit.atlas.presentation.dto.covid19.UnobservedStatusDto;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class UnobservedStatusDtoMapper {

    public static UnobservedStatus map(UnobservedStatusDto unobservedStatusDto) {

        UnobservedStatus unobservedStatus = new UnobservedStatus();

        unobservedStatus.setCanSubmit(unobservedStatusDto.isCanSubmit());
        unobservedStatus.setBarcode(unobservedStatusDto.getBarcode());
        unobservedStatus.setOpen(unobservedStatusDto.isOpen());
        unobservedStatus.setRequireUserInfoUpdate(unobservedStatusDto.isRequireUserInfoUpdate());
        unobservedStatus.setCanCancelSubmittedTest(unobservedStatusDto.isCanCancelSubmittedTest());

        // Parsing is tried only for a non-null string; on a ParseException the stack trace is
        // printed and the status is still returned, with that date not set by this method.
        if(unobservedStatusDto.getNextMedicalTestDate() != null) {
            try {
                unobservedStatus.setNextMedicalTestDate(DateHelper.getFullDateFromString(unobservedStatusDto.getNextMedicalTestDate()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return unobservedStatus;
    }

    public static List<UnobservedStatus> mapTo(List<UnobservedStatusDto> unobservedStatusDtoList) {
        List<UnobservedStatus> unobservedStatusList = new ArrayList<>();

        // A null list throws NullPointerException here; the results keep the input order.
        for(UnobservedStatusDto unobservedStatusDto: unobservedStatusDtoList) {
            unobservedStatusList.add(map(unobservedStatusDto));
        }

        return unobservedStatusList;
    }

}
