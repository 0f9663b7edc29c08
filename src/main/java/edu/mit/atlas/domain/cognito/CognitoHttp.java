package edu.mit.atlas.domain.cognito;

import java.io.IOException;

/**
 * Token and user-info calls to the Cognito OAuth endpoints. Each call takes a CognitoRequest
 * carrying the URL and client settings.
 */
public interface CognitoHttp {

    /**
     * Requests the user info.
     *
     * @param accessToken OAuth token
     * @return UserInfo
     */
    CognitoUserInfoResponse userInfoRequest(CognitoRequest request, String accessToken) throws IOException;


    CognitoTokenResponse tokenAuth(CognitoRequest request, String code) throws IOException;

    CognitoTokenResponse tokenRefresh(CognitoRequest request, String refreshToken)
            throws IOException;

}
