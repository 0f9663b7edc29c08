package edu.mit.atlas.domain.travel;

/**
 * Payload type of TravelStatusResponse; the travel API has no call that fills it yet (TravelApi.getStatus() returns null).
 */
public class TravelStatus {
}
