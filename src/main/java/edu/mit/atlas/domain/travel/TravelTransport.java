/*
 * Names a means of transport by an id and a free-text mode string; TravelSegment holds one per
 * leg.
 */
package edu.mit.atlas.domain.travel;

public class TravelTransport {
    private String id;
    private String mode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
