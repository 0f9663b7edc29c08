/*
 * Fetches a user's digital ID data from a remote service and turns every outcome into a response
 * object with a status instead of throwing. Each call builds its URL from the settings' base URL
 * plus the fixed service path and sends the settings' access token as the Authorization header.
 * The two image calls read raw bytes through a plain URLConnection. The profile and PIN calls go
 * through HttpHelper, keep the HTTP code and body text, and map the JSON body only when the code
 * is 200.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.digitalid.DigitalIdApi;
import edu.mit.atlas.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPinRequestResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdPinResponse;
import edu.mit.atlas.domain.digitalid.DigitalIdProfileResponse;
import edu.mit.atlas.presentation.dto.digitalid.DigitalIdPinDto;
import edu.mit.atlas.presentation.dto.digitalid.DigitalIdPinRequestDto;
import edu.mit.atlas.presentation.dto.digitalid.DigitalIdProfileDto;
import edu.mit.atlas.presentation.dto.mappers.digitalid.DigitalIdPinDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.digitalid.DigitalIdProfileDtoMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;

public class DigitalIdApiImpl implements DigitalIdApi {

    private static final String TAG = DigitalIdApiImpl.class.getName();

    private Settings settings;
    private HttpHelper httpHelper;
    /**
     * Appended directly after the base URL, so the base must not end with a slash. For example,
     * base B gives B + "/digital-id-v1/picture".
     */
    private String pathUrl = "/digital-id-v1";

    public DigitalIdApiImpl(Settings settings, Context ctx) {
        this.settings = settings;
        httpHelper = new HttpHelper(ctx);
    }

    @Override
    public DigitalIdPictureResponse getPicture() {
        DigitalIdPictureResponse response = new DigitalIdPictureResponse();
        String urlStr = settings.getBaseUrl() + pathUrl + "/picture";
        InputStream stream = null;

        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
            // For an http URL, an error status such as 404 makes getInputStream throw an
            // IOException, which ends up as CONNECTION_ERROR below.
            stream = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[1024];
            // Copies the body in chunks of up to 1024 bytes until read returns -1. A 2500-byte
            // image is read as 1024, 1024 and 452 bytes.
            while ((nRead = stream.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            // An empty body still counts as SUCCESS, with a zero-length byte array.
            response.setImageRaw(buffer.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException e) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get diploma image", e);
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get diploma image", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // A failure while closing overrides an earlier SUCCESS, although the image
                    // bytes already stored are kept.
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    @Override
    public DigitalIdPictureResponse getPassBarcode() {
        DigitalIdPictureResponse response = new DigitalIdPictureResponse();
        // Same download-and-buffer flow as getPicture, differing only in the endpoint path.
        String urlStr = settings.getBaseUrl() + pathUrl + "/pass/barcode";
        InputStream stream = null;

        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
            stream = connection.getInputStream();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[1024];
            while ((nRead = stream.read(data)) != -1) {
                buffer.write(data, 0, nRead);
            }
            response.setImageRaw(buffer.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException e) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get diploma image", e);
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get diploma image", e);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    @Override
    public DigitalIdProfileResponse getProfile() {

        DigitalIdProfileResponse response = new DigitalIdProfileResponse();
        String urlStr = settings.getBaseUrl() + pathUrl + "/profile";
        HttpURLConnection conn;

        try {
            // Only a ProtocolException from setting up the connection is handled here; the request
            // itself is sent later, when the response code is read.
            conn = httpHelper.getHttpConnection(urlStr, "GET");
            conn.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // SUCCESS means the exchange completed, not that the server answered 200. Callers must
            // also check the HTTP code. The catch below replaces it when any step fails.
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Any status other than 200 leaves the profile unset and hands the response to
            // httpHelper to fill in error details.
            if (response.getHttpCode() == 200) {
                DigitalIdProfileDto dto = httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), DigitalIdProfileDto.class);
                response.setProfile(DigitalIdProfileDtoMapper.map(dto));
            } else {
                httpHelper.setErrorResponse(response);
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    @Override
    public DigitalIdPinResponse getPin() {

        DigitalIdPinResponse response = new DigitalIdPinResponse();
        String urlStr = settings.getBaseUrl() + pathUrl + "/pin";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(urlStr, "GET");
            conn.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                DigitalIdPinDto dto = httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), DigitalIdPinDto.class);
                response.setPin(DigitalIdPinDtoMapper.map(dto));
            } else {
                httpHelper.setErrorResponse(response);
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    @Override
    public DigitalIdPinRequestResponse requestPin() {

        DigitalIdPinRequestResponse response = new DigitalIdPinRequestResponse();
        String urlStr = settings.getBaseUrl() + pathUrl + "/pin/create";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(urlStr, "GET");
            conn.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                DigitalIdPinRequestDto dto = httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), DigitalIdPinRequestDto.class);
                response.setPin(dto.getPin());
                response.setSuccess(dto.getSuccess());
            } else {
                httpHelper.setErrorResponse(response);
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }
}
