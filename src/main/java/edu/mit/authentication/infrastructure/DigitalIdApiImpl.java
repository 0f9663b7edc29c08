/*
 * Fetches digital ID data from endpoints under the base URL plus a fixed digital-id path, sending
 * the stored access token as the Authorization header. The picture and the pass barcode are read
 * as raw bytes over a plain URLConnection. Profile, PIN and PIN creation go through HttpHelper and
 * parse JSON only on HTTP 200. Each method catches its checked exceptions and reports them through
 * the status on its response object, and none of them refreshes an expired token.
 */
package edu.mit.authentication.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.api.HttpHelper;
import edu.mit.authentication.domain.digitalid.DigitalIdApi;
import edu.mit.authentication.domain.digitalid.DigitalIdPictureResponse;
import edu.mit.authentication.domain.digitalid.DigitalIdPinRequestResponse;
import edu.mit.authentication.domain.digitalid.DigitalIdPinResponse;
import edu.mit.authentication.domain.digitalid.DigitalIdProfileResponse;
import edu.mit.authentication.presentation.dto.digitalid.DigitalIdPinDto;
import edu.mit.authentication.presentation.dto.digitalid.DigitalIdPinRequestDto;
import edu.mit.authentication.presentation.dto.digitalid.DigitalIdProfileDto;
import edu.mit.authentication.presentation.dto.mappers.digitalid.DigitalIdPinDtoMapper;
import edu.mit.authentication.presentation.dto.mappers.digitalid.DigitalIdProfileDtoMapper;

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

    /**
     * Appended directly to the base URL, so the endpoints become base + "/digital-id-v1/picture"
     * and so on.
     */
    private String pathUrl = "/digital-id-v1";
    private Settings settings;
    private HttpHelper httpHelper;

    public DigitalIdApiImpl(Settings settingsService, Context ctx) {
        this.settings = settingsService;
        // The helper builds the JSON endpoints' connections and supplies the Jackson mapper used
        // to parse their bodies.
        this.httpHelper = new HttpHelper(ctx);
    }

    @Override
    public DigitalIdPictureResponse getPicture() {
        DigitalIdPictureResponse result = new DigitalIdPictureResponse();
        String url = this.settings.getBaseUrl() + this.pathUrl + "/picture";
        InputStream in = null;

        try {
            URL myURL = new URL(url);
            // For an http or https URL this is an HttpURLConnection, so an error status makes
            // getInputStream throw, which lands in the IOException branch as CONNECTION_ERROR.
            URLConnection ucon = myURL.openConnection();
            ucon.setRequestProperty("Authorization", this.settings.getAuthAccessToken());
            in = ucon.getInputStream();

            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            // The body is copied in chunks of up to 1024 bytes until read returns -1; e.g. a
            // 2,500-byte image might arrive as 1024, 1024 and 452 bytes.
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) != -1) {
                outstr.write(buffer, 0, len);
            }

            // The whole image is held in memory as one byte array; no HTTP code or content type is
            // recorded.
            result.setImageRaw(outstr.toByteArray());
            result.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException e) {
            // Thrown by the URL constructor when the URL built from the settings cannot be parsed.
            result.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get diploma image", e);
        } catch (IOException e) {
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get diploma image", e);
        } finally {
            // in stays null when the connection failed before a stream opened. A failure while
            // closing sets CONNECTION_ERROR even after a complete read, so the image bytes can be
            // present alongside that status.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return result;
    }

    @Override
    public DigitalIdPictureResponse getPassBarcode() {
        DigitalIdPictureResponse result = new DigitalIdPictureResponse();
        // Same byte-reading flow as getPicture; only the path differs.
        String url = this.settings.getBaseUrl() + this.pathUrl + "/pass/barcode";
        InputStream in = null;

        try {
            URL myURL = new URL(url);
            URLConnection ucon = myURL.openConnection();
            ucon.setRequestProperty("Authorization", this.settings.getAuthAccessToken());

            in = ucon.getInputStream();

            ByteArrayOutputStream outstr = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;

            while ((len = in.read(buffer)) != -1) {
                outstr.write(buffer, 0, len);
            }

            result.setImageRaw(outstr.toByteArray());
            result.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException e) {
            result.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get diploma image", e);
        } catch (IOException e) {
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get diploma image", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return result;
    }

    @Override
    public DigitalIdProfileResponse getProfile() {
        DigitalIdProfileResponse result = new DigitalIdProfileResponse();
        String url = this.settings.getBaseUrl() + this.pathUrl + "/profile";

        HttpURLConnection urlConnection = null;
        try {
            // A ProtocolException while preparing the connection returns with only a status set.
            urlConnection = this.httpHelper.getHttpConnection(url, "GET");
            urlConnection.setRequestProperty("Authorization", this.settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            result.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return result;
        }

        try {
            result.setStatus(ApiResponseStatus.SUCCESS);
            // getResponseCode sends the request, so network failures surface here as IOException
            // and go to the catch below.
            result.setHttpCode(urlConnection.getResponseCode());
            result.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if (result.getHttpCode() == 200) {
                result.setProfile(
                        DigitalIdProfileDtoMapper.map(
                                this.httpHelper.getObjectMapper().readValue(
                                        result.getBodyRaw(),
                                        DigitalIdProfileDto.class
                                )
                        )
                );
            } else {
                // Non-200 answers leave the profile unset and pass the result to setErrorResponse,
                // with no token refresh or retry.
                this.httpHelper.setErrorResponse(result);
            }
        } catch (Exception ex) {
            // Catches every Exception, so an unparseable body after a 200 is reported as
            // CONNECTION_ERROR, with the code and raw body already stored on the result.
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            result.setErrorMessage(ex.getMessage());
        }

        return result;
    }

    @Override
    public DigitalIdPinResponse getPin() {
        DigitalIdPinResponse result = new DigitalIdPinResponse();
        String url = this.settings.getBaseUrl() + this.pathUrl + "/pin";

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = this.httpHelper.getHttpConnection(url, "GET");
            urlConnection.setRequestProperty("Authorization", this.settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            result.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return result;
        }

        try {
            result.setStatus(ApiResponseStatus.SUCCESS);
            result.setHttpCode(urlConnection.getResponseCode());
            result.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if (result.getHttpCode() == 200) {
                result.setPin(
                        DigitalIdPinDtoMapper.map(
                                this.httpHelper.getObjectMapper().readValue(
                                        result.getBodyRaw(),
                                        DigitalIdPinDto.class
                                )
                        )
                );
            } else {
                this.httpHelper.setErrorResponse(result);
            }
        } catch (Exception ex) {
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            result.setErrorMessage(ex.getMessage());
        }

        return result;
    }

    @Override
    public DigitalIdPinRequestResponse requestPin() {
        DigitalIdPinRequestResponse result = new DigitalIdPinRequestResponse();
        // Creating a PIN is sent as a GET, like the read endpoints.
        String url = this.settings.getBaseUrl() + this.pathUrl + "/pin/create";

        HttpURLConnection urlConnection = null;
        try {
            urlConnection = this.httpHelper.getHttpConnection(url, "GET");
            urlConnection.setRequestProperty("Authorization", this.settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            result.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return result;
        }

        try {
            result.setStatus(ApiResponseStatus.SUCCESS);
            result.setHttpCode(urlConnection.getResponseCode());
            result.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if (result.getHttpCode() == 200) {
                DigitalIdPinRequestDto pinRequestDto = this.httpHelper.getObjectMapper().readValue(
                        result.getBodyRaw(),
                        DigitalIdPinRequestDto.class
                );

                // The DTO's pin and success flag are copied field by field instead of through a
                // mapper.
                result.setPin(pinRequestDto.getPin());
                result.setSuccess(pinRequestDto.getSuccess());
            } else {
                this.httpHelper.setErrorResponse(result);
            }
        } catch (Exception ex) {
            result.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            result.setErrorMessage(ex.getMessage());
        }

        return result;
    }
}
