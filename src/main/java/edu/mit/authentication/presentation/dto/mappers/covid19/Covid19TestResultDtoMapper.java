/*
 * Converts test results between Covid19TestResult and its DTO, and converts lists by streaming
 * each element through the matching overload. Incoming dates are tried first in
 * DateHelper.DATE_FULL_TZ and then in STANDARD_DATE_FULL. Outgoing dates are always written in
 * DATE_FULL_TZ, and a missing date is written as an empty string. Because an empty string maps
 * back to null, a result without a date keeps no date across a round trip.
 */
package edu.mit.authentication.presentation.dto.mappers.covid19;

import android.util.Log;

import edu.mit.authentication.domain.DateHelper;
import edu.mit.authentication.domain.covid19.Covid19TestResult;
import edu.mit.authentication.presentation.dto.covid19.Covid19TestResultDto;

import java.util.List;
import java.util.stream.Collectors;

public class Covid19TestResultDtoMapper {

    private static final String TAG = "edu.mit.authentication.presentation.dto.mappers.covid19.Covid19TestResultDtoMapper";

    public static Covid19TestResult map(Covid19TestResultDto dto){
        Covid19TestResult result = new Covid19TestResult();

        result.setTestGUID(dto.getTestGUID());
        // A null result is replaced on the passed-in DTO itself, so the caller's object is
        // modified and the domain result is never null.
        if(dto.getResult() == null){
            dto.setResult("");
        }
        result.setResult(dto.getResult());
        result.setTestCompany(dto.getTestCompany());
        // Null and empty strings both mean that no date is set.
        if(dto.getTestDate() == null){
            result.setTestDate(null);
        }else if(dto.getTestDate().isEmpty()){
            result.setTestDate(null);
        }else {
            try {
                // If the timezone-aware format fails, the standard format is tried. If both fail,
                // the date is null and the first parse failure is logged.
                result.setTestDate(DateHelper.DATE_FULL_TZ.parse(dto.getTestDate()));
            }catch (Exception e) {
                try {
                    result.setTestDate(DateHelper.STANDARD_DATE_FULL.parse(dto.getTestDate()));
                } catch (Exception e2) {
                    result.setTestDate(null);
                    Log.e(TAG, "date parse problem", e);
                }
            }

        }
        result.setCanDownload(dto.isCanDownload());

        return result;
    }

    public static Covid19TestResultDto map(Covid19TestResult result){
        Covid19TestResultDto dto = new Covid19TestResultDto();

        dto.setTestGUID(result.getTestGUID());
        dto.setResult(result.getResult());
        dto.setTestCompany(result.getTestCompany());
        // An empty string stands for a missing date so that the DTO always holds a string.
        if(result.getTestDate() == null){
            dto.setTestDate("");
        }else {
            dto.setTestDate(DateHelper.DATE_FULL_TZ.format(result.getTestDate()));
        }
        dto.setCanDownload(result.isCanDownload());
        return dto;
    }

    /**
     * mapFrom produces domain objects and mapTo produces DTOs.
     */
    public static List<Covid19TestResult> mapFrom(List<Covid19TestResultDto> list) {
        return list.stream().map(Covid19TestResultDtoMapper::map).collect(Collectors.toList());
    }

    public static List<Covid19TestResultDto> mapTo(List<Covid19TestResult> list) {
        return list.stream().map(Covid19TestResultDtoMapper::map).collect(Collectors.toList());
    }
}
