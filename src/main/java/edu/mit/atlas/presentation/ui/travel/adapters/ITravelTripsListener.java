/*
 * Callback for a chosen trip.
 */
package edu.mit.atlas.presentation.ui.travel.adapters;

import edu.mit.atlas.domain.travel.TravelTrip;

public interface ITravelTripsListener {
    void onTripSelected(TravelTrip trip);
}
