/*
 * Fetches pass texts, access status and feature flags from the COVID-19 endpoints under the
 * configured base URL plus basePath, sending the stored access token as the Authorization header.
 * Each public method builds a GET through HttpHelper, stores the code and raw body on a response
 * object, and maps JSON to domain types only on HTTP 200. On other codes
 * HttpHelper.setErrorResponse fills in the error; when the result then reports an expired token,
 * updateAccessToken refreshes it through Cognito and the method calls itself again. Only texts are
 * cached, by Covid19SettingsImpl, together with a timestamp that decides when they are reused.
 */
package edu.mit.authentication.infrastructure;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.application.CognitoURLFactory;
import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.api.HttpHelper;
import edu.mit.authentication.domain.cognito.CognitoHttp;
import edu.mit.authentication.domain.cognito.CognitoPathType;
import edu.mit.authentication.domain.cognito.CognitoTokenResponse;
import edu.mit.authentication.domain.covid19.Covid19Api;
import edu.mit.authentication.domain.covid19.Covid19FeatureResponse;
import edu.mit.authentication.domain.covid19.Covid19Settings;
import edu.mit.authentication.domain.covid19.Covid19StatusResponse;
import edu.mit.authentication.domain.covid19.CovidTextsResponse;
import edu.mit.authentication.domain.http.HttpVerb;
import edu.mit.authentication.presentation.dto.covid19.Covid19FeatureDto;
import edu.mit.authentication.presentation.dto.covid19.Covid19StatusDto;
import edu.mit.authentication.presentation.dto.covid19.CovidTextsDto;
import edu.mit.authentication.presentation.dto.mappers.covid19.Covid19FeatureDtoListMapper;
import edu.mit.authentication.presentation.dto.mappers.covid19.Covid19StatusDtoMapper;
import edu.mit.authentication.presentation.dto.mappers.covid19.CovidTextDtoListMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;

public class Covid19ApiImpl implements Covid19Api {
    private static final String TAG = Covid19ApiImpl.class.getName();
    private final String basePath;

    private Settings settingService;
    private Covid19Settings covid19Settings;
    private HttpHelper httpHelper;
    /**
     * Overwritten by each request method with the URL it is about to call, and read only within
     * that same call.
     */
    private String url;
    private final Context ctx;
    private final CognitoHttp cognitoHttp;


    /**
     * Uses the default Cognito client, and builds the HttpHelper without a context, unlike the
     * other constructor.
     */
    public Covid19ApiImpl(Settings setting, String basePath, Context context) {
        this.basePath = basePath;
        this.settingService = setting;
        this.covid19Settings = new Covid19SettingsImpl(context);
        this.ctx = context;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Lets the caller supply the Cognito client used for token refresh, and hands the context to
     * HttpHelper.
     */
    public Covid19ApiImpl(Settings setting, String basePath, Context context, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = setting;
        this.covid19Settings = new Covid19SettingsImpl(context);
        this.ctx = context;
        this.httpHelper = new HttpHelper(context);
        this.cognitoHttp = cognitoHttp;
    }

    @Override
    public CovidTextsResponse getCovid19Texts() {
        CovidTextsResponse result = new CovidTextsResponse();

        // Serves the stored texts with a synthetic 200 while the last successful fetch is still
        // fresh, so no request is made.
        if (this.covid19Settings.getApiCallFromLocal("COVID19_API_TEXT_TS")) {
            Log.v(TAG, "getting texts from local");
            result.setCovidTexts(this.covid19Settings.getTexts());
            result.setHttpCode(200);
            result.setStatus(ApiResponseStatus.SUCCESS);
            return result;
        }

        // Parts are joined without separators, so basePath must carry the slashes; e.g. basePath
        // "/api/" gives base + "/api/pass/texts".
        url = settingService.getBaseUrl() + basePath + "pass/texts";

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = httpHelper.getHttpConnection(url, "GET");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // A ProtocolException while preparing the connection ends the call with only a status,
            // and no HTTP code or body.
            result.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return result;
        }
        try {
            // SUCCESS marks a completed exchange; the HTTP code decides whether the body is
            // parsed.
            result.setStatus(ApiResponseStatus.SUCCESS);
            result.setHttpCode(urlConnection.getResponseCode());
            result.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if (result.getHttpCode() == 200) {
                // Jackson needs an explicit collection type to build a List of CovidTextsDto
                // rather than a list of maps, and the DTOs are then mapped to domain texts.
                result.setCovidTexts(CovidTextDtoListMapper.mapTo(
                        httpHelper.getObjectMapper().readValue(
                        result.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, CovidTextsDto.class)
                )));

                // If serializing throws, markApiCallDone is skipped, so the next call goes to the
                // network again; the fetched texts are still returned.
                try {
                    this.covid19Settings.saveTexts(result.getCovidTexts());
                    this.covid19Settings.markApiCallDone("COVID19_API_TEXT_TS");
                } catch (JsonProcessingException e) {
                    Log.e(TAG, "unable to save texts", e);
                }
            } else {
                // isTokenExpired is checked only after setErrorResponse has filled in the error
                // from this response.
                this.httpHelper.setErrorResponse(result);
                if (result.isTokenExpired()) {
                    //Token has expired, issue new AccessToken
                    Log.d(TAG, "token has expired, we had to update it");
                    // After a successful refresh the whole method runs again with the new token,
                    // cache check included; a failed refresh returns this error result as it is.
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getCovid19Texts(); // call it again baby :)
                    }
                }
            }
        } catch (IOException ex) {
            // Also reached when updateAccessToken throws, and when the body is not valid JSON,
            // since Jackson's parse errors are IOExceptions.
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            result.setErrorMessage(ex.getMessage());
            result.setErrorDetail(ex);
            return result;
        }
        Log.v(TAG, result.toString());

        return result;
    }

    @Override
    public Covid19StatusResponse getCovid19Status() {
        // Delegates with isWidget false, so no widget header is sent.
        return getCovid19Status(false);
    }

    @Override
    public Covid19StatusResponse getCovid19Status(boolean isWidget) {
        Covid19StatusResponse result = new Covid19StatusResponse();

        url = settingService.getBaseUrl() + basePath + "pass/access_status";
        Log.v(TAG, url);

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = this.httpHelper.getHttpConnection(url, "GET");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
            if (isWidget) {
                // Marks the request as coming from the widget; the flag changes nothing else.
                urlConnection.setRequestProperty("mit-atlas-widget", "true");
            }
        } catch (ProtocolException e) {
            result.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return result;
        }
        try {
            result.setStatus(ApiResponseStatus.SUCCESS);
            result.setHttpCode(urlConnection.getResponseCode());
            result.setBodyRaw(httpHelper.getResponseText(urlConnection));
            Log.v(TAG, result.toString());
            if (result.getHttpCode() == 200) {
                // A single object, so the DTO class alone tells Jackson what to build.
                result.setCovid19Status(Covid19StatusDtoMapper.map(this.httpHelper.getObjectMapper().readValue(
                        result.getBodyRaw(),
                        Covid19StatusDto.class
                )));
            } else {
                httpHelper.setErrorResponse(result);
                if (result.isTokenExpired()) {
                    //Token has expired, issue new AccessToken
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the same isWidget flag as the original request.
                        return getCovid19Status(isWidget); // call it again baby :)
                    }
                }
            }
        } catch (Exception ex) {
            // Catches every Exception, so mapping failures as well as I/O and parse errors become
            // CONNECTION_ERROR; the exception itself is not attached here.
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            result.setErrorMessage(ex.getMessage());
            return result;
        }

        return result;
    }

    @Override
    public Covid19FeatureResponse getFeatures() {
        Covid19FeatureResponse result = new Covid19FeatureResponse();
        // Features are fetched from the network on every call; nothing here stores them in
        // Covid19Settings.
        url = settingService.getBaseUrl() + basePath + "pass/features";

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = this.httpHelper.getHttpConnection(url, "GET");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            result.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return result;
        }
        try {
            result.setStatus(ApiResponseStatus.SUCCESS);
            result.setHttpCode(urlConnection.getResponseCode());
            result.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if (result.getHttpCode() == 200) {
                result.setFeatureList(Covid19FeatureDtoListMapper.mapTo(
                        this.httpHelper.getObjectMapper().readValue(
                                result.getBodyRaw(),
                                this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                        List.class, Covid19FeatureDto.class
                                )
                        ))
                );
            } else {
                httpHelper.setErrorResponse(result);
                if (result.isTokenExpired()) {
                    //Token has expired, issue new AccessToken
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getFeatures(); // call it again baby :)
                    }
                }
            }
        } catch (IOException ex) {
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            result.setErrorMessage(ex.getMessage());
            return result;
        }

        return result;
    }


    /**
     * Returns true only after Cognito answers without error and the new access and ID tokens are
     * saved, which is what lets callers retry. An empty refresh token, a null response or an error
     * response returns false without touching the stored tokens. Network failures propagate as
     * IOException into the caller's catch.
     */
    private boolean updateAccessToken() throws IOException {
        String refreshToken = settingService.getAuthRefreshToken();

        if (!refreshToken.isEmpty()) {
            // Builds a POST to the token-refresh path from the app config for this context, and
            // passes the refresh token alongside it.
            CognitoTokenResponse response = this.cognitoHttp.tokenRefresh(
                    CognitoURLFactory.getInstance().newCognitoRequest(
                            CognitoPathType.TOKEN_REFRESH,
                            HttpVerb.POST,
                            AppSettings.getInstance().getAppConfig(this.ctx)
                    ), refreshToken);
            // A null response counts as failure, the same as an error response.
            if (response != null) {
                if (response.isError()) {
                    return false;
                }

                //Update the access token
                settingService.saveAuthAccessCode(response.getAccessToken());

                //Update the ID token
                settingService.saveAuthIdToken(response.getIdToken());

                return true;
            }
        }

        return false;
    }
}
