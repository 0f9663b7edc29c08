package edu.mit.atlas.domain.travel;

/**
 * Payload type of TravelTextResponse and TravelTextsResponse; the travel API has no call that fills it yet (TravelApi.getTexts() returns null).
 */
public class TravelTexts {
}
