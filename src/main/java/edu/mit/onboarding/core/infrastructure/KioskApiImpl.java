/*
 * Calls the kiosk service's can-credential endpoint and turns the reply into a
 * CanCredentialResponse. canCredential sends a POST through HttpHelper with the stored access
 * token as the Authorization header, stores status, HTTP code and raw body, and parses a
 * CanCredential from a 200 body. On any other code HttpHelper records the error. If that error
 * marks the token expired, updateAccessToken gets new tokens from Cognito and saves them in
 * Settings, and canCredential runs once more, with retryingAfterRefresh keeping that second run
 * from refreshing again.
 */
package edu.mit.onboarding.core.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.application.CognitoURLFactory;
import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.api.HttpHelper;
import edu.mit.authentication.domain.cognito.CognitoHttp;
import edu.mit.authentication.domain.cognito.CognitoPathType;
import edu.mit.authentication.domain.cognito.CognitoTokenResponse;
import edu.mit.authentication.domain.http.HttpVerb;
import edu.mit.authentication.infrastructure.CognitoHttpImpl;
import edu.mit.onboarding.core.domain.CanCredential;
import edu.mit.onboarding.core.domain.CanCredentialResponse;
import edu.mit.onboarding.core.domain.KioskApi;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class KioskApiImpl implements KioskApi {
    private static final String TAG = KioskApiImpl.class.getName();

    private final String basePath; //base path
    private Settings settingService;
    private HttpHelper httpHelper;
    private final Context ctx;
    private final CognitoHttp cognitoHttp;
    /**
     * True only while the call made after a refresh is running, so an expired-token reply inside
     * that call returns instead of refreshing again.
     */
    private boolean retryingAfterRefresh;

    public KioskApiImpl(Settings settingService, String basePath, Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Unlike the first constructor, HttpHelper gets a null context and a new CognitoHttpImpl is
     * created; ctx is still kept for loading the app config during a refresh.
     */
    public KioskApiImpl(Settings settingService, String basePath, Context ctx) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Fixes the path, so requests go to the settings base URL plus
     * "/unicard-kiosk-v1/can-credential".
     */
    public KioskApiImpl(Settings settingService, Context ctx) {
        this.basePath = "/unicard-kiosk-v1/";
        this.settingService = settingService;
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    @Override
    public CanCredentialResponse canCredential() {
        CanCredentialResponse response = new CanCredentialResponse();

        String fullUrl = settingService.getBaseUrl() + this.basePath + "can-credential";

        HttpURLConnection client;

        try {
            client = this.httpHelper.getHttpConnection(fullUrl, "POST");
            client.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException e) {
            //openUrlError
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {

            // SUCCESS means only that the exchange completed; the HTTP code read next decides the
            // outcome.
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(client.getResponseCode());

            String jsonResponse = this.httpHelper.getResponseText(client);

            response.setBodyRaw(jsonResponse);

            //200 not returned OK
            if (response.getHttpCode() != HttpURLConnection.HTTP_OK) {

                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");

                    // The flag is set around the recursive call and cleared in finally, so it
                    // resets even if that call throws; the retried response replaces this one.
                    if (!retryingAfterRefresh && updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        retryingAfterRefresh = true;
                        try {
                            response = canCredential();
                        } finally {
                            retryingAfterRefresh = false;
                        }
                    }
                }

                return response;
            }

            // Only reached on 200; a body that does not parse as a CanCredential throws an
            // IOException and is reported as CONNECTION_ERROR.
            CanCredential cancredential = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructType(CanCredential.class));

            response.setCanCredential(cancredential);

        } catch (IOException ex) {
            // Also catches an IOException thrown by updateAccessToken during a refresh.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    //helpers
    private boolean updateAccessToken() throws IOException {

        // Returns false when the stored refresh token is empty, in which case no request is sent,
        // or when Cognito returns null or an error; otherwise the new access and ID tokens are
        // saved before returning true.
        boolean success = false;
        String refreshToken = settingService.getAuthRefreshToken();

        if (refreshToken.isEmpty()) {
            return false;
        }
        CognitoTokenResponse tokenResponse = cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(this.ctx)), refreshToken);

        if (tokenResponse != null) {
            if (tokenResponse.isError()) {
                return false;
            }

            settingService.saveAuthAccessCode(tokenResponse.getAccessToken());
            settingService.saveAuthIdToken(tokenResponse.getIdToken());

            return true;
        }
        return success;
    }
}
