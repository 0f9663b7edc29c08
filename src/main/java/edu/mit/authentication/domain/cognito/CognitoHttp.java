/*
 * Declares three Cognito calls: two token exchanges and a user-info lookup. Each takes a request
 * plus a header string and may throw IOException.
 */
package edu.mit.authentication.domain.cognito;

import java.io.IOException;

public interface CognitoHttp {

    CognitoTokenResponse tokenAuth(CognitoRequest request, String clientAuth) throws IOException;

    CognitoTokenResponse tokenRefresh(CognitoRequest request, String clientAuth) throws IOException;

    CognitoUserInfoResponse userInfoRequest(CognitoRequest request, String authorizationHeader) throws IOException;
}
