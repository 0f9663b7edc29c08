/*
 * Converts a COVID-19 waiver between DTO and domain form, copying the answer, travel flag, travel
 * state, travel country and analytics opt-out. The return travel date is a string on the DTO side.
 * It is parsed with DateHelper.DATE_FULL_TZ alone and formatted with the same format, so a date
 * written by map(Covid19Waiver) can be read back by map(Covid19WaiverDto).
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import android.util.Log;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.presentation.dto.covid19.Covid19WaiverDto;

import java.text.ParseException;

public class Covid19WaiverDtoMapper {

    private static final String TAG = "edu.mit.atlas.presentation.dto.mappers.covid19.Covid19WaiverDtoMapper";


    public static Covid19Waiver map(Covid19WaiverDto dto) {
        Covid19Waiver result = new Covid19Waiver();
        result.setAnswer(dto.getAnswer());
        result.setTravel(dto.isTravel());
        // Null and empty return dates both mean no date. A string in any other format fails to
        // parse and also becomes null, and the error is logged under TAG.
        if (dto.getTravelDateReturn() == null) {
            result.setTravelDateReturn(null);
        }
        else if (dto.getTravelDateReturn().isEmpty()) {
            result.setTravelDateReturn(null);
        }
        else {
            try {
                // only the full timezone format is accepted here
                result.setTravelDateReturn(DateHelper.DATE_FULL_TZ.parse(dto.getTravelDateReturn()));
            }
            catch (ParseException e) {
                result.setTravelDateReturn(null);
                Log.e(TAG, "date parse problem", e);
                // ignore this error. just set null for the date
            }
        }
        result.setTravel(dto.isTravel());
        result.setTravelState(dto.getTravelState());
        result.setTravelCountry(dto.getTravelCountry());
        result.setAnalyticsOptOut(dto.isAnalyticsOptOut());

        return result;
    }

    public static Covid19WaiverDto map(Covid19Waiver from) {
        Covid19WaiverDto result = new Covid19WaiverDto();

        result.setAnswer(from.getAnswer());
        // A null return date is written as "", which map(Covid19WaiverDto) reads back as null.
        if (from.getTravelDateReturn() == null) {
            result.setTravelDateReturn("");
        }
        else {
            result.setTravelDateReturn(DateHelper.DATE_FULL_TZ.format(from.getTravelDateReturn()));
        }
        result.setTravel(from.isTravel());
        result.setTravelState(from.getTravelState());

        result.setTravelCountry(from.getTravelCountry());
        result.setAnalyticsOptOut(from.isAnalyticsOptOut());

        return result;
    }
}
