/*
 * Callback that receives the Reserve row the user taps in a list.
 */
package edu.mit.atlas.presentation.ui.spaces;

import edu.mit.atlas.domain.covid19.spaces.Reserve;

public interface IReservationListEvents {
    void onReservationSelected(Reserve row);
}
