/*
 * Names ArrayList<FloorDto> as a concrete class so Jackson keeps the element type when reading a
 * JSON array.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import java.util.ArrayList;

public class FloorListDto extends ArrayList<FloorDto> {
    // intentionally blank
}
