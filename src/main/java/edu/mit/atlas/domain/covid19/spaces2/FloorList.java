/*
 * Named ArrayList of Floor, used as the collector target for AvailableSeatList floors.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import java.util.ArrayList;

public class FloorList extends ArrayList<Floor> {
}
