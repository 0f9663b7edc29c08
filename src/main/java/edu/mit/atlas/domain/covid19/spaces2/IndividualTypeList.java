/*
 * Named ArrayList of IndividualType that adds nothing beyond ArrayList itself.
 */
package edu.mit.atlas.domain.covid19.spaces2;

import java.util.ArrayList;

public class IndividualTypeList extends ArrayList<IndividualType> {
}
