/*
 * Runs the token and user-info calls against the auth server: each method asks CognitoURLFactory
 * for a request built from the config cached in AppSettings, then hands it with the token to the
 * one CognitoHttpImpl owned by this service. None of the three path types is in the factory's auth
 * set, so each request carries the Basic client credentials.
 */
package edu.mit.authentication.application;

import android.content.Context;

import edu.mit.authentication.domain.cognito.CognitoHttp;
import edu.mit.authentication.domain.cognito.CognitoPathType;
import edu.mit.authentication.domain.cognito.CognitoTokenResponse;
import edu.mit.authentication.domain.cognito.CognitoUserInfoResponse;
import edu.mit.authentication.domain.http.HttpVerb;
import edu.mit.authentication.infrastructure.CognitoHttpImpl;

import java.io.IOException;

public class CongitoHttpService {

    private Context ctx;

    private CognitoHttp cognitoHttp = new CognitoHttpImpl();

    public CongitoHttpService(Context ctx) {
        this.ctx = ctx;
    }

    public CognitoHttp getCognitoHttp() {
        return this.cognitoHttp;
    }


    public CognitoTokenResponse tokenAuth( String authToken ) throws IOException {

        return cognitoHttp.tokenAuth(
                CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_AUTH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx) ),
                authToken
                );
    }


    public CognitoTokenResponse tokenRefresh( String refreshToken ) throws IOException {
        return cognitoHttp.tokenRefresh(
                CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx) ),
                refreshToken
                );
    }


    public CognitoUserInfoResponse userInfoRequest( String accessToken ) throws IOException {

        // The GET verb here is stored on the request but does not change how the factory builds it
        // for this path.
        return cognitoHttp.userInfoRequest(
                CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.USERINFO, HttpVerb.GET, AppSettings.getInstance().getAppConfig(ctx) ),
                accessToken
                );
    }

}
