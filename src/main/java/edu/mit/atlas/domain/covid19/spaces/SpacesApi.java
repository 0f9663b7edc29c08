package edu.mit.atlas.domain.covid19.spaces;

import edu.mit.atlas.domain.api.ApiResponseBase;

import java.util.Date;

/**
 * Calls behind the spaces screens. Mutating calls return only ApiResponseBase.
 */
public interface SpacesApi {
    ReserveResponse getCurrentReservation();
    ReserveResponse getReservations(Date forDate);
    ApiResponseBase deleteReservation(String reserveGuid);
    ApiResponseBase makeReservation(Reserve reserve);
    ApiResponseBase updateReservation(Reserve reserve);
    /**
     * Takes a start date and a schedule time for one space, unlike getSpaces, which takes one day.
     */
    ScheduleResponse getSchedule(String spaceGuid,Date fromDate,Date scheduleDate);
    SpaceResponse getSpaces(Date forDate);
    ApiResponseBase getFailover();
    ReserveSummaryResponse getReservationSummary();
}
