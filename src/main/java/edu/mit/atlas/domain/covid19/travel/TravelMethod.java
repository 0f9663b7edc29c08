/*
 * The fixed set of ways a trip can be made.
 */
package edu.mit.atlas.domain.covid19.travel;

public enum TravelMethod {
    BUS,
    CAR,
    PLANE,
    TRAIN,
    OTHER
}
