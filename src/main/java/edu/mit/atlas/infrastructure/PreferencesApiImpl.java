/*
 * Fetches the user's states list from the backend's users/states endpoint and returns it as a
 * StatesResponse with a status, HTTP code and mapped list. The request carries the stored access
 * token as the Authorization header; a 200 body is parsed as a JSON array and mapped to domain
 * states, while other codes go through HttpHelper.setErrorResponse. An expired token leads to
 * updateAccessToken, which refreshes through CognitoHttp, saves the new access and ID tokens, and
 * lets getStates call itself again.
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
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.domain.preferences.PreferencesApi;
import edu.mit.atlas.domain.preferences.StatesResponse;
import edu.mit.atlas.presentation.dto.mappers.preferences.StatesDtoMapper;
import edu.mit.atlas.presentation.dto.preferences.StatesDto;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;

/**
 * Preferences API implementation
 */
public class PreferencesApiImpl implements PreferencesApi {
    private static final String TAG = PreferencesApiImpl.class.getName();

    private final String basePath;

    private Settings settingService;
    private Covid19Settings covid19Settings;
    private final Context ctx;

    private final CognitoHttp cognitoHttp;
    private HttpHelper httpHelper;

    public PreferencesApiImpl(Settings settingService, String basePath,
                              Context applicationContext, CognitoHttp cognito) {

        this.basePath = basePath;
        this.settingService = settingService;
        // Built from the application context in both constructors, even when HttpHelper is given
        // null.
        this.covid19Settings = new Covid19SettingsImpl(applicationContext);
        this.ctx = applicationContext;
        this.httpHelper = new HttpHelper(applicationContext);
        this.cognitoHttp = cognito;
    }

    /**
     * Builds its own CognitoHttpImpl and passes null to HttpHelper; ctx is still kept for the
     * config lookup during a token refresh.
     */
    public PreferencesApiImpl(Settings settingService, String basePath,
                              Context applicationContext) {

        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(applicationContext);
        this.ctx = applicationContext;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Get users states
     */
    @Override
    public StatesResponse getStates() {
        StatesResponse response = new StatesResponse();

        String url = settingService.getBaseUrl() +
                this.basePath +
                "users/states";

        HttpURLConnection conn = null;
        try {
            // A ProtocolException here returns HTTP_PROTOCOL_ERROR without sending anything.
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // API is not accessible
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // set response as success
            response.setStatus(ApiResponseStatus.SUCCESS);
            // SUCCESS means a reply was received; the HTTP code decides whether the body is data
            // or an error.
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // The body is mapped as a list of StatesDto, so a JSON object instead of an array
            // raises an IOException and ends as CONNECTION_ERROR.
            if (response.getHttpCode() == 200) {
                // cast the raw response to an object
                response.setStatesList(StatesDtoMapper.mapTo(httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), httpHelper.getObjectMapper()
                                .getTypeFactory().constructCollectionType(List.class,
                                        StatesDto.class))));
            } else {
                // try to get the error message
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean refresh_result = updateAccessToken();
                    if (refresh_result) {
                        Log.d(TAG, "update access token success.");
                        // The retry's response replaces this one; a failed refresh returns the
                        // expired-token response as it is.
                        response = getStates();
                    }
                }
            }
        } catch (IOException e) {
            // Also catches IOException thrown by updateAccessToken during a refresh.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Gives true only for a non-null, non-error Cognito response; an empty refresh token skips the
     * call and gives false.
     */
    private boolean updateAccessToken() throws IOException {
        String refresh_token = settingService.getAuthRefreshToken();
        if (!refresh_token.isEmpty()) {
            CognitoRequest refresh = CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx));
            CognitoTokenResponse crefresh = cognitoHttp.tokenRefresh(refresh, refresh_token);
            if (crefresh != null) {
                if (crefresh.isError()) {
                    return false;
                }
                // Only the access and ID tokens are replaced; the refresh token in Settings stays
                // the same.
                settingService.saveAuthAccessCode(crefresh.getAccessToken());
                settingService.saveAuthIdToken(crefresh.getIdToken());
                return true;
            }
        }
        return false;
    }
}
