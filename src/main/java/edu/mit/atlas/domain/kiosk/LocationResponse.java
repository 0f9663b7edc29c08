/*
 * Response wrapper adding a list of Location entries, held under the singular name location, to
 * the ApiResponseBase fields.
 */
package edu.mit.atlas.domain.kiosk;

import edu.mit.atlas.domain.api.ApiResponseBase;
import java.util.List;

public class LocationResponse extends ApiResponseBase {
    private List<Location> location;

    public List<Location> getLocation() {
        return location;
    }

    public void setLocation(List<Location> location) {
        this.location = location;
    }

}
