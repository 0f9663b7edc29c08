/*
 * Response wrapper adding a list of waivers to ApiResponseBase's fields; null until set.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import java.util.List;

public class WaiverResponse extends ApiResponseBase {

    private List<Waiver> waivers;

    public List<Waiver> getWaivers() {
        return waivers;
    }

    public void setWaivers(List<Waiver> waivers) {
        this.waivers = waivers;
    }
}
