/*
 * Response wrapper adding a list of user profiles to ApiResponseBase's fields; null until set.
 */
package edu.mit.visitorAccess.core.domain;

import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import java.util.List;

public class UserProfileResponse extends ApiResponseBase {

    private List<UserProfile> userProfiles;

    public List<UserProfile> getUserProfiles() {
        return userProfiles;
    }

    public void setUserProfiles(List<UserProfile> userProfiles) {
        this.userProfiles = userProfiles;
    }
}
