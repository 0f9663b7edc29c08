package edu.mit.visitorAccess.core.domain.api;

import edu.mit.visitorAccess.core.domain.ProfilePicResponse;
import edu.mit.visitorAccess.core.domain.UserProfileResponse;

/**
 * Profile pictures are looked up by Kerberos name, while user profiles are found by a search
 * term.
 */
public interface AccountApi {
    ProfilePicResponse getProfilePic(String krbName);
    UserProfileResponse getUserProfiles(String searchTerm);
}
