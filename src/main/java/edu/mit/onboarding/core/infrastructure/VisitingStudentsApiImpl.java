/*
 * Calls the onboarding document service over HTTP and turns each reply into a response object for
 * the view model. The three JSON calls (GET, POST and PUT) share one shape: HttpHelper opens the
 * connection, the stored access token goes in the Authorization header, the code and raw body are
 * recorded, and a 200 body may be parsed into a document DTO. On any other code HttpHelper fills
 * in the error, and if it reports an expired token, updateAccessToken refreshes the tokens held in
 * settingService and the same call runs again. uploadFile instead writes raw bytes to a given URL
 * with no Authorization header and no refresh.
 */
package edu.mit.onboarding.core.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.authentication.application.AppSettings;
import edu.mit.authentication.application.CognitoURLFactory;
import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.ApiResponseBase;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.api.HttpHelper;
import edu.mit.authentication.domain.cognito.CognitoHttp;
import edu.mit.authentication.domain.cognito.CognitoPathType;
import edu.mit.authentication.domain.cognito.CognitoTokenResponse;
import edu.mit.authentication.domain.covid19.Covid19Settings;
import edu.mit.authentication.domain.http.HttpVerb;
import edu.mit.authentication.infrastructure.CognitoHttpImpl;
import edu.mit.authentication.infrastructure.Covid19SettingsImpl;
import edu.mit.onboarding.core.domain.GetDocumentDetailsResponse;
import edu.mit.onboarding.core.domain.VisitingStudentsApi;
import edu.mit.onboarding.core.presentation.dto.OnboardingDocumentDto;
import edu.mit.onboarding.core.presentation.dto.UpdateDocumentRequestDto;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * Keeps no per-request state: every call builds its own connection and response object, and the
 * tokens live in settingService, where the refresh writes them and the retried call reads them.
 */
public class VisitingStudentsApiImpl implements VisitingStudentsApi {

    private static final String TAG = VisitingStudentsApiImpl.class.getName();

    private HttpHelper httpHelper;
    /**
     * Source of the access and refresh tokens; updateAccessToken saves new tokens back here.
     */
    private Settings settingService;
    private Covid19Settings covid19Settings;
    private final String basePath;
    /**
     * Used to load the app config that the token refresh request is built from.
     */
    private final Context ctx;
    private final CognitoHttp cognitoHttp;

    /**
     * Lets the caller supply the base path and the CognitoHttp used for token refreshes.
     */
    public VisitingStudentsApiImpl(Settings settingService, String basePath, Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Fixes the base path to "/onboarding-v1/" and creates its own CognitoHttpImpl, so callers
     * need only settings and a context.
     */
    public VisitingStudentsApiImpl(Settings settingService, Context ctx) {
        this.basePath = "/onboarding-v1/";
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Returns the document at url, parsed into an OnboardingDocumentDto when the server answers
     * 200. The status is HTTP_PROTOCOL_ERROR if the GET connection cannot be set up. It is
     * CONNECTION_ERROR, with the exception message, for any failure while talking to the server,
     * parsing the body or refreshing the token. Otherwise it is SUCCESS unless setErrorResponse
     * sets another.
     */
    @Override
    public GetDocumentDetailsResponse fetchDocument(String url) {
        GetDocumentDetailsResponse response = new GetDocumentDetailsResponse();

        HttpURLConnection httpConnection;
        try {
            httpConnection = this.httpHelper.getHttpConnection(url,"GET");
            httpConnection.setRequestProperty("Authorization",
                    this.settingService.getAuthAccessToken()
            );
        } catch (ProtocolException e) {
            // No request was sent, so the response carries no HTTP code or body.
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // This code converts JSON into a pojo
            response.setStatus(ApiResponseStatus.SUCCESS);
            // getResponseCode sends the request and blocks until the reply headers arrive.
            response.setHttpCode(httpConnection.getResponseCode());

            String resRaw = this.httpHelper.getResponseText(httpConnection);

            response.setBodyRaw(resRaw);
            // Only 200 yields a parsed result; a 201 or 204, for example, leaves the DTO unset and
            // goes to the error branch.
            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                OnboardingDocumentDto onboardingDocumentDto = this.httpHelper.getObjectMapper()
                        .readValue(
                                resRaw,
                                this.httpHelper.getObjectMapper()
                                        .getTypeFactory().constructType(OnboardingDocumentDto.class));

                response.setBodyRaw(resRaw);
                response.setOnboardingDocumentDto(onboardingDocumentDto);
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {
                this.httpHelper.setErrorResponse(response);

                // After a successful refresh the call starts over with a new connection and a
                // fresh response, reading the Authorization value from settingService again. If
                // the refresh fails, this response with its error is returned.
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return fetchDocument(url);
                    }
                }
            }
        } catch (Exception e) {
            // An IOException from updateAccessToken also lands here, so a failed refresh request
            // reports CONNECTION_ERROR rather than the original HTTP error.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Sends the approval update as a POST body and reports the outcome; a 200 reply is kept only
     * as raw text and is not parsed. It follows the same protocol-error, refresh-and-retry and
     * exception rules as fetchDocument.
     */
    @Override
    public ApiResponseBase updateDocumentApprovalStatus(String url, UpdateDocumentRequestDto updateDocumentRequestDto) {
        ApiResponseBase response = new ApiResponseBase();

        HttpURLConnection httpConnection;
        try {
            httpConnection = this.httpHelper.getHttpConnection(url,"POST");
            httpConnection.setRequestProperty("Authorization",
                    this.settingService.getAuthAccessToken()
            );
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // This code sends a pojo to JSON
            boolean res = this.httpHelper.outputObject(httpConnection, updateDocumentRequestDto);

            // When outputObject returns false the body was not written, so no code or body is
            // read.
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            // This code converts JSON into a pojo
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(httpConnection.getResponseCode());

            String resRaw = this.httpHelper.getResponseText(httpConnection);

            response.setBodyRaw(resRaw);
            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                response.setBodyRaw(response.getBodyRaw());
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {
                this.httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry sends the same DTO again on a new connection.
                        return updateDocumentApprovalStatus(url, updateDocumentRequestDto);
                    }
                }
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Sends the edited document with PUT and returns the server's copy of it, parsed from a 200
     * reply. CategoryViewModel pairs each document in that copy, by position, with a file to
     * upload.
     */
    @Override
    public GetDocumentDetailsResponse uploadDocumentChanges(String url, OnboardingDocumentDto onboardingDocumentDto) {
        GetDocumentDetailsResponse response = new GetDocumentDetailsResponse();

        HttpURLConnection httpConnection;
        try {
            httpConnection = this.httpHelper.getHttpConnection(url,"PUT");
            httpConnection.setRequestProperty("Authorization",
                    this.settingService.getAuthAccessToken()
            );
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // This code sends a pojo to JSON
            boolean res = this.httpHelper.outputObject(httpConnection, onboardingDocumentDto);

            // Reported as ERROR with no HTTP code; no reply is read.
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            // This code converts JSON into a pojo
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(httpConnection.getResponseCode());

            String resRaw = this.httpHelper.getResponseText(httpConnection);

            response.setBodyRaw(resRaw);
            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                OnboardingDocumentDto serverDocumentDto = this.httpHelper.getObjectMapper()
                        .readValue(
                                resRaw,
                                this.httpHelper.getObjectMapper()
                                        .getTypeFactory().constructType(OnboardingDocumentDto.class));

                response.setBodyRaw(resRaw);
                response.setOnboardingDocumentDto(serverDocumentDto);
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {
                this.httpHelper.setErrorResponse(response);

                // Same refresh-and-retry as fetchDocument; the retried call sends the same DTO
                // again.
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return uploadDocumentChanges(url, onboardingDocumentDto);
                    }
                }
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * PUTs the bytes as application/pdf to url, which must grant access on its own because no
     * Authorization header or token refresh is used. SUCCESS means only that a response code came
     * back. The code, and the server's status message stored in the error message field, are left
     * for the caller to judge; a 403, for example, still yields SUCCESS.
     */
    @Override
    public ApiResponseBase uploadFile(String url, byte[] imageData) {
        ApiResponseBase response = new ApiResponseBase();

        // Empty input is rejected before any connection is opened.
        if (imageData == null || imageData.length == 0) {
            String errMsg = "No image data found";
            Log.e(TAG, errMsg);
            response.setErrorMessage(errMsg);
            response.setStatus(ApiResponseStatus.ERROR);
            return response;
        }

        URL urlObj;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            String errMsg = "Invalid URL: " + url;
            Log.e(TAG, "Bad URL for image upload", e);
            response.setErrorMessage(errMsg);
            // A url with no scheme, such as "bucket/file", fails here.
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            return response;
        }

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) urlObj.openConnection();
            connection.setDoOutput(true);
            connection.setRequestMethod("PUT");
            connection.setRequestProperty("Content-Type", "application/pdf");

            // The stream is closed in finally so that a failed write still releases it;
            // getResponseCode after the close completes the request.
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            try {
                out.write(imageData);
            } finally {
                out.close();
            }
            response.setHttpCode(connection.getResponseCode());
            response.setErrorMessage(connection.getResponseMessage());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (IOException e) {
            String errMsg = "Cannot connect to URL: " + url;
            Log.e(TAG, "Cannot connect to url " + url, e);
            response.setErrorMessage(errMsg);
            response.setStatus(ApiResponseStatus.ERROR);
            // connection is null only if openConnection itself threw.
            if (connection != null) {
                connection.disconnect();
            }
        }

        return response;
    }

    /**
     * Exchanges the stored refresh token for new access and ID tokens through Cognito and saves
     * both. It returns false when the refresh token is empty, when no response comes back or when
     * the response is an error. The refresh token itself is not replaced, and an IOException
     * passes to the caller, whose catch turns it into CONNECTION_ERROR.
     */
    private boolean updateAccessToken() throws IOException {
        String tokenRefresh = this.settingService.getAuthRefreshToken();

        if (!tokenRefresh.isEmpty()) {
            // The request is a TOKEN_REFRESH POST whose target comes from the app config loaded
            // with ctx.
            CognitoTokenResponse tokensResponse = this.cognitoHttp.tokenRefresh(
                    CognitoURLFactory.getInstance().newCognitoRequest(
                            CognitoPathType.TOKEN_REFRESH,
                            HttpVerb.POST,
                            AppSettings.getInstance().getAppConfig(this.ctx)
                    ),
                    tokenRefresh);

            if (tokensResponse != null) {
                if (tokensResponse.isError()) {
                    return false;
                }

                // Both tokens are saved before true is returned, because the retrying caller reads
                // its Authorization value from settingService.
                this.settingService.saveAuthAccessCode(
                        tokensResponse.getAccessToken()
                );

                this.settingService.saveAuthIdToken(
                        tokensResponse.getIdToken()
                );

                return true;
            }
        }

        return false;
    }
}
