/*
 * Converts COVID-19 test results between domain objects and DTOs, singly or as lists. Dates are
 * strings on the DTO side. Reading a DTO parses them with DateHelper.DATE_FULL_TZ and falls back
 * to DateHelper.STANDARD_DATE_FULL; writing a DTO always formats with DATE_FULL_TZ. Missing, empty
 * or unparsable date strings become null dates, and null dates become empty strings, so bad dates
 * never make either direction throw.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import android.util.Log;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.Covid19TestResult;
import edu.mit.atlas.presentation.dto.covid19.Covid19TestResultDto;

import java.util.List;
import java.util.stream.Collectors;

public class Covid19TestResultDtoMapper {
    /**
     * Log tag used when a date string can't be parsed in either format.
     */
    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.Covid19TestResultDtoMapper";

    public static Covid19TestResult map(Covid19TestResultDto dto) {
        Covid19TestResult result = new Covid19TestResult();

        result.setTestGUID(dto.getTestGUID());
        // A null result is written back into the incoming DTO as "MEDICAL_PENDING" before copying.
        // The caller's DTO is therefore changed as well as the returned domain object.
        if (dto.getResult() == null) {
            dto.setResult("MEDICAL_PENDING");
        }
        result.setResult(dto.getResult());
        result.setExemptFrom(dto.getExemptFrom());
        result.setTestCompany(dto.getTestCompany());
        // Null and empty test date strings both mean no date. The reverse map turns a null date
        // into "", so an empty string survives a round trip.
        if (dto.getTestDate() == null) {
            result.setTestDate(null);
        }
        else if (dto.getTestDate().isEmpty()) {
            result.setTestDate(null);
        }
        else {
            try {
                // try the full timezone format first, then fall back to the standard format
                result.setTestDate(DateHelper.DATE_FULL_TZ.parse(dto.getTestDate()));
            }
            catch (Exception e) {
                try {
                    // This runs after any exception from the first parse. A date read here is
                    // later written back by map(Covid19TestResult) in DATE_FULL_TZ form, not in
                    // the format it arrived in.
                    result.setTestDate(DateHelper.STANDARD_DATE_FULL.parse(dto.getTestDate()));
                } catch (Exception e2) {
                    result.setTestDate(null);
                    Log.e(TAG, "date parse problem", e);
                    // ignore this error. just set null for the date
                }
            }
        }
        // The due date follows the same rules as the test date: null or empty means no date, two
        // formats are tried, and failure gives null.
        if (dto.getDueDate() == null) {
            result.setDueDate(null);
        }
        else if (dto.getDueDate().isEmpty()) {
            result.setDueDate(null);
        }
        else {
            try {
                // try the full timezone format first, then fall back to the standard format
                result.setDueDate(DateHelper.DATE_FULL_TZ.parse(dto.getDueDate()));
            }
            catch (Exception e) {
                try {
                    result.setDueDate(DateHelper.STANDARD_DATE_FULL.parse(dto.getDueDate()));
                } catch (Exception e2) {
                    result.setDueDate(null);
                    Log.e(TAG, "date parse problem", e);
                    // ignore this error. just set null for the date
                }
            }
        }
        result.setCanDownload(dto.isCanDownload());

        return result;
    }

    public static Covid19TestResultDto map(Covid19TestResult from) {
        Covid19TestResultDto result = new Covid19TestResultDto();

        result.setTestGUID(from.getTestGUID());
        result.setResult(from.getResult());
        result.setTestCompany(from.getTestCompany());
        result.setExemptFrom(from.getExemptFrom());
        if (from.getTestDate() == null) {
            result.setTestDate("");
        }
        else {
            result.setTestDate(DateHelper.DATE_FULL_TZ.format(from.getTestDate()));
        }
        if (from.getDueDate() == null) {
            result.setDueDate("");
        }
        else {
            result.setDueDate(DateHelper.DATE_FULL_TZ.format(from.getDueDate()));
        }
        result.setCanDownload(from.isCanDownload());

        return result;
    }

    public static List<Covid19TestResult> mapFrom(List<Covid19TestResultDto> from) {
        // Maps each DTO through map(Covid19TestResultDto) into a new list in input order. Each
        // element's DTO may be updated as described there.
        return from.stream().map(
                el->{
                    return map(el);
                }
        ).collect(Collectors.toList());
    }

    public static List<Covid19TestResultDto> mapTo(List<Covid19TestResult> from) {
        return from.stream().map(
                el->{
                    return map(el);
                }
        ).collect(Collectors.toList());
    }
}
