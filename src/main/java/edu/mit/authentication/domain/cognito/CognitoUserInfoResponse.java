/*
 * Carries the user returned by a Cognito user-info call together with the shared ApiResponseBase
 * fields. The user starts null.
 */
package edu.mit.authentication.domain.cognito;

import edu.mit.authentication.domain.api.ApiResponseBase;

public class CognitoUserInfoResponse extends ApiResponseBase {
    private CognitoUser cognitoUser;

    public CognitoUser getCognitoUser() {
        return cognitoUser;
    }

    public void setCognitoUser(CognitoUser cognitoUser) {
        this.cognitoUser = cognitoUser;
    }

}
