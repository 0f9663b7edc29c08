/*
 * Response wrapper adding one ProfilePicture, null until set, to the ApiResponseBase fields.
 */
package edu.mit.atlas.domain.digitalid;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class ProfilePictureResponse extends ApiResponseBase {
    private ProfilePicture profilePicture;

    public ProfilePicture getProfilePicture() {
        return profilePicture;
    }

    public void setProfilePicture(ProfilePicture profilePicture) {
        this.profilePicture = profilePicture;
    }

}
