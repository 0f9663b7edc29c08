/*
 * Wraps a list of spaces in the shared API response base; the list stays null until setSpaces is
 * called.
 */
package edu.mit.atlas.domain.covid19.spaces;

import edu.mit.atlas.domain.api.ApiResponseBase;
import java.util.List;

public class SpaceResponse extends ApiResponseBase {
    private List<Space> spaces;

    public List<Space> getSpaces() {
        return spaces;
    }

    public void setSpaces(List<Space> spaces) {
        this.spaces = spaces;
    }
}
