/*
 * Mutable settings for one Cognito HTTP call: URL, verb, path type, client id and auth, redirect
 * URI and scope. Callers fill it through the setters, and getConnection then opens an
 * HttpURLConnection from the URL and verb.
 */
package edu.mit.atlas.domain.cognito;

import edu.mit.atlas.domain.http.HttpVerb;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CognitoRequest {

    private static final String TAG = CognitoRequest.class.getName();

    /**
     * Defaults to GET, so a caller that never calls setHttpVerb gets a GET request.
     */
    private HttpVerb httpVerb = HttpVerb.GET;

    private URL url;

    private CognitoPathType pathType;

    private String clientId;

    private String clientAuth;

    private String redirectUri;

    private String scope;

    public HttpVerb getHttpVerb() {
        return httpVerb;
    }

    public void setHttpVerb(HttpVerb httpVerb) {
        this.httpVerb = httpVerb;
    }

    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Prints only the URL, so client id, client auth, redirect URI and scope never appear in
        // this string.
        return "CognitoRequest{" + "url='" + url + '\'' + '}';
    }

    /**
     * The URL must be set first, or getUrl().openConnection() throws a NullPointerException.
     * openConnection does not connect, so callers can still add headers before reading the
     * response.
     */
    public HttpURLConnection getConnection() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) getUrl().openConnection();
        // With doOutput false the connection is read-only, and writing a request body would need
        // this set to true.
        connection.setDoOutput(false);
        connection.setDoInput(true);
        connection.setInstanceFollowRedirects(true);
        connection.setRequestProperty("charset", "utf-8");
        // The verb's toString must be a valid HTTP method name such as GET, or setRequestMethod
        // throws ProtocolException, an IOException.
        connection.setRequestMethod(getHttpVerb().toString());
        return connection;
    }

    public CognitoPathType getPathType() {
        return pathType;
    }

    public void setPathType(CognitoPathType pathType) {
        this.pathType = pathType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientAuth() {
        return clientAuth;
    }

    public void setClientAuth(String clientAuth) {
        this.clientAuth = clientAuth;
    }

    public String getRedirectUri() {
        return redirectUri;
    }

    public void setRedirectUri(String redirectUri) {
        this.redirectUri = redirectUri;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
