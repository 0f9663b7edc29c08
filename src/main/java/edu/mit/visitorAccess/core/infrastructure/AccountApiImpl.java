/*
 * Runs two authenticated GET calls against the account service under the configured base URL: a
 * user-profile search by free text and a profile-picture lookup. Each call returns a response
 * object and never throws. Both methods follow the same order: build the URL from Settings and
 * open the connection through HttpHelper with the stored auth code as the Authorization header.
 * They then read the status code and body, save any refreshed token from the headers into
 * Settings, and on HTTP 200 parse the JSON with Jackson and map the DTO to domain objects. Any
 * other status goes to HttpHelper for error details.
 */
package edu.mit.visitorAccess.core.infrastructure;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import edu.mit.visitorAccess.core.domain.ProfilePicResponse;
import edu.mit.visitorAccess.core.domain.Settings;
import edu.mit.visitorAccess.core.domain.UserProfileResponse;
import edu.mit.visitorAccess.core.domain.api.AccountApi;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.domain.api.HttpHelper;
import edu.mit.visitorAccess.core.presentation.dto.ProfilePicDto;
import edu.mit.visitorAccess.core.presentation.dto.SearchDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.ProfilePicMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.UserProfileDtoListMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.List;
import java.util.Map;

public class AccountApiImpl implements AccountApi {

    private  static final String TAG =  AccountApiImpl.class.getCanonicalName();
    private final HttpHelper httpHelper;
    private final Context ctx;
    private final Settings settings;
    /**
     * Joined directly after the base URL, so a base URL without a trailing slash gives base +
     * "/account-v1/user/search?..."; a trailing slash there would produce a double slash.
     */
    private final String basePath = "/account-v1";

    public AccountApiImpl(Context ctx, Settings settings) {
        this.ctx = ctx;
        httpHelper = new HttpHelper(ctx);
        this.settings = settings;
    }

    // The server may hand back a refreshed access token in a response header.
    private void checkRefreshAuth(Map<String, List<String>> headers) {
        // The null check and the size check guard against a missing header and an empty value
        // list; only the first value is stored, and the token is not changed when the header is
        // absent.
        if (headers.get("x-authorization-refresh") != null && headers.get("x-authorization-refresh").size() > 0) {
            settings.saveAccessToken( headers.get("x-authorization-refresh").get(0) );
        }
    }

    @Override
    public UserProfileResponse getUserProfiles(String name) {
        final UserProfileResponse resp = new UserProfileResponse();

        HttpURLConnection conn;
        // Uri.encode percent-encodes the query text, so a search for "Ann Lee" is sent as
        // search=Ann%20Lee and characters such as & cannot split the query string.
        String url = String.format("%s%s/user/search?search=%s", settings.getBaseUrl(), basePath, Uri.encode(name));
        Log.d(TAG, url);
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            // Only a ProtocolException from opening the connection is caught here; it ends the
            // call with a protocol-error status and no HTTP code.
            conn.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }
        try {
            // SUCCESS here means only that the exchange itself completed; the HTTP code tells
            // callers whether the server accepted the request, and the IOException handler below
            // overwrites this status.
            resp.setStatus(ApiResponseStatus.SUCCESS);
            // getResponseCode is what actually sends the request, so connection failures surface
            // at this line as an IOException.
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));
            checkRefreshAuth(conn.getHeaderFields());
            if (resp.getHttpCode() == HttpURLConnection.HTTP_OK) {
                Log.d(TAG, resp.getBodyRaw());
                // Jackson's parse exceptions extend IOException, so a malformed 200 body is
                // reported as CONNECTION_ERROR with the parser's message, not as an HTTP error.
                SearchDto searchDto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(), SearchDto.class);
                resp.setUserProfiles(UserProfileDtoListMapper.mapTo(searchDto.getProfiles()));
            } else {
                httpHelper.setErrorResponse(resp);
            }

        } catch (IOException e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }
        Log.d(TAG, "Response populated");
        return resp;
    }

    @Override
    public ProfilePicResponse getProfilePic(String name) {
        final ProfilePicResponse resp = new ProfilePicResponse();
        HttpURLConnection conn;
        // The name is inserted without encoding, unlike the search query above, so callers pass a
        // value that is already safe inside a URL query.
        String url = String.format("%s%s/user/picture?krbName=%s", settings.getBaseUrl(), basePath, name);
        Log.d(TAG, url);
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }
        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));
            checkRefreshAuth(conn.getHeaderFields());
            if (resp.getHttpCode() == HttpURLConnection.HTTP_OK) {
                Log.d(TAG, resp.getBodyRaw());
                // Same parse path as the search: a bad JSON body falls into the IOException
                // handler and yields CONNECTION_ERROR.
                ProfilePicDto profilePicDto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(), ProfilePicDto.class);
                resp.setProfilePic(ProfilePicMapper.map(profilePicDto));
            } else {
                httpHelper.setErrorResponse(resp);
            }

        } catch (IOException e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }
        return resp;
    }
}
