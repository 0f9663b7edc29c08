package edu.mit.atlas.domain.registration;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.UserMitIdCardResponse;
import edu.mit.atlas.domain.digitalid.CbordAuthResponse;
import edu.mit.atlas.domain.digitalid.CbordDelete;
import edu.mit.atlas.domain.digitalid.CbordUpdate;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;

/**
 * Deleting and updating the Cbord credential each take the credential id separately from their
 * payload.
 */
public interface AccountApi {
    CbordAuthResponse deleteCbordCredential(CbordDelete cbordDelete, String credentialId);
    CbordAuthResponse getCbordAuth(String deviceModel, String os, String deviceMake);
    ProfilePictureResponse getProfileImage();
    ProfilePictureResponse getProfileImageUrl();
    UserMitIdCardResponse getUserMitIdCard();
    /**
     * This only reports expiry. sendRenewedToken passes a token and an e-mail address back as
     * separate arguments.
     */
    boolean isAccessTokenExpired(String accessToken);
    ApiResponseBase sendRenewedToken(String accessToken, String email);
    CbordAuthResponse updateCbordCredential(CbordUpdate cbordUpdate, String credentialId);
    ApiResponseBase uploadProfileImage(String url, byte[] imageToUpload);
}
