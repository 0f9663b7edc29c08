/*
 * Declares the callback that receives a travel segment's origin, destination, explanation text and
 * any existing high-risk explanation.
 */
package edu.mit.atlas.presentation.ui.travel.fragments;

import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.TravelCountry;

public interface ITravelHighriskReason {
    void onAddHighriskExplanation(TravelCountry origin_country,  String origin_city, TravelCountry destination_country, String destination_city, String reason, HighRiskTravel existingExplanation);

}
