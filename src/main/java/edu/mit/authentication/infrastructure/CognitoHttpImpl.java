/*
 * Makes OAuth calls over connections supplied by a CognitoRequest: form-encoded token requests for
 * the authorization-code and refresh-token grants, and a bearer-token user-info request. Both
 * token methods build a parameter map, encode it with getDataString, write it as the body, then
 * pass the connection to getCognitoTokenResponse. That method reads the status, takes the body
 * from the normal or error stream, and maps the JSON onto the response. Headers and output
 * settings must be applied before getOutputStream, because HttpURLConnection rejects them once
 * connected. A single ObjectMapper parses every call's JSON.
 */
package edu.mit.authentication.infrastructure;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.cognito.CognitoHttp;
import edu.mit.authentication.domain.cognito.CognitoRequest;
import edu.mit.authentication.domain.cognito.CognitoTokenResponse;
import edu.mit.authentication.domain.cognito.CognitoUserInfoResponse;
import edu.mit.authentication.presentation.dto.CognitoTokenDto;
import edu.mit.authentication.presentation.dto.CognitoUserDto;
import edu.mit.authentication.presentation.dto.mappers.CognitoUserDtoMapper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class CognitoHttpImpl implements CognitoHttp {
    private static final String TAG = CognitoHttpImpl.class.getCanonicalName();
    private ObjectMapper objectMapper = new ObjectMapper();

    @Override
    public CognitoTokenResponse tokenAuth(CognitoRequest cognitoRequest, String authCode) throws IOException {
        CognitoTokenResponse http_response = new CognitoTokenResponse();

        HttpURLConnection url_connection = cognitoRequest.getConnection();
        // addRequestProperty adds a value alongside any header of that name already on the
        // connection; tokenRefresh uses setRequestProperty, which replaces it.
        url_connection.addRequestProperty("Authorization", "Basic " + cognitoRequest.getClientAuth());
        url_connection.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("grant_type", "authorization_code");
        param_map.put("client_id", cognitoRequest.getClientId());
        param_map.put("redirect_uri", cognitoRequest.getRedirectUri());
        param_map.put("code", authCode);
        param_map.put("scope", cognitoRequest.getScope());
        // URLEncoder.encode rejects a null value with NullPointerException, so every value here
        // must be non-null.
        String http_params = getDataString(param_map);

        // Send request
        url_connection.setUseCaches(false);
        url_connection.setDoOutput(true);
        // The encoded string is plain ASCII, so its character count equals its UTF-8 byte count.
        // For example, "a=b%20c" is 7 characters and 7 bytes.
        url_connection.addRequestProperty("Content-Length", Integer.toString(http_params.length()));
        // Closing the stream finishes the body before the response is read.
        try (DataOutputStream wr = new DataOutputStream(url_connection.getOutputStream())) {
            wr.write(http_params.getBytes(StandardCharsets.UTF_8));
        }

        return getCognitoTokenResponse(http_response, url_connection);
    }

    @Override
    public CognitoTokenResponse tokenRefresh(CognitoRequest cognitoRequest, String refreshToken) throws IOException {
        CognitoTokenResponse http_response = new CognitoTokenResponse();

        HttpURLConnection url_connection = cognitoRequest.getConnection();
        url_connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("grant_type", "refresh_token");
        param_map.put("client_id", cognitoRequest.getClientId());
        param_map.put("refresh_token", refreshToken);
        String http_params = getDataString(param_map);

        // Send request
        url_connection.setDoOutput(true);
        // A 3xx reply is returned as its status, not followed, and goes to the non-200 branch of
        // the helper.
        url_connection.setInstanceFollowRedirects(false);
        url_connection.setRequestProperty("charset", "utf-8");
        url_connection.setRequestProperty("Authorization", "Basic " + cognitoRequest.getClientAuth());
        url_connection.setRequestProperty("Content-Length", Integer.toString(http_params.length()));
        url_connection.setUseCaches(false);
        try (DataOutputStream wr = new DataOutputStream(url_connection.getOutputStream())) {
            wr.write(http_params.getBytes(StandardCharsets.UTF_8));
        }

        return getCognitoTokenResponse(http_response, url_connection);
    }

    @Override
    public CognitoUserInfoResponse userInfoRequest(CognitoRequest cognitoRequest, String accessToken) throws IOException {
        CognitoUserInfoResponse http_response = new CognitoUserInfoResponse();

        HttpURLConnection url_connection = cognitoRequest.getConnection();
        url_connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        url_connection.setUseCaches(false);

        http_response.setHttpCode(url_connection.getResponseCode());
        // Only exactly 200 counts as success; any other code, including 201 or 204, is read from
        // the error stream and marked ERROR.
        if (url_connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try (InputStream is = new BufferedInputStream(url_connection.getInputStream())) {
                String body_raw = readResultStream(is);
                http_response.setBodyRaw(body_raw);

                // JSON that doesn't fit CognitoUserDto throws a Jackson exception, which is an
                // IOException, out of this method. By then bodyRaw is already set but no status
                // is.
                CognitoUserDto cognitoUserDto = objectMapper.readValue(body_raw, CognitoUserDto.class);

                http_response.setCognitoUser(CognitoUserDtoMapper.mapFrom(cognitoUserDto));
                http_response.setStatus(ApiResponseStatus.SUCCESS);
            }
        } else {
            try (InputStream is = new BufferedInputStream(url_connection.getErrorStream())) {
                http_response.setBodyRaw(readResultStream(is));
                http_response.setStatus(ApiResponseStatus.ERROR);
            }
        }

        return http_response;
    }

    /**
     * Fills the given response in place and returns it: HTTP code first, then the tokens from the
     * body, or empty values when there is no usable body.
     */
    private CognitoTokenResponse getCognitoTokenResponse(CognitoTokenResponse http_response, HttpURLConnection url_connection) throws IOException {
        String body;
        http_response.setHttpCode(url_connection.getResponseCode());
        // Error replies are parsed the same way as success, so their JSON must also fit
        // CognitoTokenDto or readValue throws.
        if (url_connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try (InputStream is = new BufferedInputStream(url_connection.getInputStream())) {
                body = readResultStream(is);
            }
        } else {
            try (InputStream is = new BufferedInputStream(url_connection.getErrorStream())) {
                body = readResultStream(is);
            }
        }

        if (body.length() > 0) {
            CognitoTokenDto cognitoTokenDto = objectMapper.readValue(body, CognitoTokenDto.class);
            // readValue returns null for the body "null", which lands here.
            if (cognitoTokenDto != null) {
                http_response.setAccessToken(cognitoTokenDto.getAccessToken());
                http_response.setIdToken(cognitoTokenDto.getIdToken());
                http_response.setRefreshToken(cognitoTokenDto.getRefreshToken());
                http_response.setTokenType(cognitoTokenDto.getTokenType());
                http_response.setExpiresIn(cognitoTokenDto.getExpiresIn());
            } else {
                http_response.setEmptyValues();
            }
        } else {
            // For example, a non-200 reply with an empty body leaves the code set and the token
            // fields emptied.
            http_response.setEmptyValues();
        }
        // Logs the whole response at verbose level, including whatever its toString prints.
        Log.v(TAG, http_response.toString());

        return http_response;
    }

    /**
     * Joins URL-encoded key=value pairs with "&" in HashMap iteration order, so the order isn't
     * fixed. For example, grant_type=refresh_token and client_id=a b give
     * "grant_type=refresh_token&client_id=a+b" or the reverse.
     */
    private String getDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (first) {
                first = false;
            } else {
                result.append("&");
            }

            result.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            result.append("=");
            result.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }

        return result.toString();
    }

    /**
     * Concatenates the lines with their line breaks dropped, decoding with the platform's default
     * charset. A read error is logged and the text read so far is returned. Closing the reader
     * also closes the passed stream.
     */
    private String readResultStream(InputStream inputStream) {
        StringBuilder result = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "io exception on reading", e);
        }

        return result.toString();
    }
}
