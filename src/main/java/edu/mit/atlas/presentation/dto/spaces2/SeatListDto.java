/*
 * Fixes the element type to SeatDto so Jackson can build a typed list from a JSON array.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import java.util.ArrayList;

public class SeatListDto extends ArrayList<SeatDto> {
    // intentionally blank
}
