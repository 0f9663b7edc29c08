/*
 * Adds one CognitoUser to the common fields inherited from ApiResponseBase; the user stays null
 * until it is set.
 */
package edu.mit.atlas.domain.cognito;

import edu.mit.atlas.domain.api.ApiResponseBase;

public class CognitoUserInfoResponse extends ApiResponseBase {

    private CognitoUser cognitoUser;

    public CognitoUser getCognitoUser() {
        return cognitoUser;
    }

    public void setCognitoUser(CognitoUser cognitoUser) {
        this.cognitoUser = cognitoUser;
    }
}
