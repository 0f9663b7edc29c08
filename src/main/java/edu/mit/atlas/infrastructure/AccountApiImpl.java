/*
 * Calls the account service's REST endpoints for registration status, token email, ID card
 * validity, CBORD mobile credentials and the profile picture, using HttpURLConnection. Each result
 * comes back as a response object holding a status, HTTP code, raw body and, on success, a parsed
 * domain value. Most calls build the URL from the base URL in Settings, send the stored access
 * token as the Authorization header, write any body through HttpHelper, then read the code and
 * body. On a failed call, HttpHelper.setErrorResponse fills in the error. If the response then
 * reports an expired token, updateAccessToken refreshes it through Cognito, saves it in Settings,
 * and the method calls itself again so the retry reads the new token.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.UserMitIdCard;
import edu.mit.atlas.domain.covid19.UserMitIdCardResponse;
import edu.mit.atlas.domain.digitalid.CbordAuthResponse;
import edu.mit.atlas.domain.digitalid.CbordDelete;
import edu.mit.atlas.domain.digitalid.CbordUpdate;
import edu.mit.atlas.domain.digitalid.ProfilePicture;
import edu.mit.atlas.domain.digitalid.ProfilePictureResponse;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.domain.registration.AccountApi;
import edu.mit.atlas.presentation.dto.ProfilePictureDto;
import edu.mit.atlas.presentation.dto.UserMitIdCardDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordAuthDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordDeleteDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordRequestDto;
import edu.mit.atlas.presentation.dto.digitalid.CbordUpdateDto;
import edu.mit.atlas.presentation.dto.mappers.digitalid.CbordAuthMapper;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/**
 * Implements AccountApi and keeps no per-request state. Settings is the shared store: each request
 * reads the current access token from it, and a token refresh writes the new one back.
 */
public class AccountApiImpl implements AccountApi {
    private static final String TAG = AccountApiImpl.class.getName();
    /**
     * Used only by updateAccessToken to run the Cognito refresh-token exchange.
     */
    private final CognitoHttp cognitoHttp;
    /**
     * Opens the connections, writes request bodies, reads response text, fills in error details,
     * and provides the ObjectMapper used to parse response bodies.
     */
    private HttpHelper httpHelper;
    private Settings settingService;
    /**
     * Used only to escape the email string in sendRenewedToken; response parsing goes through
     * HttpHelper's own mapper instead.
     */
    private ObjectMapper objectMapper;
    /**
     * Kept so updateAccessToken can load the app config that the Cognito refresh request is built
     * from.
     */
    private final Context ctx;

    /**
     * The same context is used to build the HttpHelper and, later, to look up the Cognito config
     * during a token refresh.
     */
    public AccountApiImpl(Settings settingService, Context ctx, CognitoHttp cognitoHttp) {
        this.settingService = settingService;
        objectMapper = new ObjectMapper();
        this.cognitoHttp = cognitoHttp;
        this.ctx = ctx;
        httpHelper = new HttpHelper(ctx);
    }

    @Override
    public boolean isAccessTokenExpired(String authAccessToken) {
        String url =  settingService.getBaseUrl() + "/account-v1/register/status";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(url, "GET");
            urlConnection.setRequestProperty ("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            return false;
        }
        try {
            // HttpURLConnection caches the status after the first read, so calling getResponseCode
            // again below does not send a second request.
            if (urlConnection.getResponseCode() == 403) {
                ApiResponseBase response = new ApiResponseBase();
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                httpHelper.setErrorResponse(response);
                return response.getErrorMessage().contains("Access Token has expired");
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    @Override
    public ApiResponseBase sendRenewedToken(String authAccessToken, String email) {
        ApiResponseBase response = new ApiResponseBase();
        String url =  settingService.getBaseUrl() + "/account-v1/register/token/email";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(url, "POST");
            urlConnection.setRequestProperty ("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        try {
            // the address is written as a properly escaped JSON string
            String json = "{\"emailAddress\":" + objectMapper.writeValueAsString(String.valueOf(email)) + "}";
            // A false return from outputString ends the call before any response is read, so the
            // HTTP code stays unset.
            if (!httpHelper.outputString(urlConnection, json)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            // SUCCESS here only means the exchange completed; callers must still check the HTTP
            // code, since only 200 skips the error parsing below.
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if(response.getHttpCode() != 200){
                httpHelper.setErrorResponse(response);
            }
            return response;
        }catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
    }

    @Override
    public UserMitIdCardResponse getUserMitIdCard() {
        UserMitIdCardResponse response = new UserMitIdCardResponse();
        String endpoint = settingService.getBaseUrl() + "/account-v1/user/card";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(endpoint, "GET");
            urlConnection.setRequestProperty ("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            return null;
        }
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if(response.getHttpCode() == 200){
                // Only the cardValid flag from the parsed body is copied into the domain object.
                UserMitIdCardDto userMitIdCardDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(UserMitIdCardDto.class));
                UserMitIdCard card = new UserMitIdCard();
                card.setCardValid(userMitIdCardDto.isCardValid());
                response.setUserMitIdCard(card);
            }
            else{
                httpHelper.setErrorResponse(response);
                // isTokenExpired is read after setErrorResponse has parsed the body, so the
                // refresh decision depends on that parsing.
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updateTokenSuccess = updateAccessToken();
                    if (updateTokenSuccess) {
                        Log.d(TAG, "update access token success.");
                        // The retry's result replaces this response completely. If the refresh
                        // fails, the caller gets the original expired-token error instead.
                        response = getUserMitIdCard();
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
     * Exchanges the stored refresh token for new tokens through Cognito, using a TOKEN_REFRESH
     * POST built from the app config. It returns false when the refresh token is empty, when
     * Cognito returns null, or when the response is an error. Only the access and ID tokens are
     * saved; the refresh token is left unchanged. An IOException propagates to the calling API
     * method, which reports it as CONNECTION_ERROR.
     */
    private boolean updateAccessToken() throws IOException {
        String refreshToken = settingService.getAuthRefreshToken();
        if (!refreshToken.isEmpty()) {
            CognitoTokenResponse cognitoTokenResponse = cognitoHttp
                    .tokenRefresh(CognitoURLFactory.getInstance()
                                    .newCognitoRequest(CognitoPathType.TOKEN_REFRESH,
                                            HttpVerb.POST,
                                            AppSettings.getInstance().getAppConfig(ctx)),
                            refreshToken);
            if (cognitoTokenResponse != null) {
                if (!cognitoTokenResponse.isError()) {
                    settingService.saveAuthAccessCode(cognitoTokenResponse.getAccessToken());
                    settingService.saveAuthIdToken(cognitoTokenResponse.getIdToken());
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public CbordAuthResponse getCbordAuth(String deviceModel, String os, String deviceMake) {
        CbordAuthResponse response = new CbordAuthResponse();
        String endpoint = settingService.getBaseUrl() + "/account-v1/mobile-id/cbord/android";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(endpoint, "POST");
            urlConnection.setRequestProperty ("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        CbordRequestDto input = new CbordRequestDto();
        input.setDeviceModel(deviceModel);
        input.setDeviceOSVersion(os);
        input.setDeviceManufacturer(deviceMake);
        Log.d(TAG, input.toString());
        try {
            // A false return means the body could not be written; the result is ERROR and no
            // status or body is read.
            if (!httpHelper.outputObject(urlConnection, input)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            else{
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                // Any code other than 200 or 201 goes down the error path, including other 2xx
                // codes.
                if((response.getHttpCode() == HttpURLConnection.HTTP_CREATED) || (response.getHttpCode() == 200)){
                    CbordAuthDto cbordAuthDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), CbordAuthDto.class);
                    Log.d(TAG, cbordAuthDto.toString());
                    response.setCbordAuth(CbordAuthMapper.map(cbordAuthDto));
                }else{
                    httpHelper.setErrorResponse(response);
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        boolean updateTokenSuccess = updateAccessToken();
                        if (updateTokenSuccess) {
                            Log.d(TAG, "update access token success.");
                            // Returning the retry directly skips the verbose log at the end.
                            // Because each successful refresh triggers another attempt, retries
                            // continue for as long as refreshes succeed and the server still
                            // reports an expired token.
                            return getCbordAuth(deviceModel, os, deviceMake);
                        }
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
        Log.v(TAG, response.toString());
        return response;
    }

    @Override
    public CbordAuthResponse updateCbordCredential(CbordUpdate input, String credentialId) {
        CbordAuthResponse response = new CbordAuthResponse();
        String endpoint = settingService.getBaseUrl() + "/account-v1/mobile-id/cbord/android/credential/";
        // credentialId is appended as is, without URL encoding, so it must already be a valid path
        // segment; a null value adds the text null to the path.
        endpoint = endpoint + credentialId;
        Log.d(TAG, "updateCbordCredential: " + endpoint);
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(endpoint, "PUT");
            urlConnection.setRequestProperty ("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        // The domain update is converted to its wire DTO before the connection's body is written.
        CbordUpdateDto cbordUpdateDto = CbordAuthMapper.map(input);
        Log.d(TAG, cbordUpdateDto.toString());
        try {
            if (!httpHelper.outputObject(urlConnection, cbordUpdateDto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            else{
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                if((response.getHttpCode() == HttpURLConnection.HTTP_CREATED) || (response.getHttpCode() == 200)){
                    CbordAuthDto cbordAuthDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), CbordAuthDto.class);
                    Log.d(TAG, cbordAuthDto.toString());
                    response.setCbordAuth(CbordAuthMapper.map(cbordAuthDto));
                }else{
                    httpHelper.setErrorResponse(response);
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        boolean updateTokenSuccess = updateAccessToken();
                        if (updateTokenSuccess) {
                            Log.d(TAG, "update access token success.");
                            return updateCbordCredential(input, credentialId);
                        }
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
        Log.v(TAG, response.toString());
        return response;
    }

    @Override
    public CbordAuthResponse deleteCbordCredential(CbordDelete cbordDelete, String credentialId) {
        CbordAuthResponse response = new CbordAuthResponse();
        String endpoint = settingService.getBaseUrl() + "/account-v1/mobile-id/cbord/android/credential/";
        // As in updateCbordCredential, the ID is joined to the path without encoding.
        endpoint = endpoint + credentialId;
        Log.d(TAG, "deleteCbordCredential: " + endpoint);
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(endpoint, "DELETE");
            urlConnection.setRequestProperty ("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        CbordDeleteDto cbordDeleteDto = CbordAuthMapper.map(cbordDelete);
        Log.d(TAG, cbordDeleteDto.toString());
        try {
            if (!httpHelper.outputObject(urlConnection, cbordDeleteDto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            else{
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                // A successful delete is still expected to return a CBORD auth body; a 200 with a
                // body that cannot be parsed ends in the IOException branch as CONNECTION_ERROR.
                if((response.getHttpCode() == HttpURLConnection.HTTP_CREATED) || (response.getHttpCode() == 200)){
                    CbordAuthDto cbordAuthDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), CbordAuthDto.class);
                    Log.d(TAG, cbordAuthDto.toString());
                    response.setCbordAuth(CbordAuthMapper.map(cbordAuthDto));
                }else{
                    httpHelper.setErrorResponse(response);
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        boolean updateTokenSuccess = updateAccessToken();
                        if (updateTokenSuccess) {
                            Log.d(TAG, "update access token success.");
                            return deleteCbordCredential(cbordDelete, credentialId);
                        }
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
        Log.v(TAG, response.toString());
        return response;
    }

    @Override
    public ProfilePictureResponse getProfileImageUrl() {
        ProfilePictureResponse response = new ProfilePictureResponse();
        String endpoint = settingService.getBaseUrl() + "/account-v1/user/picture/url";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(endpoint, "GET");
            urlConnection.setRequestProperty ("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            return null;
        }
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if(response.getHttpCode() == 200){
                ProfilePictureDto profilePictureDto = (ProfilePictureDto) httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory()
                                .constructType(ProfilePictureDto.class));
                ProfilePicture profile = new ProfilePicture();
                profile.setUrl(profilePictureDto.getUrl());
                response.setProfilePicture(profile);
            }
            else{
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updateTokenSuccess = updateAccessToken();
                    if (updateTokenSuccess) {
                        Log.d(TAG, "update access token success.");
                        // As with the card call, the retried response replaces this one entirely.
                        response = getProfileImageUrl();
                    }
                }
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    @Override
    public ProfilePictureResponse getProfileImage() {
        ProfilePictureResponse response = new ProfilePictureResponse();
        String endpoint = settingService.getBaseUrl() + "/account-v1/user/picture";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(endpoint, "GET");
            urlConnection.setRequestProperty ("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            return null;
        }
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if(response.getHttpCode() == 200) {
                ProfilePictureDto profilePictureDto = (ProfilePictureDto) httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory()
                                .constructType(ProfilePictureDto.class));
                ProfilePicture profile = new ProfilePicture();
                profile.setUrl(profilePictureDto.getUrl());
                profile.setHasPicture(profilePictureDto.getHasPicture());
                profile.setStatus(profilePictureDto.getStatus());
                response.setProfilePicture(profile);
            }
            else{
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updateTokenSuccess = updateAccessToken();
                    if (updateTokenSuccess) {
                        Log.d(TAG, "update access token success.");
                        response = getProfileImage();
                    }
                }
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }

    @Override
    public ApiResponseBase uploadProfileImage(String url, byte[] imageToUpload) {
        ApiResponseBase response = new ApiResponseBase();
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(url, "PUT");
            // Caching is turned off and output enabled before anything is written; setDoOutput
            // must come before getOutputStream is called.
            urlConnection.setUseCaches(false);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestProperty("Content-Type", "image/jpeg");
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        try {
            // A null image array throws here; the general catch below turns that into ERROR with
            // the exception's message.
            Log.d(TAG, "Uploading picture of size " + imageToUpload.length + " bytes");
            DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
            try {
                outputStream.write(imageToUpload);
                outputStream.flush();
            } finally {
                outputStream.close();
            }
            // A non-200 reply still has its code and body recorded below, so callers can inspect
            // why the upload was rejected.
            if (urlConnection.getResponseCode() == 200) {
                response.setStatus(ApiResponseStatus.SUCCESS);
            } else {
                response.setStatus(ApiResponseStatus.ERROR);
            }
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            return response;
        } catch (Exception e) {
            Log.e(TAG, "Exception while uploading photo", e);
            response.setStatus(ApiResponseStatus.ERROR);
            response.setErrorMessage(e.getMessage());
        }
        return response;
    }
}
