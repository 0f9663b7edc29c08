/*
 * Response holding a visitor map as a string; the map field is package-private, not private.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class VisitorMapResponse extends ApiResponseBase {
    String map;

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = map;
    }
}
