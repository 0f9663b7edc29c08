package edu.mit.visitorAccess.core.domain.api;

import edu.mit.visitorAccess.core.domain.ProfilePicResponse;
import edu.mit.visitorAccess.core.domain.UserProfileResponse;

/**
 * Profile pictures are looked up by mitId, while user profiles are fetched with a caller-supplied
 * access token.
 */
public interface AccountApi {
    ProfilePicResponse getProfilePic(String mitId);
    UserProfileResponse getUserProfiles(String accessToken);
}
