/*
 * Response wrapping one ProfilePic object through a plain getter and setter, adding no logic of
 * its own.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;

public class ProfilePicResponse extends ApiResponseBase {
    private ProfilePic profilePic;

    public ProfilePic getProfilePic() {
        return profilePic;
    }

    public void setProfilePic(ProfilePic profilePic) {
        this.profilePic = profilePic;
    }
}
