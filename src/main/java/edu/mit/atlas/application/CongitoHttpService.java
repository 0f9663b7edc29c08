/*
 * Sends Cognito token and user-info calls through one HTTP client. Each call fetches the current
 * cached app configuration and builds a fresh request from it through the request factory, so a
 * cleared or reloaded configuration is picked up on the next call.
 */
package edu.mit.atlas.application;

import android.content.Context;

import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.cognito.CognitoUserInfoResponse;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.infrastructure.CognitoHttpImpl;

import java.io.IOException;

/**
 * Service for Cognito HTTP API
 */

public class CongitoHttpService {

    private Context ctx;
    private CognitoHttp cognitoHttp;

    public CongitoHttpService(Context ctx){
        this.cognitoHttp = new CognitoHttpImpl();
        this.ctx = ctx;
    }

    public CognitoHttp getCognitoHttp() {
        return cognitoHttp;
    }

    /**
     * Exchanges an authorization code for tokens with a POST; this path type gets the default
     * request, which carries the client's Basic credentials and redirect URI.
     */
    public CognitoTokenResponse tokenAuth(String code) throws IOException{
        return this.cognitoHttp.tokenAuth(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_AUTH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx)), code);
    }

    /**
     * Same request shape as tokenAuth, but uses the refresh path and sends the refresh token.
     */
    public CognitoTokenResponse tokenRefresh(String refreshToken) throws IOException {
        return this.cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx)), refreshToken);
    }

    /**
     * A GET to the user-info path, authorised by the access token passed in.
     */
    public CognitoUserInfoResponse userInfoRequest(String accessToken) throws IOException{
        return this.cognitoHttp.userInfoRequest(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.USERINFO, HttpVerb.GET, AppSettings.getInstance().getAppConfig(ctx)), accessToken);
    }
}
