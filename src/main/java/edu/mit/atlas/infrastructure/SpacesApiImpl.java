/*
 * Calls a remote spaces service over HTTP to list spaces and schedules, to create, update, list,
 * summarize and delete reservations, and to query failover. Each public method builds a URL from
 * the settings base URL, the constructor's base path and a fixed resource name. It opens a
 * connection through HttpHelper with the stored access token as Authorization, then records the
 * HTTP code and raw body on a fresh response object. On the expected status a JSON body, if any,
 * is mapped through SpacesDtoMapper. On any other status HttpHelper fills in error details, and if
 * they mark the token expired, updateAccessToken refreshes the tokens through Cognito and the
 * method calls itself again with the same arguments.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.spaces.Reserve;
import edu.mit.atlas.domain.covid19.spaces.ReserveResponse;
import edu.mit.atlas.domain.covid19.spaces.ReserveSummaryResponse;
import edu.mit.atlas.domain.covid19.spaces.ScheduleResponse;
import edu.mit.atlas.domain.covid19.spaces.SpaceResponse;
import edu.mit.atlas.domain.covid19.spaces.SpacesApi;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.presentation.dto.mappers.SpacesDtoMapper;
import edu.mit.atlas.presentation.dto.spaces.ReserveDto;
import edu.mit.atlas.presentation.dto.spaces.ReserveSummaryDto;
import edu.mit.atlas.presentation.dto.spaces.ScheduleDto;
import edu.mit.atlas.presentation.dto.spaces.SpaceDto;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Date;
import java.util.List;

/**
 * No field is reassigned after construction. The only mutable state the methods share is the token
 * pair held by settingService, which updateAccessToken rewrites and every request reads.
 */
public class SpacesApiImpl implements SpacesApi {

    private static final String TAG = SpacesApiImpl.class.getName();

    private final Context ctx;
    private final CognitoHttp cognitoHttp;

    private Settings settingService;
    private Covid19Settings covid19Settings;
    /**
     * Inserted between the base URL and each resource name with no separator added, so it must
     * carry its own slashes. For example, a base path of "spaces/" yields ".../spaces/reserve".
     */
    private final String basePath;


    private HttpHelper httpHelper;

    /**
     * Creates its own Cognito client and gives HttpHelper null instead of the context. The context
     * is still used for Covid19SettingsImpl and for loading the app config during token refresh.
     */
    public SpacesApiImpl(Settings settings, String base, Context context) {
        this.basePath = base;
        this.settingService = settings;
        this.covid19Settings = new Covid19SettingsImpl(context);
        this.ctx = context;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Wired the same way as the other constructor, but takes the Cognito client from the caller
     * and passes the context to HttpHelper.
     */
    public SpacesApiImpl(Settings settings, String base, Context context, CognitoHttp cognitoHttp) {
        this.basePath = base;
        this.settingService = settings;
        this.covid19Settings = new Covid19SettingsImpl(context);
        this.ctx = context;
        this.httpHelper = new HttpHelper(context);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Fetches spaces, optionally filtered by a start date. It expects exactly 200 with a JSON
     * array, which is mapped into domain spaces on the response.
     */
    @Override
    public SpaceResponse getSpaces(Date dateFrom) {
        SpaceResponse response = new SpaceResponse();

        String path = settingService.getBaseUrl() + this.basePath + "space";

        // A null date sends the request with no query string at all.
        if (dateFrom != null) {
            String text = DateHelper.STANDARD_DATE.format(dateFrom);
            path += "?date_from=" + text;
        }


        HttpURLConnection conn = null;
        // If opening the connection throws ProtocolException, the method returns at once with only
        // the protocol-error status set, and with no HTTP code or body.
        try {
            conn = httpHelper.getHttpConnection(path, "GET");
            // The access token is read from settings on every call, which is how a retry after
            // updateAccessToken picks up the refreshed value.
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // SUCCESS here only means the exchange completed, so callers must also check the HTTP
            // code. If reading the code or body throws, the catch below replaces this status with
            // CONNECTION_ERROR.
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Only exactly 200 counts as success; any other code, including another 2xx, takes the
            // error path.
            if (response.getHttpCode() == 200) {

                // The type factory builds a List of SpaceDto type because generic arguments are
                // erased at runtime. A parse failure lands in the catch as CONNECTION_ERROR with
                // the parser's message.
                List<SpaceDto> spaces = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                List.class, SpaceDto.class));

                response.setSpaces(SpacesDtoMapper.mapFromSpaceDto(spaces));
            } else {
                // Must run before the expiry check, because isTokenExpired reads the error fields
                // this call fills in.
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // updateAccessToken can throw IOException, which the catch below turns into
                    // CONNECTION_ERROR.
                    boolean isNowUpdated = this.updateAccessToken();

                    // If the refresh fails, control falls through and the error response from this
                    // attempt is returned as it is.
                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.getSpaces(dateFrom);
                    }
                }
            }

        } catch (Exception ex) {
            // Catches every exception, so mapping failures are also reported as connection errors
            // carrying the exception message.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    /**
     * Fetches schedule entries for one space. The guid is concatenated into the query as given, so
     * it must already be URL-safe; a null guid becomes the text "null".
     */
    @Override
    public ScheduleResponse getSchedule(String spaceGuid, Date dateFrom, Date scheduleDate) {
        ScheduleResponse response = new ScheduleResponse();

        // space_guid always opens the query string, so the optional parameters below are joined
        // with "&". With both dates null the path ends in "schedule?space_guid=" followed by the
        // guid.
        String path = settingService.getBaseUrl() + this.basePath + "schedule?space_guid="+spaceGuid;

        if (dateFrom != null) {
            String text = DateHelper.STANDARD_DATE.format(dateFrom);
            path += "&date_from=" + text;
        }

        if (scheduleDate != null) {
            // The schedule date is formatted with STANDARD_TIME rather than the STANDARD_DATE
            // pattern used for date_from.
            String text = DateHelper.STANDARD_TIME.format(scheduleDate);
            path += "&schedule_time=" + text;
        }

        Log.d(TAG, "getSchedule: " + path);

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {

                List<ScheduleDto> schedules = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                List.class, ScheduleDto.class));

                response.setSchedules(SpacesDtoMapper.mapFromScheduleDto(schedules));
            } else {
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        return this.getSchedule(spaceGuid, dateFrom, scheduleDate);
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }


    /**
     * Posts a new reservation and expects 201. No body is parsed on success, so the caller gets
     * only the status, the code and the raw body.
     */
    @Override
    public ApiResponseBase makeReservation(Reserve reserve) {
        ApiResponseBase response = new ApiResponseBase();

        String path = settingService.getBaseUrl() + this.basePath + "reserve";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // The domain reservation is mapped to its DTO after the connection is open and before
        // anything is written.
        ReserveDto reqDto = SpacesDtoMapper.map(reserve);

        try {
            // The body has to be written before getResponseCode, because reading the code sends
            // the request and the output stream can no longer be used.
            boolean isSuccess = httpHelper.outputObject(conn, reqDto);

            // A failed write returns ERROR with no HTTP code and no token-refresh attempt.
            if (!isSuccess) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Any code other than 201 is an error here, including 200.
            if (response.getHttpCode() != 201) {
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    // The retry repeats the whole POST with the same reservation on a new
                    // connection.
                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.makeReservation(reserve);
                    }
                }
            }

        } catch (IOException ex) {
            // Only IOException is caught here, unlike the read methods, which catch every
            // Exception; runtime exceptions from mapping or writing propagate to the caller.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    /**
     * Sends the reservation with PUT to the same "reserve" path that makeReservation posts to, and
     * expects 200 rather than 201.
     */
    @Override
    public ApiResponseBase updateReservation(Reserve reserve) {
        ApiResponseBase response = new ApiResponseBase();

        String path = settingService.getBaseUrl() + this.basePath + "reserve";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        ReserveDto reqDto = SpacesDtoMapper.map(reserve);

        try {

            // The DTO's toString is logged before the body is written.
            Log.d(TAG, "Update reservation body: " + reqDto.toString());
            boolean isSuccess = httpHelper.outputObject(conn, reqDto);

            if (!isSuccess) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() != 200) {
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.updateReservation(reserve);
                    }
                }
            }

        } catch (IOException ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }


        /**
         * Lists reservations, expecting exactly 200 and a JSON array of ReserveDto.
         */
        @Override
    public ReserveResponse getReservations(Date dateFrom) {
        ReserveResponse response = new ReserveResponse();

        String path = settingService.getBaseUrl() + this.basePath + "reserve";

        if (dateFrom != null) {
            // date_from is formatted with SHORT_MONTH_DAY_YEAR here, while getSpaces and
            // getSchedule use STANDARD_DATE for the parameter of the same name.
            String text = DateHelper.SHORT_MONTH_DAY_YEAR.format(dateFrom);
            path += "?date_from=" + text;
        }

        HttpURLConnection conn = null;
        try {
            Log.d(TAG, "getReservations " + path);
            conn = httpHelper.getHttpConnection(path, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {

                List<ReserveDto> reserves = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                        List.class, ReserveDto.class));

                response.setReservationList(SpacesDtoMapper.mapFromReserveDto(reserves));
            } else {
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.getReservations(dateFrom);
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    /**
     * Reads "reserve/current". The body is parsed as a list, so the current reservation arrives as
     * a list of zero or more entries.
     */
    @Override
    public ReserveResponse getCurrentReservation() {
        ReserveResponse response = new ReserveResponse();

        String path = settingService.getBaseUrl() + this.basePath + "reserve/current";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {

                List<ReserveDto> reserves = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                        List.class, ReserveDto.class));

                response.setReservationList(SpacesDtoMapper.mapFromReserveDto(reserves));
            } else {
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {

                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.getCurrentReservation();
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    @Override
    public ReserveSummaryResponse getReservationSummary() {
        ReserveSummaryResponse response = new ReserveSummaryResponse();

        String path = settingService.getBaseUrl() + this.basePath + "reserve/summary";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {

                // Unlike the other reads, the body is a single JSON object bound directly to
                // ReserveSummaryDto, so no collection type is built.
                ReserveSummaryDto summaryDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        ReserveSummaryDto.class);

                response.setSummary(SpacesDtoMapper.map(summaryDto));
            } else {
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {

                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.getReservationSummary();
                    }
                }
            }

        } catch (Exception ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    /**
     * Deletes by guid, passed as the reserve_guid query parameter, and treats only 204 as success.
     * The response body is still read and stored.
     */
    @Override
    public ApiResponseBase deleteReservation(String reserve_guid) {
        ApiResponseBase response = new ApiResponseBase();

        // The guid is appended without encoding. An empty guid yields a path ending in
        // "reserve_guid=", and a null one appends the text "null".
        String path = settingService.getBaseUrl() + this.basePath + "reserve?reserve_guid=";
        path += reserve_guid;

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());

        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        Log.d(TAG, "deleteReservation DELETE: " + path);

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() != 204) {
                httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {

                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.deleteReservation(reserve_guid);
                    }
                }
            }


        } catch (IOException ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

    /**
     * update access token
     * @return true if the new auth access token is updated
     *          otherwise, false
     */
    private boolean updateAccessToken() throws IOException {

        // Returns false when the stored refresh token is empty, when Cognito returns no token, or
        // when the token reports an error. Only a usable token overwrites the stored access and id
        // tokens; the refresh token itself is left as stored.
        boolean result = false;
        String refreshToken = settingService.getAuthRefreshToken();

        /* 1. get cognito token */
        if (!refreshToken.isEmpty()) {
            // The Cognito request uses the singleton URL factory, the refresh-token path, POST,
            // and the app config loaded with this instance's context.
            CognitoURLFactory urlFactory = CognitoURLFactory.getInstance();
            AppSettings settings = AppSettings.getInstance();

            /* make a token request to Cognito */
            CognitoTokenResponse token = cognitoHttp.tokenRefresh(urlFactory.newCognitoRequest(
                    CognitoPathType.TOKEN_REFRESH, HttpVerb.POST,
                    settings.getAppConfig(ctx)), refreshToken);

            if (token != null) {
                if (token.isError()) {
                    return false;
                }

                // The tokens are saved before true is returned because callers retry straight away
                // and re-read the access token from settings.
                settingService.saveAuthAccessCode(token.getAccessToken());
                settingService.saveAuthIdToken(token.getIdToken());
                result = true;
            }
        }

        return result;
    }

    /**
     * Queries the failover endpoint and treats only 200 as success. The body is not parsed, so
     * callers read only the status, the code and the raw body.
     */
    @Override
    public ApiResponseBase getFailover() {
        ApiResponseBase response = new ApiResponseBase();

        String path = settingService.getBaseUrl() + this.basePath + "failover";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(path, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException ex) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());

            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() != 200) {
                 httpHelper.setErrorResponse(response);

                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean isNowUpdated = this.updateAccessToken();

                    if (isNowUpdated) {
                        Log.d(TAG, "update access token success.");
                        /* we can try request again with new auth access token */
                        return this.getFailover();
                    }
                }
            }

        } catch (Exception ex) {
            // The only method in this class that also logs the caught exception with its stack
            // trace.
            Log.e(TAG, "Exception", ex);
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
        }

        return response;
    }

}
