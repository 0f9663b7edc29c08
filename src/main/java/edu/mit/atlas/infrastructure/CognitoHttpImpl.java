/*
 * Talks to the Cognito OAuth endpoints over connections that a CognitoRequest supplies. tokenAuth
 * exchanges an authorization code and tokenRefresh exchanges a refresh token. Both post a
 * form-encoded body built by getDataString and read the reply through getCognitoTokenResponse.
 * That method picks the input or error stream by HTTP code and maps the JSON into a
 * CognitoTokenResponse. userInfoRequest sends a bearer token and maps a 200 reply into a user
 * object, and one ObjectMapper is shared by all calls.
 */
package edu.mit.atlas.infrastructure;

import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoRequest;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.cognito.CognitoUserInfoResponse;
import edu.mit.atlas.presentation.dto.CognitoTokenDto;
import edu.mit.atlas.presentation.dto.CognitoUserDto;
import edu.mit.atlas.presentation.dto.mappers.CognitoUserDtoMapper;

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
    private ObjectMapper objectMapper;

    public CognitoHttpImpl() {
        this.objectMapper = new ObjectMapper();

    }

    // POST
    //Content-Type: application/x-www-form-urlencoded
    //
    //grant_type=[string]&client_id=[string]&code=[string]&redirect_uri=[string]&scope=[string]
    @Override
    public CognitoTokenResponse tokenAuth(CognitoRequest cognitoRequest, String codeValue) throws IOException {
        CognitoTokenResponse response = new CognitoTokenResponse();
        HttpURLConnection conn = cognitoRequest.getConnection();
        // Headers are set before getOutputStream below, because opening the output stream
        // connects, and header changes are refused after that.
        conn.addRequestProperty("Authorization", "Basic " + cognitoRequest.getClientAuth()); // base64(client-id:client-secret)
        conn.addRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        // build body parameters
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("grant_type", "authorization_code");
        params.put("client_id", cognitoRequest.getClientId());
        params.put("redirect_uri", cognitoRequest.getRedirectUri());
        params.put("code", codeValue);
        params.put("scope", cognitoRequest.getScope());

        String postString = getDataString(params);
        conn.setUseCaches(false);
        // doOutput must be true before getOutputStream, which otherwise throws a
        // ProtocolException.
        conn.setDoOutput(true);
        // The length counts chars, which equals the byte count because URLEncoder output is plain
        // ASCII.
        conn.addRequestProperty("Content-Length", Integer.toString(postString.length()));
        try (DataOutputStream wr = new DataOutputStream(conn.getOutputStream())) {
            wr.write(postString.getBytes(StandardCharsets.UTF_8));
        }
        // The body is written and its stream closed before the response is read, so the full
        // request goes out first.
        return getCognitoTokenResponse(response, conn);
    }

    //POST
    //content-type: "application/x-www-form-urlencoded"
    //data: {
    //	grant_type: refresh_token
    //	client_id={CLIENT_ID}
    //	refresh_token={REFRESH_TOKEN}
    //}
    @Override
    public CognitoTokenResponse tokenRefresh(CognitoRequest cognitoRequest, String refreshTokenCode) throws IOException {
        CognitoTokenResponse response = new CognitoTokenResponse();
        HttpURLConnection connection = cognitoRequest.getConnection();
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");

        HashMap<String, String> params = new HashMap<String, String>();
        // Unlike tokenAuth, a refresh sends no scope or redirect_uri.
        params.put("grant_type", "refresh_token");
        params.put("client_id", cognitoRequest.getClientId());
        params.put("refresh_token", refreshTokenCode);

        String postString = getDataString(params);

        connection.setDoOutput(true);
        // Redirects are not followed, so a 3xx reply is reported with its own code rather than the
        // target's.
        connection.setInstanceFollowRedirects( false );
        connection.setRequestProperty( "charset", "utf-8");
        connection.setRequestProperty("Authorization", "Basic " + cognitoRequest.getClientAuth());
        connection.setRequestProperty( "Content-Length", Integer.toString( postString.length() ));
        connection.setUseCaches(false);
        try( DataOutputStream wr = new DataOutputStream( connection.getOutputStream())) {
            wr.write(postString.getBytes(StandardCharsets.UTF_8) );
        }

        return getCognitoTokenResponse(response, connection);
    }


    // user info request
    //  Authorization: Bearer [token]
    @Override
    public CognitoUserInfoResponse userInfoRequest(CognitoRequest cognitoRequest, String accessToken) throws IOException {
        CognitoUserInfoResponse cognitoUserInfoResponse = new CognitoUserInfoResponse();
        HttpURLConnection conn = cognitoRequest.getConnection();
        conn.setRequestProperty("Authorization", "Bearer " + accessToken);
        conn.setUseCaches(false);

        // The user info call has no body; calling getResponseCode sends the request.
        cognitoUserInfoResponse.setHttpCode(conn.getResponseCode());
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            try (InputStream resultStream = new BufferedInputStream(conn.getInputStream())) {
                String responseRaw = readResultStream(resultStream);
                cognitoUserInfoResponse.setBodyRaw(responseRaw);
                // A parse failure throws from here, since Jackson's exceptions are IOExceptions.
                // SUCCESS is set only after the user has been mapped.
                CognitoUserDto userDto = objectMapper.readValue(responseRaw, CognitoUserDto.class);
                cognitoUserInfoResponse.setCognitoUser(CognitoUserDtoMapper.mapFrom(userDto));
                cognitoUserInfoResponse.setStatus(ApiResponseStatus.SUCCESS);
            }
        } else {
            // error case
            try (InputStream resultStream = new BufferedInputStream(conn.getErrorStream())) {
                String responseRaw = readResultStream(resultStream);
                cognitoUserInfoResponse.setBodyRaw(responseRaw);
                cognitoUserInfoResponse.setStatus(ApiResponseStatus.ERROR);
            }

        }

        return cognitoUserInfoResponse;
    }

    /**
     * Fills the passed response: the HTTP code first, then the body from the input stream on 200
     * or the error stream otherwise. The error body goes through the same JSON mapping as a
     * success body, so token fields come from whichever one was read. An empty body, or a JSON
     * null that makes readValue return null, leads to setEmptyValues. No status is set here.
     */
    private CognitoTokenResponse getCognitoTokenResponse(CognitoTokenResponse response, HttpURLConnection conn) throws IOException {
        String result = "";
        response.setHttpCode(conn.getResponseCode());
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

            try (InputStream resultStream = new BufferedInputStream(conn.getInputStream())) {
                result = readResultStream(resultStream);
            }
        } else {
            // error case
            try (InputStream resultStream = new BufferedInputStream(conn.getErrorStream())) {
                result = readResultStream(resultStream);
            }
        }

        if (result.length() > 0) {
            CognitoTokenDto tokenDto = objectMapper.readValue(result, CognitoTokenDto.class);
            if (tokenDto != null) {
                response.setAccessToken(tokenDto.getAccessToken());
                response.setIdToken(tokenDto.getIdToken());
                response.setRefreshToken(tokenDto.getRefreshToken());
                response.setTokenType(tokenDto.getTokenType());
                response.setExpiresIn(tokenDto.getExpiresIn());
            } else {
                response.setEmptyValues();
            }
        } else {
            response.setEmptyValues();
        }

        Log.v(TAG, response.toString());
        return response;
    }

    /**
     * Joins entries as key=value with "&" between them and no leading separator, both sides
     * URL-encoded as UTF-8, in HashMap iteration order. For example {grant_type=refresh_token,
     * client_id=abc} gives "grant_type=refresh_token&client_id=abc" or the reverse. Every value
     * must be non-null, since URLEncoder.encode does not accept null.
     */
    private String getDataString(HashMap<String, String> params) throws UnsupportedEncodingException {
        StringBuilder result = new StringBuilder();
        boolean first = true;
        for(Map.Entry<String, String> entry : params.entrySet()){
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
     * readLine drops line breaks and lines are joined with no separator, so "a\nb" becomes "ab",
     * which does not change JSON. On an IOException the error is logged and the text read so far
     * is returned.
     */
    private String readResultStream(InputStream resultStream) {
        StringBuilder sb = new StringBuilder();

        try (BufferedReader rd = new BufferedReader(new InputStreamReader(resultStream))) {
            String line;
            while ((line = rd.readLine()) != null) {
                sb.append(line);
            }
        }
        catch (IOException e) {
            Log.e(TAG, "io exception on reading", e);
        }
        return sb.toString();
    }
}
