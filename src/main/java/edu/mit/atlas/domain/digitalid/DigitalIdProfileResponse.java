/*
 * Reply wrapping a DigitalIdProfile; its toString embeds the profile's own text, followed by the
 * base response's text, so both appear in logs.
 */
package edu.mit.atlas.domain.digitalid;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class DigitalIdProfileResponse extends ApiResponseBase {
    private DigitalIdProfile profile;

    public DigitalIdProfile getProfile() {
        return profile;
    }

    public void setProfile(DigitalIdProfile profile) {
        this.profile = profile;
    }

    @Override
    public String toString() {
        return "DigitalIdProfileResponse{" +
                "profile=" + profile +
                "} " + super.toString();
    }
}
