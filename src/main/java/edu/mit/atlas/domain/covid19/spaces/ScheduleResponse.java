/*
 * Wraps a list of schedules in the shared API response base; the getter hands back the same list
 * that was set, not a copy.
 */
package edu.mit.atlas.domain.covid19.spaces;

import edu.mit.atlas.domain.api.ApiResponseBase;
import java.util.List;

public class ScheduleResponse extends ApiResponseBase {
    private List<Schedule> schedules;

    public List<Schedule> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<Schedule> schedules) {
        this.schedules = schedules;
    }
}
