/*
 * Builds the request objects used to talk to the Cognito authentication service from the loaded
 * app configuration. One lazily created instance routes each request type either to a
 * browser-style builder, which puts the client id, response type, scope, redirect URI and identity
 * provider into a GET query string, or to a default builder that fills in the URL, verb, client
 * id, Basic credentials, redirect URI and scope. The fixed response type, redirect URL and
 * identity provider values live here and are read by both builders.
 */
package edu.mit.atlas.application;

import android.util.Base64;
import android.util.Log;

import edu.mit.atlas.domain.AppConfig;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoRequest;
import edu.mit.atlas.domain.http.HttpVerb;

import java.net.MalformedURLException;
import java.net.URL;

public class CognitoURLFactory {

    private final static String TAG = CognitoURLFactory.class.getCanonicalName();

    private static CognitoURLFactory thisObj;

    /**
     * These three values never change after construction; they are placed in the login query
     * string and, for the redirect URL, in default requests too.
     */
    private String responseType = "code";
    private String redirectUrl = "mit-atlas://login";
    private String identityProvider = "Touchstone";

    private CognitoURLFactory(){

    }

    public static CognitoURLFactory getInstance(){
        if(thisObj == null)
            thisObj = new CognitoURLFactory();

        return thisObj;
    }

    /**
     * Only logout, authorize and login go to the query-string builder; token, refresh, user-info
     * and any other path type get the default request.
     */
    public CognitoRequest newCognitoRequest(CognitoPathType pathType, HttpVerb httpVerb, AppConfig appConfig){
        if(pathType == CognitoPathType.LOGOUT || pathType == CognitoPathType.AUTHORIZE || pathType == CognitoPathType.LOGIN)
            return authRequest(pathType, httpVerb, appConfig);
        else
            return defaultRequest(pathType, httpVerb, appConfig);
    }

    private CognitoRequest defaultRequest(CognitoPathType pathType, HttpVerb httpVerb, AppConfig appConfig){
        CognitoRequest cognitoRequest = new CognitoRequest();
        URL url;

        try{
            // The path from the path type is appended directly to the auth URL, with nothing
            // inserted between them.
            url = new URL(String.format("%s%s", appConfig.getAuthUrl(), pathType.getPath()));
            cognitoRequest.setUrl(url);
            cognitoRequest.setHttpVerb(httpVerb);
            cognitoRequest.setPathType(pathType);
            cognitoRequest.setClientId(appConfig.getClientId());
            cognitoRequest.setClientAuth(getBasicAuth(appConfig.getClientId(), appConfig.getClientSecret()));
            cognitoRequest.setRedirectUri(getRedirectUrl());
            cognitoRequest.setScope(appConfig.getAuthScope());
        }catch(MalformedURLException urlE){
            Log.e(TAG, "Unable to get auth request URL", urlE);
        }

        return cognitoRequest;
    }

    /**
     * Joins the two values with a colon and Base64-encodes the bytes without line breaks; for
     * example, "id" and "pw" become "id:pw" and then "aWQ6cHc=".
     */
    public String getBasicAuth(String username, String password){
        return Base64.encodeToString(new StringBuilder(username).append(":").append(password).toString().getBytes(), Base64.NO_WRAP);
    }

    public String getResponseType() {
        return responseType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public String getIdentityProvider() {
        return identityProvider;
    }

    private CognitoRequest authRequest(CognitoPathType pathType, HttpVerb httpVerb, AppConfig appConfig){
        CognitoRequest cognitoRequest = new CognitoRequest();
        URL url;

        //GET /login | logout?client_id=...&response_type=...&scope=...&redirect_uri=...&identity_provider=...
        if(httpVerb == HttpVerb.GET) {
            try {
                // Values are inserted as they are with String.format, without URL encoding, so a
                // scope containing spaces or special characters reaches the URL unchanged.
                url = new URL(String.format("%s%s?client_id=%s&response_type=%s&scope=%s&redirect_uri=%s&identity_provider=%s",
                        appConfig.getAuthUrl(), pathType.getPath(), appConfig.getClientId(), this.responseType, appConfig.getAuthScope(), this.redirectUrl, this.identityProvider));
                cognitoRequest.setUrl(url);
            } catch (MalformedURLException urlE) {
                Log.e(TAG, "Unable to get auth request URL", urlE);
            }

            // On success only the URL is set; the verb, client id and credentials stay unset for
            // these browser-style requests.
            return cognitoRequest;
        }else
            return null; // only GET is supported
    }
}
