/*
 * Implements the account registration client over HTTP. Each public method builds a URL from the
 * configured base URL, the fixed "/account-v1" prefix and an endpoint path. It opens a connection,
 * mostly through HttpHelper, and fills a fresh response object with a status, HTTP code, raw body
 * and parsed fields. Settings is the shared state. Every call except the test-token request sends
 * its stored access token as the Authorization header, and setToken, getTestToken and
 * checkRefreshAuth overwrite that token. Protocol and I/O failures are not thrown; they are folded
 * into ApiResponseStatus values on the returned object.
 */
package edu.mit.registration.core.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.registration.core.domain.AccountApi;
import edu.mit.registration.core.domain.Settings;
import edu.mit.registration.core.domain.Status;
import edu.mit.registration.core.domain.TestToken;
import edu.mit.registration.core.domain.TextResponse;
import edu.mit.registration.core.domain.api.ApiResponseBase;
import edu.mit.registration.core.domain.api.ApiResponseStatus;
import edu.mit.registration.core.domain.api.HttpHelper;
import edu.mit.registration.core.domain.duo.DuoEnrollResponseResponse;
import edu.mit.registration.core.domain.duo.DuoSignedRequestResponse;
import edu.mit.registration.core.domain.duo.DuoUserStatusResponse;
import edu.mit.registration.core.domain.kerberos.KerbResponse;
import edu.mit.registration.core.domain.kerberos.KerberosCreateResponse;
import edu.mit.registration.core.domain.kerberos.KrbCreate;
import edu.mit.registration.core.domain.password.PasswordSetResponse;
import edu.mit.registration.core.domain.photo.PhotoResponse;
import edu.mit.registration.core.domain.ui.KerbListItem;
import edu.mit.registration.core.presentation.dto.DuoEnrollRequestDto;
import edu.mit.registration.core.presentation.dto.DuoEnrollResponseDto;
import edu.mit.registration.core.presentation.dto.DuoSignedRequestDto;
import edu.mit.registration.core.presentation.dto.DuoUserStatusDto;
import edu.mit.registration.core.presentation.dto.KrbCreateDto;
import edu.mit.registration.core.presentation.dto.KrbCreateResponseDto;
import edu.mit.registration.core.presentation.dto.PasswordRequestDto;
import edu.mit.registration.core.presentation.dto.PasswordSetResponseDto;
import edu.mit.registration.core.presentation.dto.ResetDto;
import edu.mit.registration.core.presentation.dto.StatusDto;
import edu.mit.registration.core.presentation.dto.TestTokenDto;
import edu.mit.registration.core.presentation.dto.TextDto;
import edu.mit.registration.core.presentation.dto.mapper.DtoMapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class AccountApiImpl implements AccountApi {

    private static final String TAG = "AccountApiImpl";
    /**
     * Every endpoint path is appended after this prefix, so a base URL B and "/register/status"
     * give B/account-v1/register/status; changing it moves every request at once.
     */
    private final String basePath = "/account-v1";

    private final Settings settings;
    private final HttpHelper httpHelper;
    private final Context ctx;

    /**
     * HttpHelper is built from the same Context, and the one Settings object supplies the base URL
     * and token for every request and receives every token saved by this class.
     */
    public AccountApiImpl(Context ctx, Settings settings) {
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.settings = settings;
    }

    /**
     * Hands the token to Settings, the same store that each authorised request below reads its
     * Authorization header from.
     */
    @Override
    public void setToken(String token) {
        settings.saveAccessToken(token);
    }

    /**
     * Fetches a token without sending any Authorization header and stores it in Settings only on
     * HTTP 200, so the following calls use it; any other code goes to setErrorResponse and the
     * previously stored token is not touched here.
     */
    @Override
    public TestToken getTestToken(String mitId) {

        TestToken tt = new TestToken();

        // mitId is inserted into the query string exactly as given.
        String endpoint = String.format("/test/token?mitId=%s&sendEmail=false", mitId);
        // The base URL is read from Settings on each call, so a changed base takes effect on the
        // next request.
        String url = this.settings.getBaseUrl() + this.basePath + endpoint;
        Log.d(TAG, url);

        // Create HTTP connection
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");
        }
        catch (ProtocolException pe) {
            // Only ProtocolException is caught from setup; the returned object then has no HTTP
            // code, body or message.
            tt.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return tt;
        }

        // Make the request and handle response
        try {
            // SUCCESS marks that the exchange completed, not that the server accepted it; the HTTP
            // code and setErrorResponse carry that, and an IOException below overwrites the status
            // with CONNECTION_ERROR.
            tt.setStatus(ApiResponseStatus.SUCCESS);

            tt.setHttpCode(conn.getResponseCode());
            // The body is read before the code is checked, so bodyRaw is already filled when
            // either branch below runs.
            tt.setBodyRaw(this.httpHelper.getResponseText(conn));

            if (tt.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // A body the Jackson mapper cannot parse throws an IOException subtype, so it is
                // reported as CONNECTION_ERROR even though the HTTP exchange itself finished.
                TestTokenDto m = this.httpHelper.getObjectMapper().readValue(tt.getBodyRaw(), TestTokenDto.class);
                tt.setToken(m.getToken());

                // Automatically save
                settings.saveAccessToken(tt.getToken());
                Log.d(TAG, "Token saved");
            }
            else {
                this.httpHelper.setErrorResponse(tt);
            }
        } catch (IOException ioe) {
            tt.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            tt.setErrorMessage(ioe.getMessage());
        }

        return tt;
    }

    /**
     * Reads the registration status using the stored token and, on 200, copies the DTO fields into
     * Status. krbName becomes kerbName. Unlike the calls below, it does not look for a refreshed
     * token header.
     */
    @Override
    public Status getAccountStatus() {

        Status s = new Status();

        String endpoint = "/register/status";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);
        Log.d(TAG, url);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());

        }
        catch (ProtocolException pe) {
            s.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return s;
        }

        // Execute
        try {
            s.setStatus(ApiResponseStatus.SUCCESS);

            s.setHttpCode(conn.getResponseCode());
            s.setBodyRaw(this.httpHelper.getResponseText(conn));

            if (s.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // Only the fields set below are copied from StatusDto; the DTO's toString is
                // logged at debug level first.
                StatusDto stDto = this.httpHelper.getObjectMapper().readValue(s.getBodyRaw(), StatusDto.class);
                Log.d(TAG, stDto.toString());
                s.setFirstName(stDto.getFirstName());
                s.setLastName(stDto.getLastName());
                s.setMiddleName(stDto.getMiddleName());
                s.setEmail(stDto.getEmail());
                s.setMitId(stDto.getMitId());
                s.setNextStep(stDto.getNextStep());
                s.setKerbName(stDto.getKrbName());
                s.setAccountStatusCode(stDto.getAccountStatusCode());
            }
            else {
                this.httpHelper.setErrorResponse(s);
            }
        } catch (IOException e) {
            s.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            s.setErrorMessage(e.getMessage());
        }

        return s;
    }

    /**
     * Same GET pattern as getAccountStatus. It also stores any refreshed token the server returns
     * and converts the DTO through DtoMapper into the domain user-status object.
     */
    @Override
    public DuoUserStatusResponse getDuoUserStatus() {
        DuoUserStatusResponse userStatusResponse = new DuoUserStatusResponse();

        String endpoint = "/register/duo/user_status";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);
        Log.d(TAG, url);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());
        }
        catch (ProtocolException pe) {
            userStatusResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return userStatusResponse;
        }

        // Execute
        try {
            userStatusResponse.setStatus(ApiResponseStatus.SUCCESS);

            userStatusResponse.setHttpCode(conn.getResponseCode());
            userStatusResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            // The refresh header is checked after the body is read and before the code is tested.
            // A new token is therefore stored on error responses too, and it stays stored even if
            // parsing the body then throws.
            this.checkRefreshAuth(headers);

            if (userStatusResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                Log.d(TAG, userStatusResponse.getBodyRaw());

                DuoUserStatusDto duoUserStatus = this.httpHelper.getObjectMapper().readValue(userStatusResponse.getBodyRaw(), DuoUserStatusDto.class);
                userStatusResponse.setUserStatus(DtoMapper.map(duoUserStatus));

            }
            else {
                this.httpHelper.setErrorResponse(userStatusResponse);
            }

       } catch (IOException e) {
            userStatusResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            userStatusResponse.setErrorMessage(e.getMessage());
        }

        return userStatusResponse;
    }

    /**
     * Fetches a signed request from a /user path rather than /register; handling matches
     * getDuoUserStatus, with the DTO mapped through DtoMapper on 200.
     */
    @Override
    public DuoSignedRequestResponse getDuoSignedRequest() {
        DuoSignedRequestResponse resp = new DuoSignedRequestResponse();

        String endpoint = "/user/duo/signed_request";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);
        Log.d(TAG, url);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());
        }
        catch (ProtocolException pe) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        // Execute
        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);

            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);

            if (resp.getHttpCode() == HttpURLConnection.HTTP_OK) {
                Log.d(TAG, resp.getBodyRaw());

                DuoSignedRequestDto dto = this.httpHelper.getObjectMapper().readValue(resp.getBodyRaw(), DuoSignedRequestDto.class);
                resp.setSignedRequest(DtoMapper.map(dto));

            }
            else {
                this.httpHelper.setErrorResponse(resp);
            }

        } catch (IOException e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
        }

        return resp;
    }

    /**
     * Parses a 200 body as a JSON array of strings. Each one is appended, in server order and with
     * duplicates kept, to the response's kerb list with the flag set to false; an empty array
     * leaves the list empty.
     */
    @Override
    public KerbResponse getKerbSuggestions() {
        KerbResponse response = new KerbResponse();

        String endpoint = "/register/kerb/suggest";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);
        Log.d(TAG, url);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());
        }
        catch (ProtocolException pe) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Execute
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // The collection type gives the mapper the element type, which a bare List.class
                // cannot carry because of erasure; a body of ["a","b"] yields two list items.
                List<String> kerbNames = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, String.class));
                for (String k : kerbNames) {
                    response.getKerbs().add(new KerbListItem(k, false));
                }
            }
            else {
                this.httpHelper.setErrorResponse(response);
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * POSTs the requested name and treats 201 Created as the accepted outcome; any other code, 200
     * included, is passed to setErrorResponse.
     */
    @Override
    public KerberosCreateResponse createKerberos(KrbCreate k) {

        KerberosCreateResponse response = new KerberosCreateResponse();

        String endpoint = "/register/kerb";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());

        }
        catch (ProtocolException pe) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Select the JSON payload
        KrbCreateDto krbCreateDto = new KrbCreateDto();
        // The payload carries the name alone; nothing else from KrbCreate is sent.
        krbCreateDto.setKrbName(k.getKrbName());

        // Serialize and send
        try {
            // outputObject serializes and writes the body. When it reports false, the method
            // returns ERROR before getResponseCode is called, so no HTTP code or body is recorded.
            boolean writeStatus = this.httpHelper.outputObject(conn, krbCreateDto);
            if (!writeStatus) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            // Execute
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);

            // The success flag and message come from the server's body, so a 201 reply can still
            // carry success false.
            if (response.getHttpCode() == HttpURLConnection.HTTP_CREATED) {
                KrbCreateResponseDto createResponseDto = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), KrbCreateResponseDto.class);
                response.setMessage(createResponseDto.getMessage());
                response.setSuccess(createResponseDto.isSuccess());
            }
            else {
                this.httpHelper.setErrorResponse(response);
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            // Returning here skips the verbose log below, which is written only after a response
            // was read and handled.
            return response;
        }

        Log.v(TAG, response.toString());
        return response;
    }

    /**
     * Sends the password as a JSON body and expects 201 Created. Unlike the other POSTs, it parses
     * the body into the message for every status code. A JSON error reply keeps its message, while
     * a body that does not parse ends as CONNECTION_ERROR.
     */
    @Override
    public PasswordSetResponse setPassword(String password) {
        PasswordSetResponse response = new PasswordSetResponse();

        String endpoint = "/register/password";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());

        }
        catch (ProtocolException pe) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Select the JSON payload
        PasswordRequestDto passRequestDto = new PasswordRequestDto();
        passRequestDto.setPassword(password);

        // Serialize and send
        try {
            boolean writeStatus = this.httpHelper.outputObject(conn, passRequestDto);
            if (!writeStatus) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            // Execute
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);

            PasswordSetResponseDto passSetResponseDto = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), PasswordSetResponseDto.class);
            response.setMessage(passSetResponseDto.getMessage());

            // The code check comes after parsing, so setErrorResponse runs only when the body
            // parsed; the message stays set either way.
            if (response.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                this.httpHelper.setErrorResponse(response);
            }


        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        Log.v(TAG, response.toString());
        return response;
    }

    /**
     * Posts the raw image bytes as the whole body instead of going through outputObject. It sets
     * the status from the code itself: SUCCESS only on 200, ERROR otherwise. Any exception raised
     * while sending is caught and reported as ERROR with its message.
     */
    @Override
    public ApiResponseBase uploadPhoto(byte[] uploadBytes) {
        ApiResponseBase response = new ApiResponseBase();
        String endpoint = "/register/picture";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());

            // Raw image body, no caching
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setUseCaches(false);
            // Output has to be enabled before getOutputStream is called below; the headers mark
            // the body as an uncached image.
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "image/*");
        }
        catch (ProtocolException pe) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Send the data as a file stream
        DataOutputStream request;
        try {
            // uploadBytes.length is read first, so a null array throws NullPointerException here
            // and ends in the generic catch as ERROR.
            Log.d(TAG, "Uploading picture of size " + uploadBytes.length + " bytes");

            request = new DataOutputStream(conn.getOutputStream());
            // Closing in finally releases the stream even when the write fails, and closing it
            // finishes the request body before the response code is asked for.
            try {
                request.write(uploadBytes);
                request.flush();
            } finally {
                request.close();
            }

            // Status is chosen before the body is read: a 401 reply gives ERROR with httpCode 401
            // and the server's text in bodyRaw.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                response.setStatus(ApiResponseStatus.SUCCESS);
            }
            else {
                response.setStatus(ApiResponseStatus.ERROR);
            }

            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);
        }
        catch (Exception e) {
            Log.e(TAG, "Exception while uploading photo", e);
            response.setStatus(ApiResponseStatus.ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Downloads the stored picture with a plain URLConnection instead of HttpHelper, so no HTTP
     * code is recorded and no refreshed token header is read. For an HTTP URL, getInputStream
     * throws an IOException on an error status, which becomes CONNECTION_ERROR; otherwise the full
     * body becomes the photo bytes.
     */
    @Override
    public PhotoResponse getCurrentPhoto() {
        PhotoResponse response = new PhotoResponse();

        String endpoint = "/register/picture";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);

        // Setup
        URLConnection conn;
        try {
            conn = new URL(url).openConnection();

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());
        }
        catch (Exception pe) {
            // Setup catches any Exception, such as a malformed URL from a bad base setting, and
            // keeps the exception itself as error detail along with its message.
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            response.setErrorDetail(pe);
            response.setErrorMessage(pe.getMessage());
            return response;
        }

        // Retrieve the bytes via an input stream
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);

            InputStream in = conn.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The body is copied in chunks of at most 4096 bytes until read returns -1; a
            // 10000-byte image takes at least three reads, such as 4096, 4096 and 1808.
            byte[] buf = new byte[4096];
            int len;
            try {
                while ((len = in.read(buf)) != -1) {
                    baos.write(buf, 0, len);
                }
            } finally {
                // The input stream is closed even if a read fails; closing the
                // ByteArrayOutputStream afterwards does not affect the bytes toByteArray returns.
                in.close();
            }
            baos.close();

            response.setPhoto(baos.toByteArray());

        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * POSTs a fixed platform value, so it needs no caller input, and on 200 maps the enrollment
     * DTO through DtoMapper. As in createKerberos, a failed body write returns ERROR without an
     * HTTP code.
     */
    @Override
    public DuoEnrollResponseResponse duoEnroll() {
        DuoEnrollResponseResponse response = new DuoEnrollResponseResponse();
        String endpoint = "/register/duo/enroll";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());
        }
        catch (ProtocolException pe) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Select the JSON payload
        DuoEnrollRequestDto duoEnrollRequestDto = new DuoEnrollRequestDto();
        // The platform string is a literal sent unchanged on every call.
        duoEnrollRequestDto.setPlatform("google android");

        // Serialize and send
        try {
            boolean writeStatus = this.httpHelper.outputObject(conn, duoEnrollRequestDto);
            if (!writeStatus) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            // Execute
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                Log.d(TAG, "Duo enroll response received");

                DuoEnrollResponseDto enrollResponseDto = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), DuoEnrollResponseDto.class);
                response.setEnrollResponse(DtoMapper.map(enrollResponseDto));
            }
            else {
                this.httpHelper.setErrorResponse(response);
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        return response;
    }

    /**
     * Posts the mitId to the test reset endpoint and reads no fields from the reply. Success is
     * judged only by HTTP 200, and the raw body stays in bodyRaw.
     */
    @Override
    public ApiResponseBase resetUser(String mitId) {
        ApiResponseBase response = new ApiResponseBase();

        String endpoint = "/test/reset";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());

        }
        catch (ProtocolException pe) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Select the JSON payload
        ResetDto dto = new ResetDto();
        dto.setMitId(mitId);

        // Serialize and send
        try {
            boolean writeStatus = this.httpHelper.outputObject(conn, dto);
            if (!writeStatus) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            // Execute
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);

            // Any code other than 200, including 201 or 204, is handed to setErrorResponse.
            if (response.getHttpCode() != HttpURLConnection.HTTP_OK) {
                this.httpHelper.setErrorResponse(response);
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        Log.v(TAG, response.toString());
        return response;
    }

    /**
     * Fetches a JSON array of text entries and converts it with DtoMapper.mapFromTextDto.
     */
    @Override
    public TextResponse getTexts() {

        TextResponse response = new TextResponse();
        String endpoint = "/register/text";
        String url = String.format("%s%s%s", this.settings.getBaseUrl(), this.basePath, endpoint);
        Log.d(TAG, url);

        // Setup
        HttpURLConnection conn;
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");

            // Add the auth header
            conn.setRequestProperty("Authorization", this.settings.getAccessToken());
        }
        catch (ProtocolException pe) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Execute
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(this.httpHelper.getResponseText(conn));

            // Check for updated auth header
            Map<String, List<String>> headers = conn.getHeaderFields();
            this.checkRefreshAuth(headers);

            // The body is logged before the code is checked, so error replies are logged as well.
            Log.d(TAG, "Texts: " + response.getBodyRaw());

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<TextDto> textDto = this.httpHelper.getObjectMapper().readValue(response.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, TextDto.class));
                response.setTexts(DtoMapper.mapFromTextDto(textDto));
            }
            else {
                this.httpHelper.setErrorResponse(response);
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    // Store a refreshed access token if the server sent one
    private void checkRefreshAuth(Map<String, List<String>> headers) {
        // HttpURLConnection keeps each header's values in a list, and only the first value is
        // stored. An absent or empty list leaves the current token in place. The key is looked up
        // exactly as spelled here.
        if (headers.get("x-authorization-refresh") != null &&
                headers.get("x-authorization-refresh").size() > 0) {
            settings.saveAccessToken(headers.get("x-authorization-refresh").get(0));
        }
    }
}
