/*
 * Callback that receives the Schedule item chosen by the user.
 */
package edu.mit.atlas.presentation.ui.spaces;

import edu.mit.atlas.domain.covid19.spaces.Schedule;

public interface IScheduleEvents {
    void onItemSelected(Schedule item);
}
