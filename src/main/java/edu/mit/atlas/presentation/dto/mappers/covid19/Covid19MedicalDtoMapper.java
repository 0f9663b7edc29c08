/*
 * Converts medical scheduling data between DTOs and domain objects. Planning items hold their
 * chart status as an enum on the domain side and as a string on the DTO side. Queue times have
 * their open flag inverted into a closed flag and their times reformatted through DateHelper. List
 * helpers apply the single-item mappers in order. When a queue DTO for today is mapped, the wait
 * time text is blanked once the closing time has passed, so the result depends on the device
 * clock.
 */
package edu.mit.atlas.presentation.dto.mappers.covid19;

import android.util.Log;

import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.covid19.MedicalPlanningItem;
import edu.mit.atlas.domain.covid19.MedicalPlanningStatus;
import edu.mit.atlas.domain.covid19.MedicalQueueTime;
import edu.mit.atlas.presentation.dto.covid19.MedicalPlanningItemDto;
import edu.mit.atlas.presentation.dto.covid19.MedicalPlanningItemsDto;
import edu.mit.atlas.presentation.dto.covid19.MedicalQueueTimeDto;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

public class Covid19MedicalDtoMapper {
    /**
     * Log tag used when the close-time check cannot parse a time.
     */
    private static final String TAG = Covid19MedicalDtoMapper.class.getName();
    public static MedicalPlanningItem mapPlanning(MedicalPlanningItemDto itemDto) {
        MedicalPlanningItem o = new MedicalPlanningItem();
        // A null, empty or unparsable string all leave the action date null, so callers must
        // handle a missing date.
        if (itemDto.getActionDate() != null && !itemDto.getActionDate().isEmpty()){
            try {
                o.setActionDate(DateHelper.getStandardDateFromString(itemDto.getActionDate()));
            }
            catch(ParseException e){
                o.setActionDate(null);
            }
        }
        else{
            o.setActionDate(null);
        }
        o.setActionLabel(itemDto.getActionLabel());
        o.setBusyLabel(itemDto.getBusyLabel());
        o.setBusySubLabel(itemDto.getBusySubLabel());
        o.setChartLabel(itemDto.getChartLabel());
        // Upper-cases with Locale.ROOT so that matching the enum name does not depend on the
        // device locale. A name matching no constant throws IllegalArgumentException out of this
        // method, because nothing here catches it.
        o.setChartStatus(MedicalPlanningStatus.valueOf(itemDto.getChartStatus().toUpperCase(java.util.Locale.ROOT)));
        o.setChartValue(itemDto.getChartValue());
        o.setSelected(itemDto.isSelected());
        return o;
    }

    public static MedicalPlanningItemDto mapPlanning(MedicalPlanningItem item){
        MedicalPlanningItemDto o = new MedicalPlanningItemDto();
        // A null date becomes an empty string, which the reverse mapPlanning turns back into null,
        // so a missing date survives a round trip.
        if (item.getActionDate() != null)
            o.setActionDate( DateHelper.getStandardStringFromDate(item.getActionDate()));
        else
            o.setActionDate("");
        o.setActionLabel(item.getActionLabel());
        o.setBusyLabel(item.getBusyLabel());
        o.setBusySubLabel(item.getBusySubLabel());
        o.setChartLabel(item.getChartLabel());
        // toDtoString is the counterpart of the valueOf lookup in the reverse mapper.
        o.setChartStatus(item.getChartStatus().toDtoString());
        o.setChartValue(item.getChartValue());
        o.setSelected(item.isSelected());
        return o;
    }

    public static List<MedicalPlanningItem> mapPlanningItems(MedicalPlanningItemsDto planningItems){
        // Streams the wrapped item list through the DTO-to-domain mapPlanning, keeping the order.
        return planningItems.getItems().stream().map(i -> { return Covid19MedicalDtoMapper.mapPlanning(i);}).collect(Collectors.toList());
    }

    public static MedicalQueueTime mapMedicalQueue(MedicalQueueTimeDto mq) {
        MedicalQueueTime o = new MedicalQueueTime();
        // The DTO carries an open flag and the domain a closed flag, so each direction negates it.
        o.setClosed(!mq.isOpen());
        o.setCloseTime( DateHelper.getAMTimeLower(mq.getCloseTime()).toLowerCase());
        o.setOpenTime(DateHelper.getAMTimeLower(mq.getOpenTime()).toLowerCase());
        o.setDayTitle(mq.getDayTitle());
        o.setIndicator(mq.isMedicalQueueIndicator());
        o.setLocationId(mq.getLocationId());
        o.setStationName(mq.getName());
        o.setWaitTime(mq.getWaitTime());
        o.setWaitTimeText(mq.getWaitTimeText());
        o.setUnobservedDropOff(mq.isUnobservedDropOff());
        o.setUnobservedPickUp(mq.isUnobservedPickUp());
        // Clear the wait time text once today's closing time has passed
        try{
            // Only an entry titled today, compared case-insensitively, is checked against the
            // clock.
            if (mq.getDayTitle().equalsIgnoreCase("today")) {
                Date closeTime = DateHelper.TIME_ONLY_AMPM_LARGE.parse(mq.getCloseTime());
                // The current time is formatted and reparsed with the same time-only format, so
                // both Dates share the same date part and after() compares time of day only. For
                // example, a close time parsed as 17:00 and a current time of 18:30 make after()
                // true and clear the text.
                Date now = DateHelper.TIME_ONLY_AMPM_LARGE.parse(DateHelper.TIME_ONLY_AMPM_LARGE.format(new Date()));
                if (now.after(closeTime))
                    o.setWaitTimeText("");
            }
        } catch (Exception e){
            Log.e(TAG, "unable to parse date to check close time", e);
        }

        return o;
    }

    public static MedicalQueueTimeDto mapMedicalQueue(MedicalQueueTime mq) {
        MedicalQueueTimeDto o = new MedicalQueueTimeDto();
        o.setOpen(!mq.isClosed());
        // Times are rebuilt with getAMTimeFull, the counterpart of the getAMTimeLower call used
        // when reading a DTO.
        o.setCloseTime( DateHelper.getAMTimeFull(mq.getCloseTime()) );
        o.setOpenTime( DateHelper.getAMTimeFull(mq.getOpenTime()));
        o.setDayTitle(mq.getDayTitle());
        o.setMedicalQueueIndicator(mq.isIndicator());
        o.setLocationId(mq.getLocationId());
        o.setName(mq.getStationName());
        o.setWaitTime(mq.getWaitTime());
        o.setWaitTimeText(mq.getWaitTimeText());
        o.setUnobservedDropOff(mq.isUnobservedDropOff());
        o.setUnobservedPickUp(mq.isUnobservedPickUp());
        return o;
    }

    public static List<MedicalQueueTime> mapMedicalQueueTimesFromDto(List<MedicalQueueTimeDto> mq){
        return mq.stream().map(t -> Covid19MedicalDtoMapper.mapMedicalQueue(t)).collect(Collectors.toList());
    }

    public static List<MedicalQueueTimeDto> mapMedicalQueueTimesFromModels(List<MedicalQueueTime> mq){
        return mq.stream().map(t -> Covid19MedicalDtoMapper.mapMedicalQueue(t)).collect(Collectors.toList());
    }
}
