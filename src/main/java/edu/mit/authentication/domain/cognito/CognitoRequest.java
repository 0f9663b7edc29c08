/*
 * Holds the settings for one Cognito call and turns them into an HttpURLConnection that is not yet
 * connected. A caller sets the URL and, if needed, the verb before calling getConnection, which
 * reads only those two fields. The path type, client id, client auth, redirect URI and scope are
 * carried for other code to read.
 */
package edu.mit.authentication.domain.cognito;

import edu.mit.authentication.domain.http.HttpVerb;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class CognitoRequest {

    private static final String TAG = "edu.mit.authentication.domain.cognito.CognitoRequest";
    private URL url;
    private CognitoPathType pathType;
    private String clientId;
    /**
     * Defaults to GET, so a request whose verb is never set is sent as GET.
     */
    private HttpVerb httpVerb = HttpVerb.GET;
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
        return "CognitoRequest" + "{"
                   + "url='" + url + '\'' +
                   '}';
    }

    /**
     * Requires the URL to be set first, or getUrl() gives nothing to open. Opening does not
     * connect yet. The verb's toString must give a method HttpURLConnection accepts, such as GET
     * or POST, or setRequestMethod throws ProtocolException. Output is off, so no request body can
     * be written.
     */
    public HttpURLConnection getConnection() throws IOException {
        HttpURLConnection conn = (HttpURLConnection) getUrl().openConnection();
        conn.setDoOutput(false);
        conn.setDoInput(true);
        conn.setInstanceFollowRedirects(true);
        conn.setRequestProperty("charset", "utf-8");
        conn.setRequestMethod(getHttpVerb().toString());
        return conn;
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
