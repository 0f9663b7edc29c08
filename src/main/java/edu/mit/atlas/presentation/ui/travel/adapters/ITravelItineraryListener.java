/*
 * Callback for a chosen itinerary segment.
 */
package edu.mit.atlas.presentation.ui.travel.adapters;

import edu.mit.atlas.domain.travel.TravelSegment;

public interface ITravelItineraryListener {
    void onDestinationSelected(TravelSegment mSegment);
}
