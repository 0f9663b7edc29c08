/*
 * Named ArrayList of ReservationStatus that adds nothing beyond ArrayList itself.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import java.util.ArrayList;

public class ReservationStatusList extends ArrayList<ReservationStatus> {
}
