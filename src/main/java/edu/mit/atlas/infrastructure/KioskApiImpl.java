/*
 * Calls the kiosk endpoints of the backend over HttpURLConnection and returns each result as a
 * response object holding a status, an HTTP code and a parsed body. Each method builds its URL
 * from the settings base URL, basePath and an endpoint name, and sends the stored access token as
 * the Authorization header. Success bodies go through the HttpHelper object mapper into DTOs and
 * then domain types; other codes go to HttpHelper.setErrorResponse. When that marks the token as
 * expired, updateAccessToken trades the stored refresh token for new tokens through CognitoHttp,
 * saves them in Settings, and the method calls itself to repeat the request.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoRequest;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.domain.kiosk.CanCredential;
import edu.mit.atlas.domain.kiosk.CanCredentialResponse;
import edu.mit.atlas.domain.kiosk.CredentialResponse;
import edu.mit.atlas.domain.kiosk.KioskApi;
import edu.mit.atlas.domain.kiosk.LocationResponse;
import edu.mit.atlas.domain.kiosk.RenderCredential;
import edu.mit.atlas.domain.kiosk.RenderCredentialResponse;
import edu.mit.atlas.presentation.dto.kiosk.CanCredentialDto;
import edu.mit.atlas.presentation.dto.kiosk.CardCredentialDto;
import edu.mit.atlas.presentation.dto.kiosk.LocationDto;
import edu.mit.atlas.presentation.dto.mappers.kiosk.CardCredentialDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.kiosk.LocationDtoListMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;

/**
 * Kiosk API implementation
 */
public class KioskApiImpl implements KioskApi {
    private static final String TAG = KioskApiImpl.class.getName();

    /**
     * Joined with no separator between the base URL and the endpoint name, so a basePath of
     * "api/v1/" produces base URL + "api/v1/kiosks".
     */
    private final String basePath;

    private Settings settingService;
    private final Context ctx;

    private final CognitoHttp cognitoHttp;
    private HttpHelper httpHelper;
    /**
     * Used only by canCredential, to allow a single refresh-and-retry per outer call; it is
     * instance state, so every call on this object shares it.
     */
    private boolean retryingAfterRefresh;

    /**
     * Uses the supplied CognitoHttp and gives HttpHelper the application context.
     */
    public KioskApiImpl(Settings settingService, String basePath,
                        Context applicationContext, CognitoHttp cognito) {

        this.basePath = basePath;
        this.settingService = settingService;
        this.ctx = applicationContext;
        this.httpHelper = new HttpHelper(applicationContext);
        this.cognitoHttp = cognito;
    }

    /**
     * Builds its own CognitoHttpImpl and gives HttpHelper null instead of the context; ctx is
     * still stored because updateAccessToken reads the app config with it.
     */
    public KioskApiImpl(Settings settingService, String basePath,
                        Context applicationContext) {

        this.basePath = basePath;
        this.settingService = settingService;
        this.ctx = applicationContext;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }


    /**
     * Get location list with Kiosks
     */
    @Override
    public LocationResponse getLocations() {
        LocationResponse response = new LocationResponse();

        String url = settingService.getBaseUrl() +
                this.basePath +
                "kiosks";

        HttpURLConnection conn = null;
        try {
            // A ProtocolException while building the connection or setting the header returns
            // HTTP_PROTOCOL_ERROR before any request is made.
            conn = httpHelper.getHttpConnection(url, "GET");
            // The stored token is sent exactly as saved; no scheme prefix is added here.
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // API is not accessible
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // set response as success
            response.setStatus(ApiResponseStatus.SUCCESS);
            // Reading the response code sends the request, so SUCCESS set just above only means a
            // reply arrived; a non-200 code keeps SUCCESS and is told apart by httpCode and the
            // error fields.
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // A 200 body is read as a JSON array of LocationDto and mapped to domain locations.
            if (response.getHttpCode() == 200) {
                // cast the raw response to an object
                response.setLocation(LocationDtoListMapper.mapTo(httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), httpHelper.getObjectMapper()
                                .getTypeFactory().constructCollectionType(List.class,
                                        LocationDto.class))));
            } else {
                // try to get the error message
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // updateAccessToken can throw IOException, which lands in the catch below as
                    // CONNECTION_ERROR.
                    boolean refresh_result = updateAccessToken();
                    if (refresh_result) {
                        Log.d(TAG, "update access token success.");
                        // The retry's response replaces this one; if the refresh returns false,
                        // the expired-token response is returned unchanged.
                        response = getLocations();
                    }
                }
            }
        } catch (Exception e) {
            // This method catches Exception rather than IOException, so a body that fails to map
            // also ends here as CONNECTION_ERROR with the exception message.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Check credential
     */
    @Override
    public CredentialResponse checkCredential() {
        CredentialResponse response = new CredentialResponse();

        String url = settingService.getBaseUrl() +
                this.basePath +
                "check-credential";

        HttpURLConnection conn = null;
        try {
            // Sent as POST with no request body written; the server works from the Authorization
            // token.
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // API is not accessible
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // set response as success
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Only 200 is treated as success; the body is a single CardCredentialDto object, not a
            // list.
            if (response.getHttpCode() == 200) {
                // cast the raw response to an object
                response.setCardCredential(CardCredentialDtoMapper.mapTo(httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), httpHelper.getObjectMapper()
                                .getTypeFactory().constructType(CardCredentialDto.class))));
            } else {
                // try to get the error message
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean refresh_result = updateAccessToken();
                    if (refresh_result) {
                        Log.d(TAG, "update access token success.");
                        response = checkCredential();
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Create credential
     */
    @Override
    public CredentialResponse createCredential() {
        CredentialResponse response = new CredentialResponse();

        String url = settingService.getBaseUrl() +
                this.basePath +
                "create-credential";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // API is not accessible
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // set response as success
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Creation counts as success only on 201; a 200 goes through the error path.
            if (response.getHttpCode() == 201) {
                // cast the raw response to an object
                response.setCardCredential(CardCredentialDtoMapper.mapTo(httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), httpHelper.getObjectMapper()
                                .getTypeFactory().constructType(CardCredentialDto.class))));
            } else {
                // try to get the error message
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean refresh_result = updateAccessToken();
                    if (refresh_result) {
                        Log.d(TAG, "update access token success.");
                        response = createCredential();
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Check if user can make the credential
     */
    @Override
    public CanCredentialResponse canCredential() {
        CanCredentialResponse response = new CanCredentialResponse();

        String url = settingService.getBaseUrl() +
                this.basePath +
                "can-credential";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // API is not accessible
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // set response as success
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                // cast the raw response to an object
                CanCredentialDto dto = httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), httpHelper.getObjectMapper()
                                .getTypeFactory().constructType(CanCredentialDto.class));

                CanCredential canCredential = new CanCredential();
                // Only the can field of the DTO is copied into the domain object.
                canCredential.setCan(dto.getCan());

                response.setCanCredential(canCredential);
            } else {
                // try to get the error message
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // The flag limits refreshes to one per outer call: the first expired reply
                    // refreshes, sets the flag and recurses; if the retry also reports an expired
                    // token, the flag makes refresh_result false, so the inner call returns its
                    // own expired response without refreshing again.
                    boolean refresh_result = !retryingAfterRefresh && updateAccessToken();
                    if (refresh_result) {
                        Log.d(TAG, "update access token success.");
                        retryingAfterRefresh = true;
                        try {
                            response = canCredential();
                        } finally {
                            // Cleared in finally so a thrown IOException in the retry does not
                            // leave later calls unable to refresh.
                            retryingAfterRefresh = false;
                        }
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Render the credential as an image
     */
    @Override
    public RenderCredentialResponse renderCredential(RenderCredential params) {
        RenderCredentialResponse response = new RenderCredentialResponse();

        String url = settingService.getBaseUrl() +
                this.basePath +
                "render-credential";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // API is not accessible
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // send body to requested URL
            if (!httpHelper.outputObject(conn, params)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            // set response as success
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            // Reads the raw bytes instead of text because the body is an image; getStream receives
            // the connection and its input stream, or its error stream on an error status.
            InputStream raw = response.getHttpCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
            // With no stream available, is stays null, the loop is skipped and imageBytes ends up
            // empty, so a 201 with no stream stores a zero-length image.
            InputStream is = raw == null ? null : httpHelper.getStream(conn, raw);
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            // Reads in chunks of up to 1024 bytes; a 2500-byte image could arrive as 1024, 1024
            // and 452.
            byte[] data = new byte[1024];
            try {
                while (is != null && (nRead = is.read(data, 0, data.length)) != -1) {
                    buffer.write(data, 0, nRead);
                }
            } finally {
                if (is != null) {
                    is.close();
                }
            }

            byte[] imageBytes = buffer.toByteArray();

            // The bytes are read before the code is checked but are kept only on 201. Any other
            // body is stored as bodyRaw, for the error parsing below.
            if (response.getHttpCode() == 201) {
                // keep the rendered image bytes
                response.setImage(imageBytes);
            } else {
                // try to get the error message
                response.setBodyRaw(new String(imageBytes));
                // The text is built with the platform default charset before setErrorResponse
                // parses bodyRaw.
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean refresh_result = updateAccessToken();
                    if (refresh_result) {
                        Log.d(TAG, "update access token success.");
                        response = renderCredential(params);
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        } finally {
            // Runs on every path that reached a connection, including the early ERROR return and
            // after a recursive retry has finished.
            conn.disconnect();
        }

        return response;
    }

    /**
     * Returns true only when Cognito gives back a non-error token response; an empty refresh
     * token, a null response or an error response all give false without touching Settings.
     */
    private boolean updateAccessToken() throws IOException {
        String refresh_token = settingService.getAuthRefreshToken();
        if (!refresh_token.isEmpty()) {
            // The request's URL comes from the Cognito factory using the app config read through
            // ctx.
            CognitoRequest refresh = CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx));
            CognitoTokenResponse crefresh = cognitoHttp.tokenRefresh(refresh, refresh_token);
            if (crefresh != null) {
                if (crefresh.isError()) {
                    return false;
                }
                // Only the access and ID tokens are saved; the stored refresh token is left as it
                // was and reused on the next refresh.
                settingService.saveAuthAccessCode(crefresh.getAccessToken());
                settingService.saveAuthIdToken(crefresh.getIdToken());
                return true;
            }
        }
        return false;
    }
}
