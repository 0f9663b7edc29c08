/*
 * Callbacks a reservation sheet uses to report a deleted or updated reservation.
 */
package edu.mit.atlas.presentation.ui.spaces;

import edu.mit.atlas.domain.covid19.spaces.Reserve;

public interface IReservationSheetEvents {
    void onReservationDeleted(Reserve row);
    void onReservationUpdated(Reserve row, boolean delete);
}
