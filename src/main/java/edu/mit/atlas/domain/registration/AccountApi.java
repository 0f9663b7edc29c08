package edu.mit.atlas.domain.registration;

import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.covid19.UserMitIdCardResponse;
import edu.mit.atlas.domain.digitalid.CbordAuthResponse;
import edu.mit.atlas.domain.digitalid.CbordDelete;
import edu.mit.atlas.domain.digitalid.CbordUpdate;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;

/**
 * Deleting and updating the Cbord credential each take the password separately from their payload.
 */
public interface AccountApi {
    CbordAuthResponse deleteCbordCredential(CbordDelete cbordDelete, String password);
    CbordAuthResponse getCbordAuth(String username, String password, String pin);
    ProfilePictureResponse getProfileImage();
    ProfilePictureResponse getProfileImageUrl();
    UserMitIdCardResponse getUserMitIdCard();
    /**
     * This only reports expiry. sendRenewedToken passes a token and a device id back as separate
     * arguments.
     */
    boolean isAccessTokenExpired(String accessToken);
    ApiResponseBase sendRenewedToken(String accessToken, String deviceId);
    CbordAuthResponse updateCbordCredential(CbordUpdate cbordUpdate, String password);
    ApiResponseBase uploadProfileImage(String fileName, byte[] photo);
}
