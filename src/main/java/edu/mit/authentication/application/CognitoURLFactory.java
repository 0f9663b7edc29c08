/*
 * Builds CognitoRequest objects for the auth endpoints from the app config plus fixed response
 * type, redirect URL and identity provider values. Logout, authorize and login paths become a GET
 * URL with all parameters in the query string; every other path gets a request object carrying
 * URL, verb, client id, Basic client credentials, redirect URI and scope.
 */
package edu.mit.authentication.application;

import android.util.Base64;
import android.util.Log;

import edu.mit.authentication.domain.IAppConfig;
import edu.mit.authentication.domain.cognito.CognitoPathType;
import edu.mit.authentication.domain.cognito.CognitoRequest;
import edu.mit.authentication.domain.http.HttpVerb;

import java.net.MalformedURLException;
import java.net.URL;

public class CognitoURLFactory {

    // Log tag.
    private static final String TAG = CognitoURLFactory.class.getName();



    /**
     * Single shared instance, created on the first getInstance call; the three fixed values below
     * live on it and have getters only.
     */
    private static CognitoURLFactory thisObj;

    private CognitoURLFactory() {

    }

    public static CognitoURLFactory getInstance() {
        if( thisObj == null ) {
            thisObj = new CognitoURLFactory();
        }
        return thisObj;
    }

    private String responseType = "code";
    private String redirectUrl  = "mit-atlas://login";
    private String identityProvider = "Touchstone";



    public CognitoRequest newCognitoRequest(CognitoPathType pathType, HttpVerb verb, IAppConfig config) {

        if( pathType == CognitoPathType.LOGOUT || pathType == CognitoPathType.AUTHORIZE || pathType == CognitoPathType.LOGIN ) {
            return authRequest(pathType, verb, config);
        }

        return defaultRequest(pathType, verb, config);
    }



    private CognitoRequest defaultRequest(CognitoPathType pathType, HttpVerb verb, IAppConfig config) {

        CognitoRequest req = new CognitoRequest( );

        try {
            // Auth URL and path are joined with no separator added. If the URL is malformed, the
            // setters after it are skipped and an empty request is still returned.
            req.setUrl( new URL( String.format("%s%s",config.getAuthUrl(), pathType.getPath())) );
            req.setHttpVerb( verb );
            req.setPathType( pathType );
            req.setClientId( config.getClientId() );
            req.setClientAuth( getBasicAuth(config.getClientId(), config.getClientSecret()) );
            req.setRedirectUri( this.getRedirectUrl() );
            req.setScope( config.getAuthScope() );
        } catch (MalformedURLException e) {
            Log.e(TAG, "Unable to get auth request URL", e);
        }

        return req;
    }



    public String getBasicAuth(String clientId, String clientSecret) {

        // Produces the value for an HTTP Basic header: for id "a" and secret "b", "a:b" encodes to
        // "YTpi"; NO_WRAP keeps newlines out of the result.
        String toEncode = clientId + ":" + clientSecret;
        return Base64.encodeToString(toEncode.getBytes(), Base64.NO_WRAP );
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


    // Only GET is supported for auth requests; other verbs yield null.
    private CognitoRequest authRequest(CognitoPathType pathType, HttpVerb verb, IAppConfig config) {

        CognitoRequest req = new CognitoRequest();

        if( verb == HttpVerb.GET ) {

            try {
                // Only the URL is set on this request; verb, path type and client credentials stay
                // unset, and the query values are inserted without URL encoding.
                req.setUrl( new URL( String.format("%s%s?client_id=%s&response_type=%s&scope=%s&redirect_uri=%s&identity_provider=%s",
                        config.getAuthUrl(), pathType.getPath(), config.getClientId(), responseType,
                        config.getAuthScope(), redirectUrl, identityProvider)) );
            } catch (MalformedURLException e) {
                Log.e(TAG, "Unable to get auth request URL", e);
            }

            return req;
        }


        return null;
    }

}
