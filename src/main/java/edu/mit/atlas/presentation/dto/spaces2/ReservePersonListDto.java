/*
 * Gives Jackson a concrete type that carries the ReservePersonDto element type, for reading a
 * top-level JSON array.
 */
package edu.mit.atlas.presentation.dto.spaces2;

import java.util.ArrayList;

public class ReservePersonListDto extends ArrayList<ReservePersonDto> {
    // intentionally blank
}
