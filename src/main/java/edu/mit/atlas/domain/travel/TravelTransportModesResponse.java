/*
 * Declares an empty travel type with no fields, methods or base class.
 */
package edu.mit.atlas.domain.travel;

public class TravelTransportModesResponse {
}
