/*
 * Implements the vaccine API over HTTP: most methods build a URL from the base URL in Settings
 * plus basePath (or a fixed "/vaccine-v2" prefix), open an authorized HttpURLConnection through
 * HttpHelper, optionally write a DTO produced by one of the mapper classes, and return a response
 * object holding a status, the HTTP code and the raw reply text. Replies with the expected code
 * are parsed by HttpHelper's Jackson ObjectMapper into DTOs and mapped back to domain objects. In
 * most methods, error replies go through HttpHelper.setErrorResponse. When that marks an expired
 * token, updateAccessToken refreshes the tokens through CognitoHttp and stores them in Settings,
 * and the method calls itself again with the same arguments. Some reference lists are read from
 * and saved to Covid19Settings so later calls can skip the network, and three methods move raw
 * bytes instead of JSON.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.AcknowledgeResponse;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.Covid19VaccineQuestionRequest;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.domain.covid19.S3ImageURLResponse;
import edu.mit.atlas.domain.covid19.VaccineQuestionResponse;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityType;
import edu.mit.atlas.domain.covid19.prescreen.AvailabilityTypeResponse;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityResponse;
import edu.mit.atlas.domain.covid19.prescreen.ComorbidityType;
import edu.mit.atlas.domain.covid19.prescreen.InterestTypeResponse;
import edu.mit.atlas.domain.covid19.prescreen.LocationType;
import edu.mit.atlas.domain.covid19.prescreen.LocationTypeReponse;
import edu.mit.atlas.domain.covid19.prescreen.Prescreening;
import edu.mit.atlas.domain.covid19.prescreen.PrescreeningResponse;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedType;
import edu.mit.atlas.domain.covid19.prescreen.ReceivedTypeResponse;
import edu.mit.atlas.domain.covid19.vaccine.CovidVaccineProofPdfResponse;
import edu.mit.atlas.domain.covid19.vaccine.CreateFlushotProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.CreateVaccineProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.Exemption;
import edu.mit.atlas.domain.covid19.vaccine.FlushotProof;
import edu.mit.atlas.domain.covid19.vaccine.HealthCardUrl;
import edu.mit.atlas.domain.covid19.vaccine.HealthCardUrlResponse;
import edu.mit.atlas.domain.covid19.vaccine.UpdateFlushotProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.UpdateVaccineProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineApi;
import edu.mit.atlas.domain.covid19.vaccine.VaccineAppointment;
import edu.mit.atlas.domain.covid19.vaccine.VaccineAppointmentsResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompanyResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionProofPdfResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionTypeResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineHealthCardScanResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineNotEligibleReasonReponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccinePerson;
import edu.mit.atlas.domain.covid19.vaccine.VaccinePersonResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProof;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProofUpload;
import edu.mit.atlas.domain.covid19.vaccine.VaccineRejectionReasonsResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineSchedule;
import edu.mit.atlas.domain.covid19.vaccine.VaccineScheduleDaysResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineScheduleTimesResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStandbyEnabledResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStandbyResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineTypeStatusFlowResponse;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.presentation.dto.S3ImageURLDto;
import edu.mit.atlas.presentation.dto.covid19.AcknowledgeDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19VaccineQuestionRequestDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19WaiverDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.AvailabilityTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.ComorbidityDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.InterestTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.LocationTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.PrescreeningDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.PrescreeningVaccineStatusDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.ReceivedTypeDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.ExemptionDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.FlushotProofDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.HealthCardScanDataDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.HealthCardUrlDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.RejectionReasonDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.SmartCardDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.StandbyInviteDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineAppointmentDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineCompanyDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineDaysDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineExemptionTypeDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineNotEligibleReasonDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccinePersonDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineProofDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineProofUploadDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineQuestionDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineReportSideEffectDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineScheduleDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineStandbyDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineStatusDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineTypeDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineTypeStatusFlowDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.AcknowledgeDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19VaccineDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19WaiverDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.FlushotProofMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.PrescreeningMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineAppointmentMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineExemptionMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineExemptionTypeMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineFlowMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineNotEligibleReasonMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineProofMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineProofUploadMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineQuestionDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineStandbyMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineStatusMapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no per-request state of its own: each request method opens a fresh connection, and what
 * lasts between calls lives in Settings (tokens) and Covid19Settings (cached lists). Methods that
 * reach the network block the calling thread until the reply has been read, and each call builds a
 * new response object.
 */
public class VaccineApiImpl implements VaccineApi {
    /**
     * Log tag shared by every Log call in the class; it is the fully qualified class name.
     */
    private static final String TAG = VaccineApiImpl.class.getName();

    /**
     * Segment placed between the base URL and each relative endpoint, as in base URL + basePath +
     * "vaccine/status". The "/vaccine-v2" endpoints ignore it. So do uploadHealthCardPicture and
     * downloadExemptionProofPdf, which take a complete URL from the caller.
     */
    private final String basePath;
    /**
     * Local store consulted before some GET calls and written after successful ones; it also holds
     * the per-key markers behind getApiCallFromLocal and markApiCallDone. Both constructors build
     * it from ctx.
     */
    private Covid19Settings covid19Settings;
    /**
     * Supplies the base URL and the access and refresh tokens. The access token is read again each
     * time a connection is opened, so once updateAccessToken saves a new one, the retried call
     * sends it with no other hand-off.
     */
    private Settings settingService;
    /**
     * Android context used to create Covid19SettingsImpl and, in updateAccessToken, to load the
     * app config for the refresh request.
     */
    private final Context ctx;
    /**
     * Shared helper for opening connections, writing JSON bodies, reading reply text, filling
     * error fields from a failed reply and providing the ObjectMapper used for every JSON parse
     * here.
     */
    private HttpHelper httpHelper;
    private String strUrl;
    /**
     * Performs the token refresh in updateAccessToken. The three-argument constructor sets it to
     * CognitoHttpImpl, and the four-argument one takes it from the caller.
     */
    private final CognitoHttp cognitoHttp;

    /**
     * Wires the collaborators: a Covid19Settings built from ctx, an HttpHelper built with null,
     * and a default CognitoHttpImpl for token refreshes.
     */
    public VaccineApiImpl(final Settings settingService, final String basePath, final Context ctx) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Differs from the three-argument constructor in two ways: HttpHelper receives ctx instead of
     * null, and the token-refresh client comes from the caller, so another CognitoHttp can stand
     * in for CognitoHttpImpl.
     */
    public VaccineApiImpl(final Settings settingService, final String basePath, final Context ctx, final CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Posts the answered vaccine questions as JSON and accepts only HTTP 201. Most methods below
     * follow its shape: connect and authorize, write the body, and record status, code and reply
     * text. On any other code, httpHelper fills the error fields and, for an expired token, the
     * method refreshes it and runs again.
     */
    @Override
    public ApiResponseBase postVaccineQuestions(final Covid19VaccineQuestionRequest questions) {
        final ApiResponseBase apiResponse = new ApiResponseBase();
        // The path is built by plain concatenation, so basePath must supply any separator this
        // suffix lacks.
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/questions";

        final HttpURLConnection conn;
        try {
            // A ProtocolException while opening the connection ends the call with
            // HTTP_PROTOCOL_ERROR before any body is written, so the response has neither an HTTP
            // code nor reply text.
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            // The stored access token is used as the whole header value; no scheme prefix is added
            // here.
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        // Covid19VaccineDtoMapper.mapRequest converts the domain request into the DTO that
        // outputObject serializes as the request body.
        final Covid19VaccineQuestionRequestDto bodyRequest = Covid19VaccineDtoMapper.mapRequest(questions);

        try {
            // A false return from outputObject means the body was not written; the method stops
            // with ERROR and never asks for a reply code.
            if(!httpHelper.outputObject(conn, bodyRequest)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }
            // SUCCESS is recorded before the code is known, and nothing in this method changes it
            // for error replies, so it only means the exchange completed. For example, a 403 reply
            // comes back with status SUCCESS, httpCode 403 and whatever error fields
            // setErrorResponse filled in. Callers have to look at the code as well.
            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            // getResponseCode waits for the server's status line; if the connection fails at this
            // point, the IOException catch below turns it into CONNECTION_ERROR.
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));
            // Only 201 counts as accepted here; a 200 or 204 reply would still go through
            // setErrorResponse and the expired-token check.
            if (apiResponse.getHttpCode() != 201) {
                httpHelper.setErrorResponse(apiResponse);
                // isTokenExpired reads the error fields that setErrorResponse has just filled from
                // the reply, which is why this check has to come after that call.
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // updateAccessToken can itself throw IOException; the catch below then reports
                    // CONNECTION_ERROR even though the original request did get a reply.
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // The recursive call opens a fresh connection and reads the access token
                        // again, and its response replaces this one. If the refresh returns false,
                        // execution falls through and this error response is returned as it is.
                        return this.postVaccineQuestions(questions);
                    }
                }
            }
        } catch (IOException e) {
            // Failures while writing, reading the code or reading the text all end here. The
            // exception message is kept, and httpCode may already be set if the failure came after
            // the code was read.
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        // Reached only on the normal path; the early returns skip this verbose log, and a retried
        // call logs its own response instead.
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Reports a side effect at vaccine/sideeffect, with a DTO built inline rather than through a
     * mapper class; as with the question post, only 201 counts as accepted.
     */
    @Override
    public ApiResponseBase reportVaccineSideEffect(final String comment) {
        final ApiResponseBase apiResponse = new ApiResponseBase();
        // The side-effect comment is the only field sent.
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/sideeffect";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        final VaccineReportSideEffectDto bodyRequest = new VaccineReportSideEffectDto();
        bodyRequest.setComment(comment);

        // The debug log holds the whole body, including the user's comment text.
        Log.d(TAG, "Vaccine flow: /vaccine/sideeffect " + bodyRequest.toString());

        try {
            if(!httpHelper.outputObject(conn, bodyRequest)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }
            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));
            if (apiResponse.getHttpCode() != 201) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // The retried request carries the same comment, so the server receives an
                        // identical body the second time.
                        return this.reportVaccineSideEffect(comment);
                    }
                }
            }
        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Returns the vaccine question list either from Covid19Settings or from GET vaccine/questions.
     * The key COVID19_API_VACCINE_QUESTION_TS ties the two together: getApiCallFromLocal is asked
     * with it whether the stored list may be served, and markApiCallDone is called with it after a
     * fresh list has been saved.
     */
    @Override
    public VaccineQuestionResponse getVaccineQuestions() {
        VaccineQuestionResponse response = new VaccineQuestionResponse();

        // The cached branch builds a response with httpCode 200 and SUCCESS, so a caller cannot
        // tell a stored list from a downloaded one. No connection is opened and no token is read
        // on this path.
        if (covid19Settings.getApiCallFromLocal("COVID19_API_VACCINE_QUESTION_TS")) {
            Log.v(TAG, "getting questions from local");
            response.setQuestions(covid19Settings.getVaccineQuestions());
            response.setHttpCode(200);
            response.setStatus(ApiResponseStatus.SUCCESS);
            return response;
        }

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/questions";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            // Only 200 is parsed. The body is read as a JSON array of VaccineQuestionDto through
            // constructCollectionType, because after erasure a class literal alone cannot describe
            // a List with a given element type.
            if (response.getHttpCode() == 200) {
                // A body that does not fit this type makes readValue throw a Jackson exception.
                // Those extend IOException, so the catch below reports CONNECTION_ERROR although
                // the network exchange itself worked.
                final List<VaccineQuestionDto> questions = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineQuestionDto.class));
                response.setQuestions(VaccineQuestionDtoListMapper.mapTo(questions));
                try {
                    // Saving comes before marking inside one try. A JsonProcessingException during
                    // the save therefore leaves the marker untouched and the next call downloads
                    // again, while the questions parsed just now are still returned.
                    covid19Settings.saveVaccineQuestions(response.getQuestions());
                    covid19Settings.markApiCallDone("COVID19_API_VACCINE_QUESTION_TS");
                } catch (JsonProcessingException e) {
                    // The save is best effort: the failure is only logged, and the response keeps
                    // SUCCESS with the fresh list.
                    Log.e(TAG, "unable to save question list", e);
                }

            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // The retry re-enters from the top, so it asks getApiCallFromLocal again
                        // before making a second request.
                        return this.getVaccineQuestions();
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

    /**
     * Lists the user's standby entries from GET vaccine/standby. Besides the IOException catch, it
     * has a catch for any other Exception, which only logs.
     */
    @Override
    public VaccineStandbyResponse getVaccineStandby() {
        VaccineStandbyResponse response = new VaccineStandbyResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/standby";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, "Vaccine flow: GET vaccine/standby: " + response.getBodyRaw());
                // Jackson parse errors still reach the IOException branch because they extend
                // IOException; the general catch below only sees other exceptions, such as runtime
                // ones thrown by the mapper.
                final List<VaccineStandbyDto> standbyList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineStandbyDto.class));

                response.setVaccineStandby(VaccineStandbyMapper.mapFromDto(standbyList));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.getVaccineStandby();
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        } catch (Exception e) {
            // After a non-I/O exception the method goes on to its return with status SUCCESS and
            // the recorded code, but without the standby list having been set.
            Log.e(TAG, "Exception getting survey: ", e);
        }
        return response;
    }

    /**
     * Registers for standby with POST vaccine/standby. No request object is built, and
     * outputObject receives null. A 201 reply is parsed as one VaccineStandbyDto to read the new
     * entry's GUID.
     */
    @Override
    public VaccineStandbyEnabledResponse postVaccineStandby() {
        VaccineStandbyEnabledResponse response = new VaccineStandbyEnabledResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/standby";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        Log.d(TAG, "Vaccine flow: POST vaccine/standby with empty body: ");
        try {
            // With null as the body, what is written is up to outputObject; a false return is
            // handled like any other failed write.
            if(!httpHelper.outputObject(conn, null)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Only 201 is parsed; any other code, 200 included, is handled as an error and leaves
            // the GUID unset.
            if (response.getHttpCode() == 201) {
                Log.d(TAG, "postVaccineStandby " + response.getBodyRaw());
                final VaccineStandbyDto value = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), VaccineStandbyDto.class);
                // Only the GUID is copied from the parsed reply; any other reply fields stay
                // available only through bodyRaw.
                response.setVaccineStandbyGuid(value.getVaccineStandbyGuid());
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.postVaccineStandby();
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

    /**
     * Removes a standby entry with DELETE vaccine/standby. The GUID travels in a JSON body rather
     * than in the URL, and only 204 counts as success.
     */
    @Override
    public ApiResponseBase deleteStandby(final String standbyGuid) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/standby";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        // The same DTO class is the reply type for the GET and POST standby calls and the request
        // body here, with only the GUID filled.
        final VaccineStandbyDto body = new VaccineStandbyDto();
        body.setVaccineStandbyGuid(standbyGuid);
        Log.d(TAG, "Vaccine flow: DELETE vaccine/standby: " + body.toString());
        try {
            if(!httpHelper.outputObject(conn, body)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            // 204 is the only success code; a 200 reply with a body would still go through
            // setErrorResponse.
            if (apiResponse.getHttpCode() != 204) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.deleteStandby(standbyGuid);
                    }
                }
            }

        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        return apiResponse;
    }

    /**
     * Accepts or declines a standby invite. The invite GUID goes into the path and the accept flag
     * into a StandbyInviteDto body. Success here is 200, not 201.
     */
    @Override
    public ApiResponseBase postVaccineInviteResponse(final String inviteGuid, final boolean accept) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        // inviteGuid is appended without URL encoding; through string concatenation, a null value
        // would become the text "null" in the path.
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/standby/invite/" + inviteGuid;
        Log.e(TAG, finalPath);
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        final StandbyInviteDto body = new StandbyInviteDto();
        body.setAccept(accept);

        Log.d(TAG, "Vaccine flow: POST vaccine/standby/invite/" + inviteGuid + ": " + body.toString());

        try {
            if(!httpHelper.outputObject(conn, body)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            // Any code other than 200, including 201 or 204, goes to the error handling.
            if (apiResponse.getHttpCode() != 200) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.postVaccineInviteResponse(inviteGuid, accept);
                    }
                }
            }
        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Posts the signed waiver, mapped by Covid19WaiverDtoMapper, to vaccine/waiver. Success is
     * 201, and the reply is not parsed.
     */
    @Override
    public ApiResponseBase postVaccineAcknowledgement(final Covid19Waiver waiver) {
        final ApiResponseBase apiResponse = new ApiResponseBase();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/waiver";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        final Covid19WaiverDto bodyRequest = Covid19WaiverDtoMapper.map(waiver);

        try {
            if(!httpHelper.outputObject(conn, bodyRequest)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }
            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));
            if (apiResponse.getHttpCode() != 201) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.postVaccineAcknowledgement(waiver);
                    }
                }
            }
        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Loads the waiver texts from GET vaccine/waiver/text, cached under the VACCINE_ACKNOWLEDGE_TS
     * key in the same way as the questions. Unlike most methods, a non-200 reply only gets its
     * error fields filled: there is no expired-token check and no retry.
     */
    @Override
    public AcknowledgeResponse getVaccineAcknowledgement() {
        AcknowledgeResponse response = new AcknowledgeResponse();

        // When this key allows it, the stored list is served with a fixed 200, skipping both the
        // network and the token.
        if (covid19Settings.getApiCallFromLocal("VACCINE_ACKNOWLEDGE_TS")) {
            Log.v(TAG, "getting vaccine acknowledge list from local");
            response.setAcknowledgeList(covid19Settings.getVaccineAcknowledgeList());
            response.setHttpCode(200);
            response.setStatus(ApiResponseStatus.SUCCESS);
            return response;
        }

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/waiver/text";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final List<AcknowledgeDto> acknowledges = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, AcknowledgeDto.class));
                response.setAcknowledgeList(AcknowledgeDtoMapper.mapList(acknowledges));
                try {
                    // Same save-then-mark order as the question cache: a JsonProcessingException
                    // skips markApiCallDone, so the stored copy is not served until a save
                    // succeeds, yet the parsed list is still returned.
                    covid19Settings.saveVaccineAcknowledgeList(response.getAcknowledgeList());
                    covid19Settings.markApiCallDone("VACCINE_ACKNOWLEDGE_TS");
                } catch (JsonProcessingException e) {
                    Log.e(TAG, "unable to save texts", e);
                }
            } else {
                // On an error reply the caller gets SUCCESS with the error code and fields; an
                // expired token shows up here without any refresh.
                httpHelper.setErrorResponse(response);
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
        return response;
    }

    /**
     * Requests the schedule dates between start and end. Both are formatted as a four-digit year,
     * two-digit month and two-digit day joined by hyphens, in the device's default time zone, so
     * the day sent depends on that zone setting. A null end drops the end parameter. A null start
     * makes format throw NullPointerException before any request is made.
     */
    @Override
    public VaccineScheduleDaysResponse getVaccineScheduleDays(final Date start, final Date end) {
        VaccineScheduleDaysResponse response = new VaccineScheduleDaysResponse();

        // A new formatter is created per call; SimpleDateFormat keeps mutable state and is not
        // thread-safe, so one shared instance would need locking.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String startStr = sdf.format(start);
        // Example: with both dates the query reads start=<start day>&end=<end day>; with end null
        // it is only start=<start day>.
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/schedule/dates?start=" + startStr;
        if (end != null) {
            final String endStr = sdf.format(end);
            finalPath += "&end=" + endStr;
        }
        Log.d(TAG, finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final List<VaccineDaysDto> days = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineDaysDto.class));
                // The parsed days are mapped by VaccineAppointmentMapper.mapDaysFromDto; the same
                // mapper class also handles times and appointments.
                response.setDays(VaccineAppointmentMapper.mapDaysFromDto(days));

            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // The retry formats start and end again from the same Date objects, so it
                        // sends the same query.
                        return this.getVaccineScheduleDays(start, end);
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
     * Lists appointments from GET vaccine/appointment; a 200 body is a JSON array mapped to domain
     * appointments.
     */
    @Override
    public VaccineAppointmentsResponse getVaccineAppointments(final String userGuid) {
        VaccineAppointmentsResponse response = new VaccineAppointmentsResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/appointment";
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                // Parsed with the same list-type pattern as the other list endpoints, then
                // converted by mapAppointmentsFromDto.
                final List<VaccineAppointmentDto> appointments = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineAppointmentDto.class));
                response.setAppointments(VaccineAppointmentMapper.mapAppointmentsFromDto(appointments));

            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.getVaccineAppointments(userGuid);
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
     * Requests the time slots of one day by sending that day as both start and end. The reply is a
     * list of VaccineScheduleDto mapped to times.
     */
    @Override
    public VaccineScheduleTimesResponse getVaccineScheduleTimes(final Date day) {
        VaccineScheduleTimesResponse response = new VaccineScheduleTimesResponse();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        final String startStr = sdf.format(day);
        // For a day formatted as D the query is start=D&end=D, so the range covers exactly that
        // formatted day.
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/schedule?start=" + startStr + "&end=" + startStr;
        Log.d(TAG, finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, "Get Times API");
                Log.d(TAG, response.getBodyRaw());
                // VaccineScheduleDto is both the element type of this reply and the schedule
                // object nested in postVaccineAppointment's request body.
                final List<VaccineScheduleDto> times = httpHelper.getObjectMapper().readValue(response.getBodyRaw(),
                        httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineScheduleDto.class));
                response.setTimes(VaccineAppointmentMapper.mapTimesFromDto(times));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.getVaccineScheduleTimes(day);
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
     * Books a slot. The chosen VaccineSchedule is mapped to its DTO and wrapped in a
     * VaccineAppointmentDto, so the body is an appointment whose schedule field holds the slot.
     * Success is 201.
     */
    @Override
    public ApiResponseBase postVaccineAppointment(final VaccineSchedule schedule) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/appointment";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        // Only the schedule is set on the appointment DTO; its other fields keep whatever the new
        // object starts with.
        final VaccineScheduleDto scheduleDto = VaccineAppointmentMapper.map(schedule);
        final VaccineAppointmentDto body = new VaccineAppointmentDto();
        body.setVaccineSchedule(scheduleDto);

        Log.d(TAG, "Vaccine flow: POST vaccine/appointment: " + body.toString());
        try {
            if(!httpHelper.outputObject(conn, body)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            // The reply to a successful booking is not parsed; its text stays in bodyRaw.
            if (apiResponse.getHttpCode() != 201) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.postVaccineAppointment(schedule);
                    }
                }
            }

        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Cancels with DELETE vaccine/appointment. The body is the whole appointment, converted back
     * by mapAppointmentToDto, and success is 204.
     */
    @Override
    public ApiResponseBase cancelVaccineAppointment(final VaccineAppointment vaccineAppointment) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/appointment";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        final VaccineAppointmentDto body = VaccineAppointmentMapper.mapAppointmentToDto(vaccineAppointment);

        Log.d(TAG, "Vaccine flow: DELETE vaccine/appointment: " + body.toString());
        try {
            if(!httpHelper.outputObject(conn, body)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            // 204 is the only accepted code, matching the other DELETE calls here.
            if (apiResponse.getHttpCode() != 204) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.cancelVaccineAppointment(vaccineAppointment);
                    }
                }
            }

        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Reads the user's vaccine status as a single JSON object and maps it with
     * VaccineStatusMapper.
     */
    @Override
    public VaccineStatusResponse getVaccineStatus() {
        VaccineStatusResponse response = new VaccineStatusResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/status";
        Log.d(TAG, finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, "Vaccine flow: GET vaccine/status: " + response.getBodyRaw());
                // A single-object reply is parsed with the class itself; only the list endpoints
                // need a collection type.
                final VaccineStatusDto status = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), VaccineStatusDto.class);
                response.setVaccineStatus(VaccineStatusMapper.map(status));
            }
            else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // Here the retried response is assigned to the local variable instead of
                        // being returned at once. Control then falls through to the final return,
                        // which gives the same result as the direct returns used elsewhere.
                        response = this.getVaccineStatus();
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
     * Fetches the interest types for the prescreening form on every call; unlike the availability,
     * location, received and comorbidity lookups, it has no local cache.
     */
    @Override
    public InterestTypeResponse getPrescreenInterestTypes() {
        InterestTypeResponse response = new InterestTypeResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/interest_type";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, "Prescreen flow: GET vaccine/prescreening/interest_type: " + response.getBodyRaw());
                // The list is mapped by PrescreeningMapper, which also handles the other prescreen
                // option lists and the prescreening DTO itself.
                final List<InterestTypeDto> interestTypeDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, InterestTypeDto.class));
                response.setInterestTypes(PrescreeningMapper.mapFromInterestTypeDtoList(interestTypeDtoList));
            }
            else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getPrescreenInterestTypes();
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
     * Serves availability types from Covid19Settings whenever a non-empty list is stored, and only
     * otherwise calls GET vaccine/prescreening/availability_type. No timestamp key is involved, so
     * a stored list is reused for as long as the store returns it.
     */
    @Override
    public AvailabilityTypeResponse getPrescreenAvailabilityTypes() {
        AvailabilityTypeResponse response = new AvailabilityTypeResponse();

        final List<AvailabilityType> availabilityTypes = covid19Settings.getAvailabilityTypes();

        // A stored empty list counts as missing; for example, saving an empty server reply leads
        // to a fresh request on the next call.
        if (availabilityTypes != null && availabilityTypes.size() != 0) {
            // The cached branch sets only the list and SUCCESS. httpCode is not assigned, so it
            // keeps the response object's starting value, unlike the question cache, which sets
            // 200.
            response.setAvailabilityTypes(availabilityTypes);
            response.setStatus(ApiResponseStatus.SUCCESS);
        } else {
            String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/availability_type";

            final HttpURLConnection conn;
            try {
                conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                    Log.d(TAG, "Prescreen flow: GET vaccine/prescreening/availability_type: " + response.getBodyRaw());
                    final List<AvailabilityTypeDto> availabilityTypeDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, AvailabilityTypeDto.class));
                    response.setAvailabilityTypes(PrescreeningMapper.mapFromAvailabilityDtoList(availabilityTypeDtoList));
                    // Saved right after mapping, so the next call takes the cached branch; no
                    // marker is written.
                    covid19Settings.saveAvailabilityTypes(response.getAvailabilityTypes());
                } else {
                    httpHelper.setErrorResponse(response);
                    if (response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        boolean updated = updateAccessToken();
                        if (updated) {
                            Log.d(TAG, "update access token success.");
                            // The retried call starts again with the cache lookup, which has
                            // nothing new from this attempt because the failed reply saved no
                            // list.
                            response = this.getPrescreenAvailabilityTypes();
                        }
                    }
                }

            } catch (IOException e) {
                response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                response.setErrorMessage(e.getMessage());
                return response;
            }
        }
        return response;
    }

    /**
     * Same cache-first logic as the availability types, applied to location types and
     * LocationTypeReponse, with vaccine/prescreening/location_type as the fallback request.
     */
    @Override
    public LocationTypeReponse getPrescreenLocationTypes() {
        LocationTypeReponse response = new LocationTypeReponse();

        final List<LocationType> locationTypes = covid19Settings.getLocationTypes();

        if (locationTypes != null && locationTypes.size() != 0) {
            response.setLocationTypes(locationTypes);
            response.setStatus(ApiResponseStatus.SUCCESS);
        } else {
            String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/location_type";

            final HttpURLConnection conn;
            try {
                conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                    Log.d(TAG, "Prescreen flow: GET vaccine/prescreening/location_type: " + response.getBodyRaw());
                    final List<LocationTypeDto> locationTypeDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, LocationTypeDto.class));
                    response.setLocationTypes(PrescreeningMapper.mapFromLocationTypeDtoList(locationTypeDtoList));
                    // After this save the early branch above answers later calls, so the server is
                    // asked again only when the store returns null or an empty list.
                    covid19Settings.saveLocationTypes(response.getLocationTypes());
                } else {
                    httpHelper.setErrorResponse(response);
                    if (response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        boolean updated = updateAccessToken();
                        if (updated) {
                            Log.d(TAG, "update access token success.");
                            response = this.getPrescreenLocationTypes();
                        }
                    }
                }

            } catch (IOException e) {
                response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                response.setErrorMessage(e.getMessage());
                return response;
            }
        }
        return response;
    }

    /**
     * Cache-first lookup of received types, following the availability-type pattern with
     * vaccine/prescreening/received_type as the fallback request.
     */
    @Override
    public ReceivedTypeResponse getPrescreenReceivedTypes() {
        ReceivedTypeResponse response = new ReceivedTypeResponse();

        final List<ReceivedType> receivedTypes = covid19Settings.getReceivedTypes();

        if (receivedTypes != null && receivedTypes.size() != 0) {
            response.setReceivedTypes(receivedTypes);
            response.setStatus(ApiResponseStatus.SUCCESS);
        } else {
            String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/received_type";

            final HttpURLConnection conn;
            try {
                conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                    Log.d(TAG, "Prescreen flow: GET vaccine/prescreening/received_type: " + response.getBodyRaw());
                    final List<ReceivedTypeDto> receivedTypeDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, ReceivedTypeDto.class));
                    response.setReceivedTypes(PrescreeningMapper.mapFromReceivedTypeDtoList(receivedTypeDtoList));
                    covid19Settings.saveReceivedTypes(response.getReceivedTypes());
                } else {
                    httpHelper.setErrorResponse(response);
                    if (response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        boolean updated = updateAccessToken();
                        if (updated) {
                            Log.d(TAG, "update access token success.");
                            response = this.getPrescreenReceivedTypes();
                        }
                    }
                }

            } catch (IOException e) {
                response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                response.setErrorMessage(e.getMessage());
                return response;
            }
        }
        return response;
    }

    /**
     * Fetches vaccine types on every call with no local cache, mapping them through
     * VaccineProofMapper.
     */
    @Override
    public VaccineTypeResponse getVaccinationTypes() {
        VaccineTypeResponse response = new VaccineTypeResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/type";
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final List<VaccineTypeDto> vaccineTypeDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineTypeDto.class));
                response.setVaccineTypeList(VaccineProofMapper.mapToVaccineTypes(vaccineTypeDtoList));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getVaccinationTypes();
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
     * Fetches vaccine companies over the network on every call. After a 200 it also stores the
     * list through saveVaccineCompanies, which no method in this class reads back.
     */
    @Override
    public VaccineCompanyResponse getVaccinationProducts() {
        VaccineCompanyResponse response = new VaccineCompanyResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/company";
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final List<VaccineCompanyDto> vaccineCompanyDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineCompanyDto.class));
                response.setVaccineCompanyList(VaccineProofMapper.mapToVaccineCompanies(vaccineCompanyDtoList));
                // Saved after mapping, so the stored copy matches the list just put on the
                // response.
                covid19Settings.saveVaccineCompanies(response.getVaccineCompanyList());
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getVaccinationProducts();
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
     * Fetches the reasons a proof can be rejected from vaccine/proof/reason. Like the company
     * list, it goes to the network on every call and then stores the result.
     */
    @Override
    public VaccineRejectionReasonsResponse getVaccinationRejectionReasons() {
        VaccineRejectionReasonsResponse response = new VaccineRejectionReasonsResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof/reason";
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final List<RejectionReasonDto> rejectionReasonDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, RejectionReasonDto.class));
                response.setRejectionReasonList(VaccineProofMapper.mapToRejectionReason(rejectionReasonDtoList));
                covid19Settings.saveVaccineRejectionReasons(response.getRejectionReasonList());
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getVaccinationRejectionReasons();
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

    @Override
    public VaccineProofResponse getVaccinationProofs() {
        VaccineProofResponse response = new VaccineProofResponse();

        // The type filter in the query string is fixed and is sent unchanged on every call.
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof/upload?type=1,2";
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                // A 200 body is a JSON array of VaccineProofDto mapped by mapToVaccineProofs.
                final List<VaccineProofDto> vaccineProofDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineProofDto.class));
                response.setVaccineProofList(VaccineProofMapper.mapToVaccineProofs(vaccineProofDtoList));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getVaccinationProofs();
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
     * Creates a proof with POST vaccine/proof and accepts both 200 and 201. In either case the
     * reply is parsed back into a VaccineProof, so the caller receives the proof as the server
     * returned it rather than the object it sent.
     */
    @Override
    public CreateVaccineProofResponse createVaccinationProof(final VaccineProof proof) {
        final CreateVaccineProofResponse response = new CreateVaccineProofResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // VaccineProofMapper.map is overloaded: this call takes the domain proof and yields a DTO,
        // while the call after a successful reply converts the other way.
        final VaccineProofDto dto = VaccineProofMapper.map(proof);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200 || response.getHttpCode() == 201) {
                // constructType on a class gives the same target type as passing the class
                // directly; here it describes a single object, not a list.
                final VaccineProofDto vp = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(VaccineProofDto.class));
                response.setVaccineProof(VaccineProofMapper.map(vp));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.createVaccinationProof(proof);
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

    /**
     * Updates a proof with PUT to the same vaccine/proof path used for creation; only 200 is
     * accepted and parsed.
     */
    @Override
    public UpdateVaccineProofResponse updateVaccinationProof(final VaccineProof proof) {
        final UpdateVaccineProofResponse response = new UpdateVaccineProofResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        final VaccineProofDto dto = VaccineProofMapper.map(proof);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Unlike creation, 201 is not accepted here; such a reply would go to the error path.
            if (response.getHttpCode() == 200) {
                final VaccineProofDto vp = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(VaccineProofDto.class));
                response.setVaccineProof(VaccineProofMapper.map(vp));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.updateVaccinationProof(proof);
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

    /**
     * Loads the previously submitted prescreening as one object and converts it with
     * PrescreeningMapper.fromDto.
     */
    @Override
    public PrescreeningResponse getPrescreeningPreviousAnswer() {
        final PrescreeningResponse response = new PrescreeningResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, "Prescreen flow: GET vaccine/prescreening: " + response.getBodyRaw());
                // Parsed directly into PrescreeningDto, the same DTO type that
                // postPrescreeningAnswers sends.
                final PrescreeningDto dto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), PrescreeningDto.class);
                response.setPrescreening(PrescreeningMapper.fromDto(dto));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.getPrescreeningPreviousAnswer();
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
     * Submits the user's own prescreening answers to vaccine/prescreening. Success is 201, and the
     * reply is not parsed.
     */
    @Override
    public ApiResponseBase postPrescreeningAnswers(final Prescreening prescreening) {
        final ApiResponseBase apiResponse = new ApiResponseBase();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        // PrescreeningMapper.toDto builds the body from the domain answers; the GET methods use
        // fromDto on the same DTO type.
        final PrescreeningDto dto = PrescreeningMapper.toDto(prescreening);

        Log.d(TAG, "Prescreen flow: POST vaccine/prescreening: " + dto.toString());

        try {
            if(!httpHelper.outputObject(conn, dto)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            if (apiResponse.getHttpCode() != 201) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.postPrescreeningAnswers(prescreening);
                    }
                }
            }

        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Cache-first lookup of comorbidity options, like the availability types, falling back to GET
     * vaccine/prescreening/comorbidity.
     */
    @Override
    public ComorbidityResponse getComorbidityOptions() {
        ComorbidityResponse response = new ComorbidityResponse();

        final List<ComorbidityType> comorbidityTypes = covid19Settings.getComorbidityTypes();

        if (comorbidityTypes != null && comorbidityTypes.size() != 0) {
            response.setComorbidityTypes(comorbidityTypes);
            response.setStatus(ApiResponseStatus.SUCCESS);
        } else {
            String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/comorbidity";

            final HttpURLConnection conn;
            try {
                conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                    Log.d(TAG, "Prescreen flow: GET person/job_role_type: " + response.getBodyRaw());
                    final List<ComorbidityDto> comorbidityDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, ComorbidityDto.class));
                    response.setComorbidityTypes(PrescreeningMapper.mapFromComorbidityTypeDtoList(comorbidityDtoList));
                    // After this save, later calls are answered from the store for as long as it
                    // returns a non-empty list.
                    covid19Settings.saveComorbidityTypes(response.getComorbidityTypes());
                } else {
                    httpHelper.setErrorResponse(response);
                    if (response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        boolean updated = updateAccessToken();
                        if (updated) {
                            Log.d(TAG, "update access token success.");
                            response = this.getComorbidityOptions();
                        }
                    }
                }

            } catch (IOException e) {
                response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                response.setErrorMessage(e.getMessage());
                return response;
            }
        }
        return response;
    }

    /**
     * Sends prescreening answers for a family member to vaccine/prescreening/family, with the same
     * mapping and 201 success code as postPrescreeningAnswers.
     */
    @Override
    public ApiResponseBase postFamilyPrescreeningAnswers(final Prescreening prescreening) {
        final ApiResponseBase apiResponse = new ApiResponseBase();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/family";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        final PrescreeningDto dto = PrescreeningMapper.toDto(prescreening);

        Log.d(TAG, "Prescreen flow: POST vaccine/prescreening/family: " + dto.toString());

        try {
            if(!httpHelper.outputObject(conn, dto)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            if (apiResponse.getHttpCode() != 201) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.postFamilyPrescreeningAnswers(prescreening);
                    }
                }
            }

        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Reads one family member's prescreening answers. personGuid goes into the person_guid query
     * parameter without encoding, so it has to consist of URL-safe characters.
     */
    @Override
    public PrescreeningResponse getFamilyPrescreeningAnswers(final String personGuid) {
        final PrescreeningResponse response = new PrescreeningResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/family?person_guid=" + personGuid;

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, "Prescreen flow: GET " + finalPath + ": " + response.getBodyRaw());
                final PrescreeningDto dto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), PrescreeningDto.class);
                response.setPrescreening(PrescreeningMapper.fromDto(dto));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // The retry keeps the same personGuid, so the URL is rebuilt identically.
                        return this.getFamilyPrescreeningAnswers(personGuid);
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
     * Deletes a proof identified by the proof_guid query parameter. No body is written, so the
     * request is sent only when getResponseCode is called; success is 204.
     */
    @Override
    public ApiResponseBase deleteVaccinationProof(final String proofGuid) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof?proof_guid=" + proofGuid;

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }
        Log.d(TAG, "deleteVaccinationProof DELETE: " + finalPath);
        try {
            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            // Status is recorded before the code here too, so a 404 for an unknown GUID comes back
            // as SUCCESS with httpCode 404.
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));
            if (apiResponse.getHttpCode() != 204) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.deleteVaccinationProof(proofGuid);
                    }
                }
            }
        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        return apiResponse;
    }

    /**
     * Overload that narrows the deletion to one shot through shot_number; both values are appended
     * to the query string as given. Example: proof "p1" with shot "2" gives
     * vaccine/proof?proof_guid=p1&shot_number=2.
     */
    @Override
    public ApiResponseBase deleteVaccinationProof(final String proofGuid, final String shotNumber) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof?proof_guid=" + proofGuid + "&shot_number=" + shotNumber;

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }
        Log.d(TAG, "deleteVaccinationProof DELETE: " + finalPath);
        try {
            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));
            if (apiResponse.getHttpCode() != 204) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // The retry calls this two-argument version again, so the shot number is
                        // kept.
                        return this.deleteVaccinationProof(proofGuid, shotNumber);
                    }
                }
            }
        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        return apiResponse;
    }

    /**
     * Sets the received status and the not-eligible reason with PUT vaccine/prescreening and
     * accepts only 200. reasonId is an Integer, so a caller can pass null, which is placed on the
     * DTO unchanged.
     */
    @Override
    public ApiResponseBase updateVaccineStatusAndReason(int receivedStatus, Integer reasonId) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening";
        Log.d(TAG, "prescreen: " + finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        // The body is built inline and carries only these two fields, unlike the full
        // PrescreeningDto posted by postPrescreeningAnswers.
        final PrescreeningVaccineStatusDto body = new PrescreeningVaccineStatusDto();
        body.setReceived(receivedStatus);
        body.setNotEligibleReason(reasonId);
        Log.d(TAG,"POST /vaccine/prescreening: " + body.toString());
        try {
            if(!httpHelper.outputObject(conn, body)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            if (apiResponse.getHttpCode() != 200) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.updateVaccineStatusAndReason(receivedStatus, reasonId);
                    }
                }
            }

        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        return apiResponse;
    }

    /**
     * Requests a signed URL and an image key for a proof image. Without imageKey no query is
     * added; with one, image_key is appended without encoding. A 200 reply supplies both values on
     * the response.
     */
    @Override
    public S3ImageURLResponse getVaccineProofImageUrl(final String imageKey) {
        final S3ImageURLResponse response = new S3ImageURLResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof/upload/url";

        if (imageKey != null) {
            finalPath += "?image_key=" + imageKey;
        }

        System.out.println(finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final S3ImageURLDto s3ImageURLDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), S3ImageURLDto.class);
                // The key and the signed URL come from the same reply and are stored on the
                // response as two separate fields.
                response.setImageKey(s3ImageURLDto.getImageKey());
                response.setImageURL(s3ImageURLDto.getSignedUrl());
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.getVaccineProofImageUrl(imageKey);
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

    /**
     * Creates a proof record at vaccine/proof/upload. Unlike createVaccinationProof, only 201 is
     * accepted, so a 200 reply is handled as an error and not parsed.
     */
    @Override
    public CreateVaccineProofResponse createProofUpload(VaccineProof proof) {
        final CreateVaccineProofResponse response = new CreateVaccineProofResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof/upload";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        final VaccineProofDto dto = VaccineProofMapper.map(proof);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 201) {
                final VaccineProofDto vp = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(VaccineProofDto.class));
                response.setVaccineProof(VaccineProofMapper.map(vp));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // proof is declared as VaccineProof, so Java picks this overload for the
                        // retry rather than the FlushotProof one.
                        return this.createProofUpload(proof);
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

    /**
     * Updates a proof record with PUT vaccine/proof/upload. A 200 reply is parsed and returned in
     * an UpdateVaccineProofResponse.
     */
    @Override
    public UpdateVaccineProofResponse updateProofUpload(VaccineProof proof) {
        final UpdateVaccineProofResponse response = new UpdateVaccineProofResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/proof/upload";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        final VaccineProofDto dto = VaccineProofMapper.map(proof);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                final VaccineProofDto vp = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(VaccineProofDto.class));
                response.setVaccineProof(VaccineProofMapper.map(vp));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.updateProofUpload(proof);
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

    /**
     * Requests an upload URL for a flu-shot proof. Each of the three optional values adds one
     * query parameter when it is not null. A 200 reply is copied into a new FlushotProof holding
     * the key and the URL.
     */
    @Override
    public CreateFlushotProofResponse getFlushotProofImageUrl(final String imageKey, final String fileContentType, final String fileName) {
        final CreateFlushotProofResponse response = new CreateFlushotProofResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "flushot/proof/upload/url";

        // The first parameter added opens the query with "?"; the checks below switch to "&" once
        // the path already contains "?", so any subset of the three values forms a valid query
        // string.
        if (imageKey != null) {
            finalPath += "?image_key=" + imageKey;
        }
        if (fileContentType != null) {
            String separator;
            if (finalPath.contains("?")) {
                separator = "&";
            } else {
                separator = "?";
            }
            String encodedContentType = "";
            // Only the content type is URL-encoded; for example "image/jpeg" becomes
            // "image%2Fjpeg".
            try {
                encodedContentType = URLEncoder.encode(fileContentType, "UTF-8");
            } catch (UnsupportedEncodingException e) {

            }
            // If encoding throws, encodedContentType stays empty and the parameter is left out
            // rather than sent unencoded.
            if (!encodedContentType.isEmpty()) {
                finalPath += separator + "file_content_type=" + encodedContentType;
            }
        }
        if (fileName != null) {
            final String separator;
            if (finalPath.contains("?")) {
                separator = "&";
            } else {
                separator = "?";
            }
            // fileName is appended without encoding. Example with imageKey null, content type
            // "image/jpeg" and name "card.pdf": the path ends in
            // flushot/proof/upload/url?file_content_type=image%2Fjpeg&file_name=card.pdf.
            finalPath += separator + "file_name=" + fileName;
        }

        System.out.println(finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final FlushotProofDto dto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), FlushotProofDto.class);
                // Only the key and the URL are copied; the FlushotProof is new and has no other
                // fields set here.
                final FlushotProof fp = new FlushotProof();
                fp.setImageKey(dto.getImageKey());
                fp.setImageUrl(dto.getImageUrl());
                response.setFlushotProof(fp);
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // All three query values are passed again, so the retry rebuilds the same
                        // URL.
                        return this.getFlushotProofImageUrl(imageKey, fileContentType, fileName);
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

    /**
     * Posts a flu-shot proof to flushot/proof/upload. Success is 201, and the reply is not parsed,
     * so a successful response carries only the raw text and no FlushotProof.
     */
    @Override
    public CreateFlushotProofResponse createProofUpload(FlushotProof proof) {
        final CreateFlushotProofResponse response = new CreateFlushotProofResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "flushot/proof/upload";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // FlushotProofMapper.map is overloaded like VaccineProofMapper.map; here it turns the
        // domain proof into the request DTO.
        final FlushotProofDto dto = FlushotProofMapper.map(proof);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() != 201) {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // The argument is declared as FlushotProof, so the retry resolves to this
                        // overload.
                        return this.createProofUpload(proof);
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

    /**
     * Files an exemption request at vaccine/exemption/request. Success is 201, and the reply stays
     * in bodyRaw.
     */
    @Override
    public VaccineExemptionResponse createExemption(Exemption exemption) {
        final VaccineExemptionResponse response = new VaccineExemptionResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/exemption/request";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // VaccineExemptionMapper builds the same ExemptionDto shape for creating and for updating.
        final ExemptionDto dto = VaccineExemptionMapper.map(exemption);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() != 201) {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.createExemption(exemption);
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

    /**
     * Updates an exemption with PUT vaccine/exemption, a different path from creation, using the
     * same DTO mapping. Success is 200, and the reply is not parsed.
     */
    @Override
    public VaccineExemptionResponse updateExemption(final Exemption exemption) {
        final VaccineExemptionResponse response = new VaccineExemptionResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/exemption";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        final ExemptionDto dto = VaccineExemptionMapper.map(exemption);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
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
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.updateExemption(exemption);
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

    /**
     * Updates a flu-shot proof with PUT flushot/proof/upload; a 200 reply is parsed and mapped
     * back to a FlushotProof.
     */
    @Override
    public UpdateFlushotProofResponse updateProofUpload(FlushotProof proof) {
        final UpdateFlushotProofResponse response = new UpdateFlushotProofResponse();
        String finalPath = settingService.getBaseUrl() + basePath + "flushot/proof/upload";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        final FlushotProofDto dto = FlushotProofMapper.map(proof);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                final FlushotProofDto fp = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(FlushotProofDto.class));
                // The other FlushotProofMapper.map overload converts the parsed DTO back into the
                // domain proof.
                response.setFlushotsProof(FlushotProofMapper.map(fp));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        // Overload resolution keeps this retry on the FlushotProof version as
                        // well.
                        return this.updateProofUpload(proof);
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

    /**
     * Fetches the not-eligible reasons on every call, with no local cache, and maps them with
     * VaccineNotEligibleReasonMapper.
     */
    @Override
    public VaccineNotEligibleReasonReponse getVaccineNotEligibleReason() {
        VaccineNotEligibleReasonReponse response = new VaccineNotEligibleReasonReponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/prescreening/not_eligible_reason";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, "Vaccine prescreen flow: GET vaccine/prescreening/not_eligible_reason: " + response.getBodyRaw());
                final List<VaccineNotEligibleReasonDto> vaccineNotEligibleReasonDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineNotEligibleReasonDto.class));
                response.setVaccineNotEligibleReasons(VaccineNotEligibleReasonMapper.mapFromDtoList(vaccineNotEligibleReasonDtoList));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getVaccineNotEligibleReason();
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
     * Sends raw JPEG bytes with PUT to a caller-supplied presigned URL. No Authorization header is
     * added and no JSON is involved. There is no token check or retry.
     */
    @Override
    public ApiResponseBase uploadHealthCardPicture(final String presignedUrl, final byte[] picture) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        final HttpURLConnection conn;
        try {
            // The URL is used exactly as given, without the base URL or basePath.
            conn = httpHelper.getHttpConnection(presignedUrl, "PUT");
            conn.setUseCaches(false);
            // setDoOutput(true) must come before getOutputStream, which otherwise throws a
            // ProtocolException on HttpURLConnection.
            conn.setDoOutput(true);
            // The content type is fixed, so callers have to pass JPEG data.
            conn.setRequestProperty("Content-Type", "image/jpeg");
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        try {
            // picture must be non-null; reading its length on null throws NullPointerException,
            // which the catch-all below reports as ERROR.
            Log.d(TAG, "Uploading picture of size " + picture.length + " bytes");

            DataOutputStream request = new DataOutputStream(conn.getOutputStream());
            try {
                request.write(picture);
                request.flush();
            } finally {
                request.close();
            }

            // HTTP_OK is 200; any other code, such as 201 or 204, yields ERROR.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            } else {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
            }
            // The code and reply text are recorded whatever status was chosen above.
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

        } catch (Exception e) {
            // Every exception, not only IOException, ends here, so a network failure is reported
            // as ERROR with its message rather than the CONNECTION_ERROR used by the other
            // methods.
            Log.e(TAG, "Exception while uploading photo", e);
            apiResponse.setStatus(ApiResponseStatus.ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        return apiResponse;
    }

    /**
     * Requests an upload URL and a file key for a health-card picture from GET
     * /vaccine-v2/upload/url and copies both into a HealthCardUrl.
     */
    @Override
    public HealthCardUrlResponse getHealthCardUploadUrl() {
        HealthCardUrlResponse response = new HealthCardUrlResponse();
        // The path starts at the base URL and skips basePath. The leading slash is part of the
        // literal, so a base URL ending in "/" would produce a double slash.
        String finalPath = settingService.getBaseUrl() + "/vaccine-v2/upload/url";
        Log.d(TAG, finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                Log.d(TAG, response.getBodyRaw());
                // Only url and fileKey are taken from the DTO into a new HealthCardUrl.
                final HealthCardUrlDto urlDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(HealthCardUrlDto.class));
                final HealthCardUrl healthCardUrl = new HealthCardUrl();
                healthCardUrl.setUrl(urlDto.getUrl());
                healthCardUrl.setFileKey(urlDto.getFileKey());
                response.setHealthCardUrl(healthCardUrl);
            }
            else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getHealthCardUploadUrl();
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
     * Posts all proof uploads to /vaccine-v2/upload/vaccine as one JSON array built by
     * VaccineProofUploadMapper. It accepts 200, 201 and 204 as success, and any other code goes to
     * the error path. For example, a 204 with an empty body skips setErrorResponse entirely.
     */
    @Override
    public ApiResponseBase createVaccinationProofCombined(List<VaccineProofUpload> vaccineProofUploadList) {
        final ApiResponseBase apiResponse = new ApiResponseBase();
        String finalPath = settingService.getBaseUrl() + "/vaccine-v2/upload/vaccine";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        // The mapper converts the whole list at once, so the body is a JSON array rather than a
        // single object.
        final List<VaccineProofUploadDto> dto = VaccineProofUploadMapper.mapToVaccineProofsDto(vaccineProofUploadList);
        try {
            if(!httpHelper.outputObject(conn, dto)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            if (apiResponse.getHttpCode() != 201 && apiResponse.getHttpCode() != 200 && apiResponse.getHttpCode() != 204) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.createVaccinationProofCombined(vaccineProofUploadList);
                    }
                }
            }
        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Loads the status flow for one vaccine company from /vaccine-v2/status/ and maps it with
     * VaccineFlowMapper. vaccineCompanyName must not be null: it is upper-cased while the path is
     * built, so a null would throw NullPointerException before any connection exists.
     */
    @Override
    public VaccineTypeStatusFlowResponse getVaccineTypeStatusFlow(final String vaccineCompanyName) {
        final VaccineTypeStatusFlowResponse response = new VaccineTypeStatusFlowResponse();

        // The name is upper-cased with the root locale before being placed in the path, so any
        // letter case from the caller yields the same request. It is not URL-encoded, so a name
        // with spaces or reserved characters needs encoding first.
        String finalPath = settingService.getBaseUrl() + "/vaccine-v2/status/" + vaccineCompanyName.toUpperCase(Locale.ROOT);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            System.out.println("HERE FLOW Response body");
            System.out.println(" " + response.getBodyRaw());
            if (response.getHttpCode() == 200) {
                // A 200 body is a single flow object parsed into VaccineTypeStatusFlowDto.
                final VaccineTypeStatusFlowDto flow = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(VaccineTypeStatusFlowDto.class));
                response.setFlow(VaccineFlowMapper.map(flow));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.getVaccineTypeStatusFlow(vaccineCompanyName);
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
     * Downloads the vaccination record in two steps and returns both results on one response. The
     * first request records the code and reply text, keeping a 404 body as the message. The byte
     * download then stores the file in fileRaw, and its outcome decides the final status, so a
     * CONNECTION_ERROR from the first step can end up replaced by SUCCESS. Neither step checks for
     * an expired token.
     */
    @Override
    public CovidVaccineProofPdfResponse downloadPdf() {
        final CovidVaccineProofPdfResponse response = new CovidVaccineProofPdfResponse();

        String finalPath = settingService.getBaseUrl() + "/vaccine-v2/vaccinations/download";

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            System.out.println(response.getErrorDetail() + " " + response.getErrorMessage());
            // A 404 keeps the reply text as the message; other codes leave the message unset, and
            // setErrorResponse is not called here.
            if (response.getHttpCode() == 404) {
                response.setMessage(response.getBodyRaw());
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            // There is no return here, so the byte download below still runs after a failed first
            // request.
            response.setErrorMessage(e.getMessage());
        }

        // the PDF bytes are fetched with a second request to the same endpoint
        InputStream inputStream = null;
        try {
            // new URL throws MalformedURLException for an invalid address, caught below as
            // URL_MALFORMED; the connection is then used through the general URLConnection type.
            URL url = new URL(finalPath);
            URLConnection vaccineConnection = url.openConnection();
            Log.e(TAG, finalPath);
            // Request headers belong to a single connection, so the token is set again here for
            // the byte download.
            vaccineConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
            // For an HTTP error reply getInputStream throws: FileNotFoundException for 404 and
            // 410, a plain IOException for other error codes. So a 404 ends as ERROR and, for
            // example, a 500 ends as CONNECTION_ERROR.
            inputStream = vaccineConnection.getInputStream();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            // Copies in 1024-byte chunks until read returns -1. A 2500-byte file could arrive as
            // 1024, 1024 and 452 bytes; writing only n bytes of each chunk keeps stale data from
            // the earlier read out of the last, partial one.
            while ((n = inputStream.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, n);
            }
            // Setting SUCCESS here overrides whatever status the first request recorded.
            response.setFileRaw(byteArrayOutputStream.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (FileNotFoundException fnfe) {
            response.setStatus(ApiResponseStatus.ERROR);
        } catch (MalformedURLException mue) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get latest latest vaccine proof pdf", mue);
        } catch (IOException ioe) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get latest latest vaccine proof pdf", ioe);
        } finally {
            // A failing close overrides the status with CONNECTION_ERROR even when the bytes are
            // already in fileRaw.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    /**
     * Posts a file key in a SmartCardDto to /vaccine-v2/smart-card. Success is 201, and the reply
     * is not parsed.
     */
    @Override
    public ApiResponseBase sendSmartCard(final String fileKey) {
        final ApiResponseBase apiResponse = new ApiResponseBase();

        String finalPath = settingService.getBaseUrl() + "/vaccine-v2/smart-card";
        Log.d(TAG, "sendSmartCard: " + finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponse;
        }

        final SmartCardDto body = new SmartCardDto();
        body.setFileKey(fileKey);

        try {
            if(!httpHelper.outputObject(conn, body)) {
                apiResponse.setStatus(ApiResponseStatus.ERROR);
                return apiResponse;
            }

            apiResponse.setStatus(ApiResponseStatus.SUCCESS);
            apiResponse.setHttpCode(conn.getResponseCode());
            apiResponse.setBodyRaw(httpHelper.getResponseText(conn));

            // Only 201 is accepted; the retry rebuilds the same body from fileKey.
            if (apiResponse.getHttpCode() != 201) {
                httpHelper.setErrorResponse(apiResponse);
                if (apiResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.sendSmartCard(fileKey);
                    }
                }
            }

        } catch (IOException e) {
            apiResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponse.setErrorMessage(e.getMessage());
            return apiResponse;
        }
        Log.v(TAG, apiResponse.toString());
        return apiResponse;
    }

    /**
     * Sends scanned health-card text, placed in the shc field of the body, to
     * /vaccine-v2/smart-card/data. Success is 201, and the reply stays unparsed in bodyRaw.
     */
    @Override
    public VaccineHealthCardScanResponse sendSmartCardScanData(final String shc) {
        final VaccineHealthCardScanResponse response = new VaccineHealthCardScanResponse();
        System.out.println(shc);
        String finalPath = settingService.getBaseUrl() + "/vaccine-v2/smart-card/data";
        Log.d(TAG, "sendSmartCardScanData: " + finalPath);

        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        final HealthCardScanDataDto body = new HealthCardScanDataDto();
        body.setShc(shc);

        try {
            if(!httpHelper.outputObject(conn, body)) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Any other code, 200 included, goes through the error fields and the expired-token
            // check.
            if (response.getHttpCode() != 201) {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        return this.sendSmartCardScanData(shc);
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

    /**
     * Reads the file at the caller's URL into fileRaw over a plain URLConnection. It sets no
     * request headers and records no HTTP code. Unlike downloadPdf it has no FileNotFoundException
     * branch, so a 404 from an HTTP URL ends as CONNECTION_ERROR.
     */
    @Override
    public VaccineExemptionProofPdfResponse downloadExemptionProofPdf(String url) {
        final VaccineExemptionProofPdfResponse response = new VaccineExemptionProofPdfResponse();


        InputStream inputStream = null;
        try {
            // A malformed url ends in the MalformedURLException branch as URL_MALFORMED.
            URL urlObj = new URL(url);
            URLConnection vaccineExemptionConnection = urlObj.openConnection();
            // getInputStream opens the connection and throws for HTTP error replies, so no bytes
            // are stored in that case.
            inputStream = vaccineExemptionConnection.getInputStream();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] b = new byte[1024];
            int n;
            while ((n = inputStream.read(b)) != -1) {
                byteArrayOutputStream.write(b, 0, n);
            }
            // fileRaw and SUCCESS are set together, and only after the whole stream has been read.
            response.setFileRaw(byteArrayOutputStream.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException mue) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get latest latest exemption proof pdf", mue);
        } catch (IOException ioe) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get latest latest exemption proof pdf", ioe);
        } finally {
            // As in downloadPdf, a failing close turns an already finished download into
            // CONNECTION_ERROR.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    /**
     * Reads the person record from basePath + "person", outside the vaccine segment, and builds a
     * VaccinePerson by hand from three DTO fields rather than through a mapper.
     */
    @Override
    public VaccinePersonResponse getPerson() {
        VaccinePersonResponse response = new VaccinePersonResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "person";
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final VaccinePersonDto vaccinePersonDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructType(VaccinePersonDto.class));
                final VaccinePerson person = new VaccinePerson();
                person.setKrbName(vaccinePersonDto.getKrbName());
                person.setMitId(vaccinePersonDto.getMitId());
                person.setPersonType(vaccinePersonDto.getPersonType());
                response.setVaccinePerson(person);
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getPerson();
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
     * Fetches the exemption types on every call and maps them with VaccineExemptionTypeMapper.
     */
    @Override
    public VaccineExemptionTypeResponse getExemptionTypes() {
        VaccineExemptionTypeResponse response = new VaccineExemptionTypeResponse();

        String finalPath = settingService.getBaseUrl() + basePath + "vaccine/exemption/types";
        final HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(finalPath, "GET");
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
                final List<VaccineExemptionTypeDto> vaccineExemptionTypeDtoList = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineExemptionTypeDto.class));
                response.setExemptions(VaccineExemptionTypeMapper.mapToExemptions(vaccineExemptionTypeDtoList));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean updated = updateAccessToken();
                    if (updated) {
                        Log.d(TAG, "update access token success.");
                        response = this.getExemptionTypes();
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
     * Refreshes the tokens once with the stored refresh token and reports whether new tokens were
     * saved. It returns false for an empty refresh token, a null reply or a reply flagged as an
     * error. IOException is not caught here; it reaches the caller's catch, where it becomes
     * CONNECTION_ERROR.
     */
    private boolean updateAccessToken() throws IOException {
        // The refresh token must be non-null, since isEmpty is called on it directly.
        String refreshToken = settingService.getAuthRefreshToken();
        if (!refreshToken.isEmpty()) {
            // The CognitoURLFactory singleton builds the refresh request for the TOKEN_REFRESH
            // path, using POST and the app config loaded through ctx. The refresh token is passed
            // alongside it.
            final CognitoTokenResponse cognitoTokenResponse = cognitoHttp
                    .tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH,
                            HttpVerb.POST,
                            AppSettings.getInstance().getAppConfig(ctx)), refreshToken);
            if (cognitoTokenResponse != null) {
                if (!cognitoTokenResponse.isError()) {
                    // Only the access and id tokens are stored; the refresh token is left as it
                    // was. Every request reads getAuthAccessToken when it opens its connection,
                    // which is how the retried call sends the new access token.
                    settingService.saveAuthAccessCode(cognitoTokenResponse.getAccessToken());
                    settingService.saveAuthIdToken(cognitoTokenResponse.getIdToken());
                    return true;
                }
            }
        }
        // False tells the caller to return its error response as it stands.
        return false;
    }
}
