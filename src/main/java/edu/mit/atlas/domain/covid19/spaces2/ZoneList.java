package edu.mit.atlas.domain.covid19.spaces2;

import java.util.ArrayList;

/**
 * Plain ArrayList of Zone, giving the list a named type.
 */
public class ZoneList extends ArrayList<Zone> {
}
