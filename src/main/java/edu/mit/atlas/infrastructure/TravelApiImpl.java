/*
 * Implements the travel API client on top of HttpURLConnection. Most public methods follow one
 * pattern: build a URL from settingService's base URL, basePath and a resource path; open a
 * connection through httpHelper with the stored access token in the Authorization header;
 * optionally write a JSON body; then record the status code and raw body on a response object.
 * Accepted replies are parsed into DTOs with httpHelper's ObjectMapper and converted by
 * TravelDtoMapper, while other codes go to httpHelper.setErrorResponse. When that marks the token
 * expired, updateAccessToken refreshes it through cognitoHttp, saves the new tokens in
 * settingService, and the method calls itself again so the new token is read. Image upload and
 * download skip httpHelper and send no Authorization header.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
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
import edu.mit.atlas.domain.covid19.travel.TravelProfile;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.domain.travel.HighRiskTravel;
import edu.mit.atlas.domain.travel.HighRiskTravelResponse;
import edu.mit.atlas.domain.travel.TravelAirlinesResponse;
import edu.mit.atlas.domain.travel.TravelAirportsResponse;
import edu.mit.atlas.domain.travel.TravelApi;
import edu.mit.atlas.domain.travel.TravelCitiesResponse;
import edu.mit.atlas.domain.travel.TravelContact;
import edu.mit.atlas.domain.travel.TravelContactResponse;
import edu.mit.atlas.domain.travel.TravelContactsResponse;
import edu.mit.atlas.domain.travel.TravelCountriesResponse;
import edu.mit.atlas.domain.travel.TravelImageResponse;
import edu.mit.atlas.domain.travel.TravelPassportDetails;
import edu.mit.atlas.domain.travel.TravelPassportDetailsResponse;
import edu.mit.atlas.domain.travel.TravelPersonResponse;
import edu.mit.atlas.domain.travel.TravelProfileResponse;
import edu.mit.atlas.domain.travel.TravelProgramResponse;
import edu.mit.atlas.domain.travel.TravelProgress;
import edu.mit.atlas.domain.travel.TravelProgressResponse;
import edu.mit.atlas.domain.travel.TravelRailwaysResponse;
import edu.mit.atlas.domain.travel.TravelSegment;
import edu.mit.atlas.domain.travel.TravelSegmentResponse;
import edu.mit.atlas.domain.travel.TravelStatesResponse;
import edu.mit.atlas.domain.travel.TravelStationsResponse;
import edu.mit.atlas.domain.travel.TravelStatusResponse;
import edu.mit.atlas.domain.travel.TravelTextsResponse;
import edu.mit.atlas.domain.travel.TravelTrainingResponse;
import edu.mit.atlas.domain.travel.TravelTrip;
import edu.mit.atlas.domain.travel.TravelTripResponse;
import edu.mit.atlas.domain.travel.TravelTripsResponse;
import edu.mit.atlas.domain.travel.TravelVaccinationResponse;
import edu.mit.atlas.domain.travel.TravelVisaDetails;
import edu.mit.atlas.domain.travel.TravelVisaDetailsResponse;
import edu.mit.atlas.presentation.dto.mappers.TravelDtoMapper;
import edu.mit.atlas.presentation.dto.travel.HighRiskTravelDto;
import edu.mit.atlas.presentation.dto.travel.TravelAirlinesDto;
import edu.mit.atlas.presentation.dto.travel.TravelAirportsDto;
import edu.mit.atlas.presentation.dto.travel.TravelCitiesDto;
import edu.mit.atlas.presentation.dto.travel.TravelContactDto;
import edu.mit.atlas.presentation.dto.travel.TravelContactsDto;
import edu.mit.atlas.presentation.dto.travel.TravelCountriesDto;
import edu.mit.atlas.presentation.dto.travel.TravelPassportDto;
import edu.mit.atlas.presentation.dto.travel.TravelPersonDto;
import edu.mit.atlas.presentation.dto.travel.TravelProfileDto;
import edu.mit.atlas.presentation.dto.travel.TravelProgramDto;
import edu.mit.atlas.presentation.dto.travel.TravelProgressDto;
import edu.mit.atlas.presentation.dto.travel.TravelRailwaysDto;
import edu.mit.atlas.presentation.dto.travel.TravelSegmentDto;
import edu.mit.atlas.presentation.dto.travel.TravelStatesDto;
import edu.mit.atlas.presentation.dto.travel.TravelStationsDto;
import edu.mit.atlas.presentation.dto.travel.TravelTrainingDto;
import edu.mit.atlas.presentation.dto.travel.TravelTripDto;
import edu.mit.atlas.presentation.dto.travel.TravelTripsDto;
import edu.mit.atlas.presentation.dto.travel.TravelVaccinationDto;
import edu.mit.atlas.presentation.dto.travel.TravelVisaDto;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Each network call here blocks until the server answers, so callers must run it off the Android
 * main thread, where the platform rejects network access. Failures are reported through the
 * returned object's status rather than thrown. The exception is the write methods: their catch
 * covers only IOException, so runtime exceptions raised while mapping reach the caller.
 */
public class TravelApiImpl implements TravelApi {

    /**
     * Log tag for every log call in this class; it is the fully qualified class name, so log
     * filters must match the whole package prefix.
     */
    private static final String TAG = TravelApiImpl.class.getName();

    /**
     * Supplies the shared HTTP steps used throughout: opening a configured connection, writing a
     * JSON body, reading the reply as text, filling error details on a response, and providing the
     * ObjectMapper that parses replies.
     */
    private HttpHelper httpHelper;
    /**
     * Path segment placed between the base URL and each resource name. The base URL is fetched
     * from settingService on every call, so a changed base URL applies to the next request without
     * rebuilding this object.
     */
    private final String basePath;
    /**
     * Token-refresh client; updateAccessToken is its only caller.
     */
    private final CognitoHttp cognitoHttp;
    /**
     * Source of the base URL, the access token and the refresh token, and the sink for refreshed
     * tokens. Each request reads the access token from here at the moment its connection is built,
     * which is what lets a retried call pick up a token saved by updateAccessToken.
     */
    private Settings settingService;
    /**
     * Given to HttpHelper by the second constructor and used by updateAccessToken to load the app
     * configuration for the refresh request.
     */
    private final Context ctx;
    /**
     * Used only by handleAccentsOutputObject. All other serialization and parsing go through
     * httpHelper's mapper.
     */
    private ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Builds HttpHelper with a null argument and creates its own CognitoHttpImpl for token
     * refreshes; ctx is still stored because updateAccessToken needs it.
     */
    public TravelApiImpl(Settings settingService, String basePath, Context ctx) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Same wiring as the other constructor, except that HttpHelper receives the context and the
     * refresh client is supplied by the caller, so a different CognitoHttp can be plugged in.
     */
    public TravelApiImpl(Settings settingService, String basePath, Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Fetches one program by id with GET and converts the TravelProgramDto body into the domain
     * program. Only 200 counts as success. Any other code goes to setErrorResponse, and an expired
     * token leads to a refresh followed by a fresh call with the same id.
     */
    @Override
    public TravelProgramResponse getProgram(String programId) {

        TravelProgramResponse resp = new TravelProgramResponse();

        // basePath is joined directly to the resource, so it must end with a separator. For
        // example, basePath "travel/" and programId "42" give ".../travel/programs/42". Path and
        // query values are appended unencoded throughout, so callers must pass values that are
        // already valid in a URL.
        String url = settingService.getBaseUrl() + basePath + "programs/" + programId;
        HttpURLConnection conn = null;

        try {
            // Only ProtocolException is guarded here; HttpURLConnection.setRequestMethod throws it
            // for an invalid method name. In that case no request is sent and the response carries
            // HTTP_PROTOCOL_ERROR with no HTTP code.
            conn = httpHelper.getHttpConnection(url, "GET");
            // The header value is the stored token exactly as saved; no scheme prefix is added
            // here. Request properties must be set before the connection opens, which
            // getResponseCode does below.
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            // SUCCESS is set before any network I/O and only records that an HTTP exchange
            // completed. Callers must also check the HTTP code: a 404 reply keeps SUCCESS here
            // unless setErrorResponse changes the status.
            resp.setStatus(ApiResponseStatus.SUCCESS);
            // getResponseCode sends the request and blocks until the status line arrives. If it
            // throws IOException, the catch below overwrites the status with CONNECTION_ERROR.
            resp.setHttpCode(conn.getResponseCode());
            // The whole body is stored as text before any parsing, so it stays on the response for
            // inspection when the code is not 200 or when parsing fails.
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                // The body is first parsed into the transport DTO and then mapped to the domain
                // type, which keeps the wire format apart from what the response exposes to
                // callers.
                TravelProgramDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelProgramDto.class));
                // The mapped program is the only payload set on success; status and code were
                // already recorded above.
                resp.setProgram(TravelDtoMapper.map(result));

            } else {
                // setErrorResponse records the server's error on resp. isTokenExpired is read from
                // resp afterwards, so the two calls must stay in this order.
                httpHelper.setErrorResponse(resp);
                // Only an expired-token error triggers a refresh; any other error code is returned
                // to the caller as is.
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // After a successful refresh, getProgram re-enters with the same id, builds a
                    // new connection and reads the newly saved access token. If the refresh
                    // returns false, the original error response is returned.
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getProgram(programId); //recurse
                    }
                }
            }

        } catch (Exception e) {
            // Catching Exception instead of IOException also turns runtime failures during parsing
            // or mapping into CONNECTION_ERROR with the exception's message. Jackson parse errors
            // are IOExceptions, so they land here too.
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    @Override
    public TravelContactResponse addOrUpdateContact(TravelContact contact, boolean isNew) {
        // Adding and updating a travel contact use the same endpoint,
        // so the isNew parameter is ignored
        return addContact(contact);
    }

    /**
     * Posts the contact as JSON to the contacts endpoint and accepts 200 or 201, reading the
     * stored contact back from the reply. A retry calls addContact again, so the DTO mapping and
     * the body write are repeated on each attempt.
     */
    private TravelContactResponse addContact(TravelContact contact) {

        TravelContactResponse resp = new TravelContactResponse();
        String url = settingService.getBaseUrl() + basePath + "contacts";
        HttpURLConnection conn;

        try {
            // The POST connection must be fully configured, including the Authorization header,
            // before outputObject opens its output stream; headers cannot change after that.
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelContactDto dto = TravelDtoMapper.map(contact);
        try {
            // A false return from outputObject means the body was not written. It maps to ERROR,
            // and no reply is read from the connection.
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            // Calling getResponseCode after the body write finishes the request and waits for the
            // server's reply.
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // Either 200 or 201 means the contact was stored. For example, a 201 with a contact
            // body sets resp's contact, while a 400 goes to the error branch.
            if (resp.getHttpCode() == 200 || resp.getHttpCode() == 201) {
                TravelContactDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelContactDto.class));
                TravelContact d = TravelDtoMapper.map(result);
                resp.setContact(d);
            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry repeats the whole POST, body included, with the refreshed
                        // token.
                        return addContact(contact);
                    }
                }
            }

        } catch (IOException ex) {
            // Only IOException reaches this handler, so a runtime exception thrown while mapping
            // the reply escapes to the caller instead of becoming a status.
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        return resp;
    }

    @Override
    public TravelStatusResponse getStatus() {
        return null;
    }

    @Override
    public TravelTextsResponse getTexts() {
        return null;
    }

    /**
     * Lists contacts filtered by contactType and tripId, both sent as query parameters. For
     * example, type X and trip 7 request contacts?contactType=X&tripId=7. A null argument becomes
     * the literal text null in the query, because Java string concatenation renders null that way.
     */
    @Override
    public TravelContactsResponse getContacts(String contactType, String tripId) {

        TravelContactsResponse resp = new TravelContactsResponse();
        String url = settingService.getBaseUrl() + basePath + "contacts?contactType=" + contactType + "&tripId=" + tripId;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));
            if (resp.getHttpCode() == 200) {
                TravelContactsDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelContactsDto.class));

                // Only the contacts list inside the DTO is kept; mapFromContactsList converts it
                // into domain contacts for the response.
                resp.setContacts(TravelDtoMapper.mapFromContactsList(result.getContacts()));
            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the same filter values, so it rebuilds the identical
                        // URL with the new token.
                        return getContacts(contactType, tripId);
                    }
                }
            }

        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Looks up one person by krbName under persons/ with GET. Only 200 is parsed; other codes
     * follow the shared error and refresh path.
     */
    @Override
    public TravelPersonResponse getPerson(String krbName) {
        TravelPersonResponse resp = new TravelPersonResponse();

        String url = settingService.getBaseUrl() + basePath + "persons/" + krbName;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelPersonDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelPersonDto.class));
                // The parsed TravelPersonDto is mapped to the domain person before it is set on
                // the response.
                resp.setPerson(TravelDtoMapper.map(result));
            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getPerson(krbName);
                    }
                }
            }

        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Reads the high-risk travel record of one trip from high-risk/trips/{tripId} with GET. A 200
     * reply is parsed and mapped to HighRiskTravel.
     */
    @Override
    public HighRiskTravelResponse getHighRiskTrip(String tripId) {
        HighRiskTravelResponse response = new HighRiskTravelResponse();

        String url = settingService.getBaseUrl() + basePath + "high-risk/trips/" + tripId;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                HighRiskTravelDto dto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(HighRiskTravelDto.class));
                // The mapping step decouples the HighRiskTravelDto wire shape from the
                // HighRiskTravel the response exposes.
                HighRiskTravel travel = TravelDtoMapper.map(dto);
                response.setHighRiskTravel(travel);
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getHighRiskTrip(tripId);
                    }
                }
            }
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        return response;
    }

    /**
     * Creates a high-risk travel record by POSTing the mapped DTO to high-risk. A 200 or 201 reply
     * is parsed into the stored record.
     */
    @Override
    public HighRiskTravelResponse createHighRiskTravel(HighRiskTravel travel) {

        HighRiskTravelResponse resp = new HighRiskTravelResponse();
        String url = settingService.getBaseUrl() + basePath + "high-risk";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        HighRiskTravelDto dto = TravelDtoMapper.map(travel);
        try {
            // The domain object was mapped to a DTO before this try block, so a runtime exception
            // from that mapping is not caught by this method.
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // Both 200 and 201 are accepted as a successful create; the reply body is then
            // expected to hold the saved record.
            if (resp.getHttpCode() == 200 || resp.getHttpCode() == 201) {
                HighRiskTravelDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(HighRiskTravelDto.class));

                HighRiskTravel d = TravelDtoMapper.map(result);
                resp.setHighRiskTravel(d);

            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry repeats the POST with the same travel object and the refreshed
                        // token.
                        return createHighRiskTravel(travel);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Updates a high-risk record with PUT to the same high-risk URL used for creation. Only 201
     * and 204 count as success, and the reply is never parsed, so resp carries only the code and
     * raw body. Any other code, 200 included, goes through setErrorResponse.
     */
    @Override
    public HighRiskTravelResponse updateHighRiskTravel(HighRiskTravel travel) {

        HighRiskTravelResponse resp = new HighRiskTravelResponse();
        String url = settingService.getBaseUrl() + basePath + "high-risk";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        HighRiskTravelDto dto = TravelDtoMapper.map(travel);
        try {
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // The success test is written as a negation: any code that is neither 201 nor 204 is
            // handled as an error.
            if (resp.getHttpCode() != 201 && resp.getHttpCode() != 204) {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return updateHighRiskTravel(travel);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }


        // Logged at verbose level after the exchange. Early returns for protocol errors, write
        // failures and I/O exceptions skip this log.
        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Resets a trip's high-risk record to pending with a PUT to high-risk/{tripId}/pending, and
     * writes no body. Accepted codes are 200, 201 and 204. The reply body is never read, so
     * bodyRaw stays unset on this response.
     */
    @Override
    public HighRiskTravelResponse resetHighRiskTravel(String tripId) {
        HighRiskTravelResponse resp = new HighRiskTravelResponse();
        String url = settingService.getBaseUrl() + basePath + "high-risk/" + tripId + "/pending";
        HttpURLConnection conn;

        try {
            // PUT is opened here without a later outputObject call, so the request carries no JSON
            // payload.
            conn = httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            // This method accepts three success codes, unlike updateHighRiskTravel, which accepts
            // only 201 and 204.
            if (resp.getHttpCode() != 200 &&
                    resp.getHttpCode() != 201 &&
                    resp.getHttpCode() != 204) {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return resetHighRiskTravel(tripId);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }


        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Fetches progress for a program and trip, both sent as query parameters. For example,
     * programId 3 and tripId 9 give progress?programId=3&tripId=9. A 200 reply is parsed into
     * TravelProgress.
     */
    @Override
    public TravelProgressResponse getProgress(String programId, String tripId) {

        TravelProgressResponse resp = new TravelProgressResponse();
        // Both values are concatenated into the query exactly as given.
        String url = settingService.getBaseUrl() + basePath + "progress?programId=" + programId + "&tripId=" + tripId;
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {

                TravelProgressDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelProgressDto.class));

                TravelProgress progress = TravelDtoMapper.map(dto);
                resp.setProgress(progress);
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getProgress(programId, tripId);
                    }
                }
            }
        } catch (IOException e) {
            // Unlike most GETs here, this method catches only IOException, so a runtime failure
            // inside TravelDtoMapper reaches the caller.
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }


        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Sends the whole progress object with PUT to progress. Codes 200 and 204 count as success,
     * and the reply is not parsed, so the caller keeps its own progress object as the current
     * state.
     */
    @Override
    public TravelProgressResponse updateProgress(TravelProgress progress) {
        TravelProgressResponse resp = new TravelProgressResponse();
        String url = settingService.getBaseUrl() + basePath + "progress";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelProgressDto dto = TravelDtoMapper.map(progress);

        try {
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // Any code other than 200 or 204 is treated as an error and may trigger the token
            // refresh and retry.
            if (resp.getHttpCode() != 200 && resp.getHttpCode() != 204) {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return updateProgress(progress);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Creates a segment with POST to segments. Unlike the other writes, the body goes through
     * handleAccentsOutputObject, which sets an explicit Content-Length. A 200 or 201 reply is
     * parsed into the stored segment.
     */
    @Override
    public TravelSegmentResponse createSegment(TravelSegment segment) {
        TravelSegmentResponse resp = new TravelSegmentResponse();
        String url = settingService.getBaseUrl() + basePath + "segments";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelSegmentDto dto = TravelDtoMapper.map(segment);
        try {
            // A false return means either serialization or the stream write failed; both cases
            // report ERROR without reading a reply.
            if (!handleAccentsOutputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // The reply is parsed with httpHelper's mapper, even though the body was written with
            // this class's own objectMapper.
            if (resp.getHttpCode() == 200 || resp.getHttpCode() == 201) {
                TravelSegmentDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelSegmentDto.class));
                TravelSegment d = TravelDtoMapper.map(result);
                resp.setSegment(d);
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return createSegment(segment);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Deletes a segment with DELETE to segments/{segmentId}. Only 204 counts as success, so any
     * other code, even a 200, is routed through setErrorResponse.
     */
    @Override
    public TravelSegmentResponse removeSegment(String segmentId) {
        TravelSegmentResponse resp = new TravelSegmentResponse();
        String url = settingService.getBaseUrl() + basePath + "segments/" + segmentId;
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        Log.d(TAG, "cancelTrip DELETE: " + url);

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // 204 No Content is the only accepted code. The body is still read above, so any error
            // text the server sends is kept on resp.
            if (resp.getHttpCode() != 204) {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return removeSegment(segmentId);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Updates a segment with PUT to segments, writing the body through handleAccentsOutputObject
     * as createSegment does. Codes 201 and 204 are success, and the reply is not parsed.
     */
    @Override
    public TravelSegmentResponse updateSegment(TravelSegment segment) {
        TravelSegmentResponse resp = new TravelSegmentResponse();
        String url = settingService.getBaseUrl() + basePath + "segments";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelSegmentDto dto = TravelDtoMapper.map(segment);
        try {
            if (!handleAccentsOutputObject(conn, dto)) { // body is written as UTF-8 so accented characters survive
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // The error test is a negation: every code except 201 and 204 goes to setErrorResponse
            // and the refresh check.
            if (resp.getHttpCode() != 201 && resp.getHttpCode() != 204) {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return updateSegment(segment);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Reads the training state with GET to training. The DTO is mapped, and only its completed
     * flag is copied onto the response.
     */
    @Override
    public TravelTrainingResponse getTraining() {

        TravelTrainingResponse resp = new TravelTrainingResponse();

        String url = settingService.getBaseUrl() + basePath + "training";
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {

                TravelTrainingDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelTrainingDto.class));

                // The mapped domain object is used only to read isCompleted; it is not stored on
                // the response.
                resp.setCompleted(TravelDtoMapper.map(dto).isCompleted());
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getTraining();
                    }
                }
            }

        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Reads the vaccination state with GET to vaccination. As in getTraining, only the mapped
     * completed flag is kept.
     */
    @Override
    public TravelVaccinationResponse getVaccinated() {
        TravelVaccinationResponse resp = new TravelVaccinationResponse();

        String url = settingService.getBaseUrl() + basePath + "vaccination";
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelVaccinationDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelVaccinationDto.class));

                // Only the boolean survives. Any other data in the vaccination DTO is dropped
                // after mapping.
                resp.setCompleted(TravelDtoMapper.map(dto).isCompleted());
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getVaccinated();
                    }
                }
            }
        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }
        return resp;
    }




    /**
     * Lists trips whose status matches type, sent as the status query parameter. For example, a
     * type of X requests trips?status=X.
     */
    @Override
    public TravelTripsResponse getTrips(String type) {

        TravelTripsResponse resp = new TravelTripsResponse();
        // type is pasted into the query exactly as given.
        String url = settingService.getBaseUrl() + basePath + "trips?status=" + type;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));
            if (resp.getHttpCode() == 200) {
                TravelTripsDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelTripsDto.class));

                // Only the DTO's trips list is kept, converted into domain trips by
                // mapFromTravelTripList.
                resp.setTrips(TravelDtoMapper.mapFromTravelTripList(result.getTrips()));
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getTrips(type);
                    }
                }
            }

        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Fetches one trip from trips/{tripId} with GET. A 200 reply is parsed and mapped to
     * TravelTrip.
     */
    @Override
    public TravelTripResponse getTrip(String tripId) {

        TravelTripResponse resp = new TravelTripResponse();

        String url = settingService.getBaseUrl() + basePath + "trips/" + tripId;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelTripDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelTripDto.class));
                // Mapping happens inside the try block, so a runtime exception here is also
                // reported as CONNECTION_ERROR by the Exception handler.
                TravelTrip trip = TravelDtoMapper.map(dto);
                resp.setTrip(trip);
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getTrip(tripId);
                    }
                }
            }

        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Creates a trip by POSTing the mapped DTO to trips. A 200 or 201 reply is parsed and mapped
     * back, so the response holds the server's version of the trip.
     */
    @Override
    public TravelTripResponse createTrip(TravelTrip trip) {

        TravelTripResponse resp = new TravelTripResponse();
        String url = settingService.getBaseUrl() + basePath + "trips";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelTripDto dto = TravelDtoMapper.map(trip);
        try {
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // The returned trip may differ from the one sent, for example by carrying a
            // server-assigned id, which is why the reply is parsed instead of echoing the input.
            if (resp.getHttpCode() == 200 || resp.getHttpCode() == 201) {
                TravelTripDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelTripDto.class));

                TravelTrip d = TravelDtoMapper.map(result);
                resp.setTrip(d);
            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return createTrip(trip);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Cancels a trip by sending DELETE to trips/{tripId}. Only 204 is success. On success the
     * response carries no trip, just the code and raw body.
     */
    @Override
    public TravelTripResponse cancelTrip(String tripId) {
        TravelTripResponse resp = new TravelTripResponse();
        String url = settingService.getBaseUrl() + basePath + "trips/" + tripId;
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        Log.d(TAG, "cancelTrip DELETE: " + url);

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // A code other than 204 is handled as an error, including an expired token, which
            // leads to a refresh and a repeated DELETE.
            if (resp.getHttpCode() != 204) {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()){
                        Log.d(TAG, "update access token success.");
                        return cancelTrip(tripId);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Updates a trip with PUT to trips. For 200 or 204 the reply body is parsed into a TravelTrip
     * and set on the response.
     */
    @Override
    public TravelTripResponse updateTrip(TravelTrip trip) {
        TravelTripResponse resp = new TravelTripResponse();
        String url = settingService.getBaseUrl() + basePath + "trips";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelTripDto dto = TravelDtoMapper.map(trip);

        try {
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // The two accepted codes share the same parsing branch.
            if (resp.getHttpCode() == 200 || resp.getHttpCode() == 204) {
                TravelTripDto result = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelTripDto.class));

                TravelTrip t = TravelDtoMapper.map(result);
                resp.setTrip(t);

            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return updateTrip(trip);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Reads the country list with GET to countries. A 200 reply's countries are mapped into domain
     * countries.
     */
    @Override
    public TravelCountriesResponse getCountries() {
        TravelCountriesResponse resp = new TravelCountriesResponse();
        String url = settingService.getBaseUrl() + basePath + "countries";
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelCountriesDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelCountriesDto.class));
                // Only the countries list in the DTO is used; mapFromCountryList converts its
                // entries.
                resp.setCountries(TravelDtoMapper.mapFromCountryList(dto.getCountries()));
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getCountries();
                    }
                }
            }
        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }
        return resp;
    }

    /**
     * Reads the states of one country, passing countryCode as a query parameter. For example, code
     * US gives states?countryCode=US.
     */
    @Override
    public TravelStatesResponse getStates(String countryCode) {
        TravelStatesResponse resp = new TravelStatesResponse();
        // The country code is pasted into the query without change.
        String url = settingService.getBaseUrl() + basePath + "states?countryCode=" + countryCode;
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelStatesDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelStatesDto.class));
                resp.setStates(TravelDtoMapper.mapFromStateList(dto.getStates()));
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getStates(countryCode);
                    }
                }
            }
        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }
        return resp;
    }

    /**
     * Creates the travel profile with POST to profiles. A 201 or 204 reply leads to parsing the
     * body into a TravelProfile.
     */
    @Override
    public TravelProfileResponse createProfile(TravelProfile profile) {
        TravelProfileResponse resp = new TravelProfileResponse();
        String url = settingService.getBaseUrl() + basePath + "profiles";
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelProfileDto dto = TravelDtoMapper.map(profile);

        try {
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            //read the response
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // The two accepted codes are checked together and share the parsing branch below.
            if (resp.getHttpCode() == 204 ||
                resp.getHttpCode() == 201) {
                // readValue takes the DTO class directly here instead of a constructed JavaType;
                // Jackson parses both forms the same way.
                TravelProfileDto result = httpHelper.getObjectMapper()
                        .readValue(resp.getBodyRaw(), TravelProfileDto.class);

                TravelProfile t = TravelDtoMapper.map(result);
                resp.setTravelProfile(t);

            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return createProfile(profile);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Updates the travel profile with PUT to profiles, the same URL used by createProfile and
     * getTravelProfile. Codes 201 and 204 are success, and the reply is not parsed.
     */
    @Override
    public TravelProfileResponse updateProfile(TravelProfile profile) {
        TravelProfileResponse resp = new TravelProfileResponse();
        String url = settingService.getBaseUrl() + basePath + "profiles";
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        //send the request
        TravelProfileDto dto = TravelDtoMapper.map(profile);

        try {
            if (!httpHelper.outputObject(conn, dto)) {
                resp.setStatus(ApiResponseStatus.ERROR);
                return resp;
            }

            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            // Every code other than 201 or 204 is routed to setErrorResponse and the refresh
            // check.
            if (resp.getHttpCode() != 201 &&
                resp.getHttpCode() != 204) {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return updateProfile(profile);
                    }
                }
            }
        } catch (IOException ex) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(ex.getMessage());
            return resp;
        }

        Log.v(TAG, resp.toString());
        return resp;
    }

    /**
     * Searches airlines by term with q as the query parameter. For example, term ab gives
     * airlines?q=ab. A 200 reply's airlines are mapped into domain objects.
     */
    @Override
    public TravelAirlinesResponse getAirlines(String term) {
        TravelAirlinesResponse resp = new TravelAirlinesResponse();
        String url = settingService.getBaseUrl() + basePath + "airlines?q=" + term;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelAirlinesDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelAirlinesDto.class));
                // The DTO's airlines list is converted by mapFromAirlineList; nothing else from
                // the reply is kept.
                resp.setAirlines(TravelDtoMapper.mapFromAirlineList(dto.getAirlines()));
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getAirlines(term);
                    }
                }
            }
        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Searches airports by term within a country. For example, term ab and country US give
     * airports?q=ab&countryCode=US.
     */
    @Override
    public TravelAirportsResponse getAirports(String term, String country) {
        TravelAirportsResponse resp = new TravelAirportsResponse();
        // The parameter order in the query is fixed: q first, then countryCode.
        String url = settingService.getBaseUrl() + basePath + "airports?q=" + term + "&countryCode=" + country;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelAirportsDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelAirportsDto.class));

                // mapFromAirportList converts the DTO's airports list for the response.
                resp.setAirports(TravelDtoMapper.mapFromAirportList(dto.getAirports()));
            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getAirports(term, country);
                    }
                }
            }
        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Reads the railway list with GET to railways. The reply's providers list is what becomes the
     * response's railways.
     */
    @Override
    public TravelRailwaysResponse getRailways() {
        TravelRailwaysResponse resp = new TravelRailwaysResponse();
        String url = settingService.getBaseUrl() + basePath + "railways";
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelRailwaysDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelRailwaysDto.class));
                // The DTO exposes the railways as providers; mapFromRailwayList converts them.
                resp.setRailways(TravelDtoMapper.mapFromRailwayList(dto.getProviders()));
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()){
                        Log.d(TAG, "update access token success.");
                        return getRailways();
                    }
                }
            }
        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }

    /**
     * Delegates to getStations with a ready query fragment that restricts results to bus stations.
     */
    @Override
    public TravelStationsResponse getBusStations(String term, String country) {
        return getStations(term, "&stationType=bus", country);
    }

    /**
     * Delegates to getStations with the fragment for train stations; both station lookups share
     * one endpoint.
     */
    @Override
    public TravelStationsResponse getTrainStations(String term, String country) {
        return getStations(term, "&stationType=train", country);
    }

    /**
     * stationType must be a ready query fragment that starts with &, because it is pasted between
     * the q value and countryCode. For example, term bos, fragment &stationType=train and country
     * US give stations?q=bos&stationType=train&countryCode=US. The method is public, so a direct
     * caller must include that leading &.
     */
    public TravelStationsResponse getStations(String term, String stationType, String country) {

        TravelStationsResponse resp = new TravelStationsResponse();
        // The order here is q, then the stationType fragment, then countryCode.
        String url = settingService.getBaseUrl() + basePath + "stations?q=" + term + stationType + "&countryCode=" + country;


        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelStationsDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelStationsDto.class));
                resp.setStations(TravelDtoMapper.mapFromStationList(dto.getStations()));
            } else {
                httpHelper.setErrorResponse(resp);
                if (resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the same three arguments, so the fragment stays
                        // attached.
                        return getStations(term, stationType, country);
                    }
                }
            }
        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }
        return resp;
    }

    /**
     * Exchanges the stored refresh token for new tokens and saves them. It returns true only when
     * new tokens were saved. An IOException from the refresh call is not caught here, so it falls
     * into the calling method's catch and the call reports CONNECTION_ERROR.
     */
    private boolean updateAccessToken() throws IOException {
        // The refresh token is read from settingService at the moment of the call.
        String refreshToken = settingService.getAuthRefreshToken();
        // An empty refresh token means there is nothing to exchange, so the caller returns its
        // original error response.
        if(refreshToken.isEmpty()) return false;

        // The request is built by CognitoURLFactory for the TOKEN_REFRESH path as a POST, using
        // the app configuration loaded through ctx.
        CognitoTokenResponse tokenResponse = cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance()
                .newCognitoRequest(CognitoPathType.TOKEN_REFRESH,
                        HttpVerb.POST,
                        AppSettings.getInstance().getAppConfig(ctx)), refreshToken);

        // A missing reply and an error reply both return false and leave the stored tokens
        // untouched.
        if(null == tokenResponse) return false;

        if(tokenResponse.isError()) return false;

        // The access token and ID token from the reply are saved before returning true, so the
        // caller's retry reads them when it builds its new connection.
        settingService.saveAuthAccessCode(tokenResponse.getAccessToken());
        settingService.saveAuthIdToken(tokenResponse.getIdToken());

        //NB: the original refresh token is kept

        return true;
    }


    /**
     * Searches cities by term within a country. For example, term ab and country US give
     * cities?q=ab&countryCode=US. A 200 reply's cities are mapped into domain cities.
     */
    @Override
    public TravelCitiesResponse getCities(String term, String country) {

        TravelCitiesResponse resp = new TravelCitiesResponse();
        // The arguments are concatenated into the query exactly as given.
        String url = settingService.getBaseUrl() + basePath + "cities?q=" + term + "&countryCode=" + country;
        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            resp.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resp;
        }

        try {
            resp.setStatus(ApiResponseStatus.SUCCESS);
            resp.setHttpCode(conn.getResponseCode());
            resp.setBodyRaw(httpHelper.getResponseText(conn));

            if (resp.getHttpCode() == 200) {
                TravelCitiesDto dto = httpHelper.getObjectMapper().readValue(resp.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructType(TravelCitiesDto.class));

                resp.setCities(TravelDtoMapper.mapFromCityList(dto.getCities()));
            } else {
                httpHelper.setErrorResponse(resp);
                if(resp.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getCities(term, country);
                    }
                }
            }

        } catch (Exception e) {
            resp.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            resp.setErrorMessage(e.getMessage());
            return resp;
        }

        return resp;
    }



    /**
     * Reads the travel profile with GET to profiles. The URL, the raw body and the parsed DTO are
     * logged at debug level along the way.
     */
    @Override
    public TravelProfileResponse getTravelProfile() {
        TravelProfileResponse response = new TravelProfileResponse();

        String url = settingService.getBaseUrl() + basePath + "profiles";
        Log.d(TAG, url);

        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            // The full raw body goes to the debug log before any status check, so error bodies are
            // logged as well.
            Log.d(TAG, "Raw: " + response.getBodyRaw());

            // Only 200 is parsed here. The other profile methods accept 201 or 204 for their
            // writes.
            if (response.getHttpCode() == 200) {
                TravelProfileDto dto = httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), TravelProfileDto.class);
                Log.d(TAG, "Profile DTO:" + dto.toString());

                TravelProfile profile = TravelDtoMapper.map(dto);
                response.setTravelProfile(profile);
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getTravelProfile();
                    }
                }
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        return response;
    }

    /**
     * Reads one visa from visas/{visaId} with GET. A 200 reply is parsed into a TravelVisaDto and
     * mapped to TravelVisaDetails.
     */
    @Override
    public TravelVisaDetailsResponse getVisa(String visaId) {
        TravelVisaDetailsResponse response = new TravelVisaDetailsResponse();

        // The separator is added here, giving for example visas/12 for id 12.
        String url = settingService.getBaseUrl() + basePath + "visas" + "/" + visaId;
        Log.d(TAG,url);

        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            Log.d(TAG, "Raw: " + response.getBodyRaw());

            // Only 200 is parsed; other codes take the shared error and refresh path.
            if (response.getHttpCode() == 200) {
                TravelVisaDto dto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), TravelVisaDto.class);
                Log.d(TAG, "visa DTO:" + dto.toString());

                TravelVisaDetails visaDetails = TravelDtoMapper.map(dto);
                response.setVisaDetails(visaDetails);

            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getVisa(visaId);
                    }
                }
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        return response;
    }

    /**
     * Saves a visa to the visas URL. isNew selects POST for a new visa and PUT for an existing
     * one. A 201 or 204 reply leads to parsing the body into TravelVisaDetails.
     */
    @Override
    public TravelVisaDetailsResponse saveVisa(TravelVisaDetails visaDetails, boolean isNew) {
        TravelVisaDetailsResponse response = new TravelVisaDetailsResponse();

        String url = settingService.getBaseUrl() + basePath + "visas";
        Log.d(TAG,url + " " + (isNew?"POST":"PUT"));

        HttpURLConnection conn = null;

        try {
            // The same URL serves both methods; only the verb tells the server whether to create
            // or update.
            conn = httpHelper.getHttpConnection(url, isNew?"POST":"PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        //send the request
        Log.d(TAG,"visa details: " + visaDetails.toString());
        // The domain object is mapped before the try block, so a runtime exception from this
        // mapping is not caught here.
        TravelVisaDto dto = TravelDtoMapper.map(visaDetails);
        Log.d(TAG, "Saving visa: " + dto.toString());

        try {
            if (!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Both create and update accept the same pair of codes.
            if (response.getHttpCode() == 204 ||
                response.getHttpCode() == 201) {
                TravelVisaDto result = httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), TravelVisaDto.class);

                TravelVisaDetails details = TravelDtoMapper.map(result);
                response.setVisaDetails(details);

            } else {
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return saveVisa(visaDetails, isNew);
                    }
                }
            }
        } catch (IOException ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
            return response;
        }

        Log.v(TAG, response.toString());
        return response;
    }

    /**
     * Deletes a visa with DELETE to visas/{visaId}. It returns a plain ApiResponseBase, and only
     * 204 counts as success.
     */
    @Override
    public ApiResponseBase deleteVisa(String visaId) {
        // No payload type is needed, because a successful delete returns no data.
        ApiResponseBase base = new ApiResponseBase();

        String url = settingService.getBaseUrl() + basePath + "visas" + "/" + visaId;

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            base.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return base;
        }

        try {
            base.setStatus(ApiResponseStatus.SUCCESS);
            base.setHttpCode(conn.getResponseCode());
            base.setBodyRaw(httpHelper.getResponseText(conn));

            // Any code other than 204 is routed through setErrorResponse and may trigger a refresh
            // and a repeated DELETE.
            if (base.getHttpCode() != 204) {
                httpHelper.setErrorResponse(base);
                if(base.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return deleteVisa(visaId);
                    }
                }
            }
        } catch (IOException e) {
            base.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            base.setErrorMessage(e.getMessage());
            return base;
        }

        return base;
    }

    /**
     * Saves a passport to the passports URL. isNew selects POST for a new passport and PUT for an
     * existing one. A 201 or 204 reply is parsed into TravelPassportDetails.
     */
    @Override
    public TravelPassportDetailsResponse savePassport(TravelPassportDetails passportDetails, boolean isNew) {
        TravelPassportDetailsResponse response = new TravelPassportDetailsResponse();

        String url = settingService.getBaseUrl() + basePath + "passports";

        HttpURLConnection conn = null;

        try {
            Log.d(TAG, "isNew = " + isNew);
            // The verb is chosen inside the try block, so an invalid method would still map to
            // HTTP_PROTOCOL_ERROR.
            conn = httpHelper.getHttpConnection(url, isNew?"POST":"PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        //send the request
        Log.d(TAG,"passport details: " + passportDetails.toString());
        TravelPassportDto dto = TravelDtoMapper.map(passportDetails);
        Log.d(TAG, "Saving passport: " + dto.toString());
        try {
            if (!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Create and update share these two success codes, as saveVisa does.
            if (response.getHttpCode() == 204 ||
                    response.getHttpCode() == 201) {
                TravelPassportDto result = httpHelper.getObjectMapper()
                        .readValue(response.getBodyRaw(), TravelPassportDto.class);

                TravelPassportDetails details = TravelDtoMapper.map(result);
                response.setPassportDetails(details);

            } else {
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return savePassport(passportDetails, isNew);
                    }
                }
            }
        } catch (IOException ex) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(ex.getMessage());
            return response;
        }

        Log.v(TAG, response.toString());

        return response;
    }

    /**
     * Reads one passport from passports/{passportId} with GET. A 200 reply is parsed and mapped to
     * TravelPassportDetails.
     */
    @Override
    public TravelPassportDetailsResponse getPassport(String passportId) {
        TravelPassportDetailsResponse response = new TravelPassportDetailsResponse();

        String url = settingService.getBaseUrl() + basePath + "passports" + "/" + passportId;
        Log.d(TAG,url);

        HttpURLConnection conn = null;

        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            Log.d(TAG, "Raw: " + response.getBodyRaw());

            // Only 200 is parsed; the raw body was already logged above whatever the code.
            if (response.getHttpCode() == 200) {
                TravelPassportDto dto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), TravelPassportDto.class);
                Log.d(TAG, "passport DTO:" + dto.toString());

                TravelPassportDetails passportDetails = TravelDtoMapper.map(dto);
                response.setPassportDetails(passportDetails);

            } else {
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return getPassport(passportId);
                    }
                }
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        return response;
    }

    /**
     * Deletes a passport with DELETE to passports/{passportId}. Only 204 counts as success, and
     * the result is a plain ApiResponseBase.
     */
    @Override
    public ApiResponseBase deletePassport(String passportId) {
        ApiResponseBase base = new ApiResponseBase();

        String url = settingService.getBaseUrl() + basePath + "passports" + "/" + passportId;

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            base.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return base;
        }

        try {
            base.setStatus(ApiResponseStatus.SUCCESS);
            base.setHttpCode(conn.getResponseCode());
            base.setBodyRaw(httpHelper.getResponseText(conn));

            // A non-204 code takes the error path, including a refresh and a repeated DELETE when
            // the token has expired.
            if (base.getHttpCode() != 204) {
                httpHelper.setErrorResponse(base);
                if(base.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return deletePassport(passportId);
                    }
                }
            }
        } catch (IOException e) {
            base.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            base.setErrorMessage(e.getMessage());
            return base;
        }

        return base;
    }

    /**
     * PUTs raw JPEG bytes to a caller-supplied absolute URL over a plain connection that bypasses
     * httpHelper, so no Authorization header is sent. The token refresh and retry path does not
     * apply here.
     */
    @Override
    public ApiResponseBase uploadImage(String url, byte[] raw) {
        ApiResponseBase response = new ApiResponseBase();

        // Null or zero-length data is rejected before any network work, with ERROR status and a
        // message.
        if(null==raw || raw.length==0) {
            Log.e(TAG, "No image data found");

            response.setErrorMessage("No image data found");
            response.setStatus(ApiResponseStatus.ERROR);

            return response;
        }

        // the URL the image is uploaded to
        Log.d(TAG, "Parsing URL: " + url);
        URL ep;
        try {
            // new URL checks only syntax and protocol. A bad address maps to URL_MALFORMED, with
            // the URL in the message.
            ep = new URL(url);
        } catch (MalformedURLException muex) {
            Log.e(TAG, "Bad URL for image upload",muex);
            response.setErrorMessage("Invalid URL: " + url);
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            return response;
        }

        //create the http connection and make the upload call
        try {
            Log.d(TAG, "uploading image of " + raw.length + " bytes to " + url);

            // openConnection does not connect yet; output mode, method and content type must all
            // be set before getOutputStream opens the connection.
            HttpURLConnection conn = (HttpURLConnection) ep.openConnection();
            conn.setDoOutput(true);
            // The method is set after setDoOutput, which HttpURLConnection allows because neither
            // call connects.
            conn.setRequestMethod("PUT");
            // Only the content type is set explicitly; no length header is added here.
            conn.setRequestProperty("Content-Type", "image/jpeg");

            // The stream is closed in finally, so the body is finished even when write throws, and
            // it is closed before getResponseCode reads the reply.
            DataOutputStream output = new DataOutputStream(conn.getOutputStream());
            try {
                output.write(raw);
            } finally {
                output.close();
            }

            // The server's code is stored whatever it is, and the reason phrase goes into
            // errorMessage even on success. For example, a 200 OK reply leaves errorMessage set to
            // OK.
            response.setHttpCode(conn.getResponseCode());
            response.setErrorMessage(conn.getResponseMessage());
            response.setStatus(ApiResponseStatus.SUCCESS); //NB: http status and application status may be different
        } catch(IOException ioex) {
            Log.e(TAG, "Cannot connect to url " + url,ioex);
            response.setErrorMessage("Cannot connect to URL: " + url);
            response.setStatus(ApiResponseStatus.ERROR);
        }

        return response;
    }

    /**
     * Downloads an image from an absolute URL into memory without an Authorization header. Only a
     * status and the bytes are set; no HTTP code is recorded.
     */
    @Override
    public TravelImageResponse getImage(String url) {
        TravelImageResponse response = new TravelImageResponse();

        InputStream input = null;

        try {
            // A malformed address throws before any connection is opened and maps to URL_MALFORMED
            // below.
            URL imgAddress = new URL(url);

            // On an HTTP connection, getInputStream throws an IOException for an error status such
            // as 404, so those replies end up as CONNECTION_ERROR.
            input = imgAddress.openConnection().getInputStream();

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            // Copies in 1024-byte chunks until read returns -1. A 2500-byte image might arrive as
            // 1024, 1024 and 452 bytes, and each write copies only the bytes actually read.
            byte[] t = new byte[1024];
            int read;

            while ((read = input.read(t)) != -1) {
                buffer.write(t,0,read);
            }

            // For an empty body the loop ends at once, and imageRaw becomes a zero-length array
            // with SUCCESS.
            response.setImageRaw(buffer.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException muex) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get travel image", muex);
        } catch (IOException ioex) {
            // Network failures while connecting or reading are logged with the exception and leave
            // imageRaw unset.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get travel image", ioex);
        } finally {
            // input stays null when the URL or connection step failed, so there is nothing to
            // close in that case.
            if(null!=input) {
                try {
                    input.close();
                } catch (IOException ioex) {
                    // A close failure overrides an earlier SUCCESS with CONNECTION_ERROR, even
                    // though imageRaw is already set.
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    /**
     * Serializes input with this class's own ObjectMapper, using an empty JSON object for null,
     * and passes the JSON to handleAccentsOutputString. It returns false when serialization fails
     * or when the write fails, logging the error in both cases.
     */
    public boolean handleAccentsOutputObject(HttpURLConnection conn, Object input) {
        String json;

        try {
            // A null input still produces a valid body, an empty JSON object, so the request
            // always has content.
            if(null!=input) {
                json = objectMapper.writeValueAsString(input);
            } else {
                json = "{}";
            }

            // handleAccentsOutputString logs the same JSON again, so each segment write logs it
            // twice at verbose level.
            Log.v(TAG, json);
        } catch (JsonProcessingException ex) {
            Log.e(TAG, "object format error to json",ex);
            // Returning false here skips the write, so the connection has never been opened when
            // the caller reports ERROR.
            return false;
        }

        return handleAccentsOutputString(conn, json);
    }

    /**
     * Writes json as the request body. Content-Length and output mode are set before
     * getOutputStream, because both must be in place before the connection opens.
     */
    public boolean handleAccentsOutputString(HttpURLConnection conn, String json) {
        Log.v(TAG, json);
        // The length is computed with the platform default charset while the body is written as
        // UTF-8. The two agree because Android's default charset is UTF-8, so a change to either
        // encoding must change both.
        conn.addRequestProperty("Content-Length", String.valueOf(json.getBytes().length));
        conn.setDoOutput(true);
        // try-with-resources closes the stream after the write, finishing the body before the
        // caller reads the response code.
        try (DataOutputStream redirOutStream = new DataOutputStream(conn.getOutputStream())) {
            redirOutStream.write(json.getBytes(StandardCharsets.UTF_8)); // UTF-8 so accented characters survive
        } catch (IOException ex) {
            // A write failure is logged and reported as false; the caller then sets ERROR without
            // reading a reply.
            Log.e(TAG, "error outputting to http connection",ex);
            return false;
        }

        // True means only that the bytes were handed to the connection; the server's answer is
        // read later by the caller.
        return true;
    }
}
