/*
 * Wraps the campus pass REST endpoints for the app. Each method that reaches the network opens an
 * HttpURLConnection through HttpHelper, sends the stored access token as the Authorization header
 * and may write a JSON body; it then reads the status code and raw body into a response object and
 * maps a successful JSON body from DTOs into domain types. Non-success replies go to
 * HttpHelper.setErrorResponse. In all methods but getAcknowledgeSetup, an expired token then leads
 * updateAccessToken to swap the saved refresh token through CognitoHttp, save the new tokens in
 * Settings, and call the method again. Texts, questions and the acknowledgement list are also
 * cached in Covid19Settings and served from there when it allows a local copy.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Covid19ReportSymptomsPost;
import edu.mit.atlas.domain.DateHelper;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.AcknowledgeResponse;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionPost;
import edu.mit.atlas.domain.covid19.Covid19AttestVaccineQuestionReponse;
import edu.mit.atlas.domain.covid19.Covid19BuildingAccessResponse;
import edu.mit.atlas.domain.covid19.Covid19Confirmation;
import edu.mit.atlas.domain.covid19.Covid19FeatureResponse;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.Covid19StatusResponse;
import edu.mit.atlas.domain.covid19.Covid19SurveyRequest;
import edu.mit.atlas.domain.covid19.Covid19TrainingRequirementResponse;
import edu.mit.atlas.domain.covid19.Covid19UnobservedUserInfo;
import edu.mit.atlas.domain.covid19.Covid19Waiver;
import edu.mit.atlas.domain.covid19.Covid19WaiverResponse;
import edu.mit.atlas.domain.covid19.CovidTextsResponse;
import edu.mit.atlas.domain.covid19.MedicalPlanningResponse;
import edu.mit.atlas.domain.covid19.MedicalQueueTimesResponse;
import edu.mit.atlas.domain.covid19.PhoneNumberResponse;
import edu.mit.atlas.domain.covid19.QuestionResponse;
import edu.mit.atlas.domain.covid19.medical.MedicalHoldInfoResponse;
import edu.mit.atlas.domain.covid19.pass.PassApi;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.presentation.dto.covid19.AcknowledgeDto;
import edu.mit.atlas.presentation.dto.covid19.BuildingAccessDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19AttestVaccineQuestionDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19AttestVaccineQuestionPostDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19FeatureDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19ReportSymptomsPostDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19StatusDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19SurveyRequestDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19TrainingRequirementDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19UnobservedUserInfoDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19WaiverDto;
import edu.mit.atlas.presentation.dto.covid19.CovidTextsDto;
import edu.mit.atlas.presentation.dto.covid19.MedicalHoldInfoDto;
import edu.mit.atlas.presentation.dto.covid19.MedicalPlanningItemsDto;
import edu.mit.atlas.presentation.dto.covid19.MedicalPlanningPostDto;
import edu.mit.atlas.presentation.dto.covid19.MedicalQueueTimeDto;
import edu.mit.atlas.presentation.dto.covid19.PhoneNumberDto;
import edu.mit.atlas.presentation.dto.covid19.QuestionDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.UpdateHoldStatusDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.AcknowledgeDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.BuildingAccessListDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19AttestVaccineQuestionMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19AttestVaccineQuestionPostMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19FeatureDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19MedicalDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19ReportSymptomsPostDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19StatusDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19SurveyDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19TrainingRequirementDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19WaiverDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.CovidTextDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.MedicalHoldInfoDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.PhoneNumberDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.QuestionDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.UnobservedUserInfoDtoMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.util.Date;
import java.util.List;

/**
 * Keeps no per-request state of its own. The only data that outlives a call are the tokens read
 * from and written back to Settings and the lists cached in Covid19Settings. The helper objects
 * are set in the constructors and reused for every request.
 */
public class PassApiImpl implements PassApi {

    /**
     * Log tag. getName gives the fully qualified class name, so log filters must match the package
     * path rather than just the simple class name.
     */
    private static final String TAG = PassApiImpl.class.getName();


    /**
     * Path segment placed between the base URL from Settings and each endpoint. The concatenation
     * adds no separator: for a base B and path P the texts URL is exactly B + P + "pass/texts", so
     * any slashes must already be part of B or P.
     */
    private final String basePath;
    /**
     * Kept for updateAccessToken, which needs it to load the app config that the token refresh
     * request is built from.
     */
    private final Context ctx;

    /**
     * Source of the base URL and of the access and refresh tokens. Every request reads the access
     * token from here at call time, so a token saved by updateAccessToken is picked up by the
     * retried call without any extra step.
     */
    private Settings settingService;
    /**
     * Opens connections, writes request bodies, reads reply text and supplies the Jackson
     * ObjectMapper that every parse in this class goes through.
     */
    private HttpHelper httpHelper;
    /**
     * Local store for the cached texts, questions and acknowledgement list. It also holds the
     * per-endpoint markers that decide whether the cached copy is served instead of calling the
     * server.
     */
    private Covid19Settings covid19Settings;
    /**
     * Performs the refresh-token exchange; only updateAccessToken uses it.
     */
    private final CognitoHttp cognitoHttp;

    /**
     * Takes the CognitoHttp from the caller, which lets a caller supply its own token client, and
     * builds HttpHelper with the context.
     */
    public PassApiImpl(Settings settings, String basePath, Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settings;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Variant without an injected CognitoHttp: it creates a CognitoHttpImpl itself, so token
     * refresh always goes through that implementation.
     */
    public PassApiImpl(Settings settings, String basePath, Context ctx) {
        this.basePath = basePath;
        this.settingService = settings;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        // HttpHelper is built with a null context here, while the other constructor passes ctx.
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Sends a GET to pass/building_access and, on 200, parses the body as a JSON array of
     * BuildingAccessDto and maps it to domain buildings. Any other code fills the error fields. If
     * those mark the token as expired and a refresh succeeds, the whole request is repeated and
     * its response replaces this one.
     */
    @Override
    public Covid19BuildingAccessResponse getBuildingAccess() {

        Covid19BuildingAccessResponse res = new Covid19BuildingAccessResponse();
        // Built fresh on every call, so a change of base URL in Settings takes effect on the next
        // request.
        String url = this.settingService.getBaseUrl() + basePath + "pass/building_access";

        HttpURLConnection conn = null;
        try {
            // Only ProtocolException is caught around opening the connection. If it is thrown,
            // nothing is sent and the status is HTTP_PROTOCOL_ERROR with no HTTP code recorded.
            conn = httpHelper.getHttpConnection(url, "GET");
            // The stored access token is sent as the header value exactly as saved; no scheme
            // prefix is added in this class.
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            // SUCCESS is set before the HTTP code is known, so here it only records that a reply
            // was read. A non-200 reply keeps it unless setErrorResponse changes it, so callers
            // must also check the HTTP code.
            res.setStatus(ApiResponseStatus.SUCCESS);
            // getResponseCode sends the request and blocks until the status line arrives. Network
            // failures surface here as IOException and go to the catch below.
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // constructCollectionType tells Jackson the element type, which List.class alone
                // loses to type erasure. Without it, the elements would come back as maps instead
                // of BuildingAccessDto.
                List<BuildingAccessDto> buildingAccessDtoList = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, BuildingAccessDto.class));
                res.setBuildings(BuildingAccessListDtoMapper.mapTo(buildingAccessDtoList));
            } else {
                // setErrorResponse runs first, so the error fields from the reply are in place
                // before the expired-token test reads them.
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // If the refresh fails, this error response is returned unchanged.
                    // updateAccessToken can throw IOException, which the catch below turns into
                    // CONNECTION_ERROR.
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry opens a new connection and reads the access token again, so it
                        // uses the token just saved. If that reply also reports an expired token,
                        // another refresh and retry follow.
                        res = getBuildingAccess();
                    }
                }
            }
            return res;
        } catch (Exception ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        // Reached only after the catch, since the try block returns on its own.
        return res;
    }

    /**
     * Serves the cached texts when Covid19Settings allows it for the COVID19_API_TEXT_TS marker.
     * Otherwise it fetches pass/texts and, on 200, parses and maps the list and then refreshes the
     * cache.
     */
    @Override
    public CovidTextsResponse getCovid19Texts() {
        CovidTextsResponse r = new CovidTextsResponse();
        // On a cache hit no network call is made, and the response is dressed as a 200 SUCCESS
        // with no raw body. Callers therefore cannot tell a cached result from a fetched one by
        // its status.
        if (covid19Settings.getApiCallFromLocal("COVID19_API_TEXT_TS")) {
            Log.v(TAG, "getting texts from local");
            r.setCovidTexts(covid19Settings.getTexts());
            r.setHttpCode(HttpURLConnection.HTTP_OK);
            r.setStatus(ApiResponseStatus.SUCCESS);
            return r;
        }

        String url = this.settingService.getBaseUrl() + basePath + "pass/texts";

        // Printed to standard output in addition to the Log calls used elsewhere in the class.
        System.out.println("TEXT url = " + url);

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            r.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return r;
        }

        try {
            r.setStatus(ApiResponseStatus.SUCCESS);
            r.setHttpCode(conn.getResponseCode());
            r.setBodyRaw(httpHelper.getResponseText(conn));

            if (r.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // Same typed-collection parse as for buildings, with CovidTextsDto as the element
                // type.
                List<CovidTextsDto> dto = httpHelper.getObjectMapper().readValue(r.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, CovidTextsDto.class));
                r.setCovidTexts(CovidTextDtoListMapper.mapTo(dto));
                // The save comes before markApiCallDone. If serialising the texts throws, the
                // marker is not set, so the next call fetches from the network again instead of
                // trusting a cache that was never written.
                try {
                    covid19Settings.saveTexts(r.getCovidTexts());
                    covid19Settings.markApiCallDone("COVID19_API_TEXT_TS");
                } catch (JsonProcessingException e) {
                    // A cache write failure is only logged; the freshly fetched texts are still
                    // returned to the caller.
                    Log.e(TAG, "unable to save texts", e);
                }
            } else {
                httpHelper.setErrorResponse(r);

                if (r.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // Returns the retried result directly, so the verbose log below is written
                        // only by the innermost call.
                        return getCovid19Texts();
                    }
                }
            }
        } catch (IOException ex) {
            // Network and JSON parse failures both land here. Unlike most methods, this one also
            // keeps the exception itself through setErrorDetail.
            r.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            r.setErrorMessage(ex.getMessage());
            r.setErrorDetail(ex);
            return r;
        }

        // Logs the whole response, including the raw body, at verbose level.
        Log.v(TAG, r.toString());
        return r;
    }

    /**
     * With fetchNewOnes false, returns the cached list under COVID19_API_QUESTION_TS when allowed.
     * With true, it always goes to the network and adds "?new=1". Either way, a successful fetch
     * overwrites the cache and sets the marker, so a later call with false returns the list just
     * fetched.
     */
    @Override
    public QuestionResponse getQuestions(boolean fetchNewOnes) {
        QuestionResponse r = new QuestionResponse();
        // The flag is tested first, so the cache check is skipped entirely when fresh questions
        // are asked for.
        if (!fetchNewOnes && covid19Settings.getApiCallFromLocal("COVID19_API_QUESTION_TS")) {
            Log.v(TAG, "getting questions from local");
            r.setQuestions(covid19Settings.getQuestions());
            r.setHttpCode(HttpURLConnection.HTTP_OK);
            r.setStatus(ApiResponseStatus.SUCCESS);
            return r;
        }

        String url = this.settingService.getBaseUrl() + basePath + "pass/questions";
        if (fetchNewOnes) {
            // Example: with fetchNewOnes true the URL ends in "pass/questions?new=1"; with false
            // it ends in "pass/questions" with no query string.
            url += "?new=1";
        }

        Log.d(TAG, "getQuestions using url: " + url);
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            r.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return r;
        }

        try {
            r.setStatus(ApiResponseStatus.SUCCESS);
            r.setHttpCode(conn.getResponseCode());
            r.setBodyRaw(httpHelper.getResponseText(conn));

            if (r.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<QuestionDto> questions = httpHelper.getObjectMapper().readValue(r.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, QuestionDto.class));
                r.setQuestions(QuestionDtoListMapper.mapTo(questions));
                try {
                    // Same save-then-mark order as the texts, so a failed save leaves the marker
                    // unset and the next call goes to the network.
                    covid19Settings.saveQuestions(r.getQuestions());
                    covid19Settings.markApiCallDone("COVID19_API_QUESTION_TS");
                } catch (JsonProcessingException e) {
                    Log.e(TAG, "unable to save question list", e);
                }
            } else {
                httpHelper.setErrorResponse(r);

                if (r.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry keeps the same flag, so a refresh during a new-questions fetch
                        // still asks the server for new questions.
                        return getQuestions(fetchNewOnes);
                    }
                }
            }

        } catch (IOException ex) {
            // Only the message is stored here, not the exception detail.
            r.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            r.setErrorMessage(ex.getMessage());
            return r;
        }

        Log.v(TAG, r.toString());
        return r;
    }

    /**
     * Same request as the widget variant, but without the widget header.
     */
    @Override
    public Covid19StatusResponse getCovid19Status() {
        return getCovid19Status(false /* widget */);
    }

    /**
     * Sends a GET to pass/access_status and, on 200, parses a single status object rather than a
     * list. The widget flag only decides whether an extra request header is sent.
     */
    @Override
    public Covid19StatusResponse getCovid19Status(boolean widget) {
        Covid19StatusResponse res = new Covid19StatusResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/access_status";
        Log.v(TAG, url);

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
            // The mit-atlas-widget header is added only when widget is true; it is never sent with
            // the value "false".
            if (widget) {
                conn.setRequestProperty("mit-atlas-widget", "true");
            }
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            // Logged before the code is checked, so error bodies are logged as well.
            Log.v(TAG, res.toString());

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                Covid19StatusDto statusDto = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), Covid19StatusDto.class);

                res.setCovid19Status(Covid19StatusDtoMapper.map(statusDto));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes widget on, so the header is sent again on the repeated
                        // request.
                        res = getCovid19Status(widget);
                    }
                }
            }

            return res;
        } catch (Exception ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }

    /**
     * Sends a PUT with the status id to pass/access_status. Only 201 counts as success: any other
     * code, including 200, goes through setErrorResponse. The return object is a
     * Covid19StatusResponse, but no body is parsed into it.
     */
    @Override
    public ApiResponseBase updateCovid19Status(int statusId) {

        Covid19StatusResponse res = new Covid19StatusResponse();

        String url = this.settingService.getBaseUrl() + this.basePath + "pass/access_status";
        Log.v(TAG, url);

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException ex) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }


        // The body is an UpdateHoldStatusDto holding only the status id, serialised and written by
        // HttpHelper.outputObject.
        UpdateHoldStatusDto dto = new UpdateHoldStatusDto();
        dto.setStatusId(statusId);

        try {
            // post the object
            if (!httpHelper.outputObject(conn, dto)) {
                //nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                // Returns before getResponseCode, so no HTTP code is recorded for this failure.
                return res;
            }
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            Log.v(TAG, res.toString());

            // The test is inverted compared with the GET methods: success needs no extra work, so
            // only a non-201 code leads to error handling.
            if (res.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The recursive call is declared as ApiResponseBase. The cast holds
                        // because every return in this method hands back the Covid19StatusResponse
                        // it created.
                        res = (Covid19StatusResponse) updateCovid19Status(statusId);
                    }
                }
            }

            return res;
        } catch (Exception ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }

    /**
     * Sends a POST with the mapped attestation answers to pass/attestations with optional=status,
     * and expects 200. The raw body is stored, but no status is parsed out of it here, even though
     * the return type could carry one.
     */
    @Override
    public Covid19StatusResponse postSurvey(Covid19SurveyRequest request) {
        Covid19StatusResponse res = new Covid19StatusResponse();

        // The query parameter is part of the fixed URL and is sent on every survey post.
        String url = this.settingService.getBaseUrl() + basePath + "pass/attestations?optional=status";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        // Mapping happens after the connection is opened but before anything is written. A
        // ProtocolException above returns before the request is mapped at all.
        Covid19SurveyRequestDto dto = Covid19SurveyDtoMapper.mapRequest(request);
        // Logs the whole answer DTO at debug level.
        Log.d(TAG, "POST Attestation answers: " + dto.toString());

        try {
            // post the object
            if (!httpHelper.outputObject(conn, dto)) {
                // nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            // Any code other than 200, including 201, is treated as an error.
            if (res.getHttpCode() != HttpURLConnection.HTTP_OK) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The same request object is mapped and posted again on a new connection.
                        return postSurvey(request);
                    }
                }
            }

        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }
        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Sends a POST with the mapped waiver to pass/waiver and expects 201. Returns a plain
     * ApiResponseBase holding only the status, code, raw body and error fields.
     */
    @Override
    public ApiResponseBase postWaiver(Covid19Waiver waiver) {
        ApiResponseBase res = new ApiResponseBase();

        String url = this.settingService.getBaseUrl() + basePath + "pass/waiver";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        Covid19WaiverDto dto = Covid19WaiverDtoMapper.map(waiver);
        try {
            // post the object
            if (!httpHelper.outputObject(conn, dto)) {
                //nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }

            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            // Success here is 201, whereas the matching GET in getWaiver expects 200.
            if (res.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return postWaiver(waiver);
                    }
                }
            }

        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }

        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Sends a GET to the same pass/waiver path used by postWaiver and, on 200, parses one
     * Covid19WaiverDto into the waiver.
     */
    @Override
    public Covid19WaiverResponse getWaiver() {

        Covid19WaiverResponse res = new Covid19WaiverResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/waiver";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // A single object is read here, so the plain class overload of readValue is enough
                // and no collection type is built.
                Covid19WaiverDto waiverDto = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), Covid19WaiverDto.class);
                res.setWaiver(Covid19WaiverDtoMapper.map(waiverDto));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getWaiver();
                    }
                }

            }

            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }


    /**
     * Sends a GET to pass/training_requirements, parses a JSON array and maps it with mapFrom into
     * the training requirements.
     */
    @Override
    public Covid19TrainingRequirementResponse getTrainingRequirements() {

        Covid19TrainingRequirementResponse res = new Covid19TrainingRequirementResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/training_requirements";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<Covid19TrainingRequirementDto> requirementsList = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, Covid19TrainingRequirementDto.class));
                res.setTrainingRequirements(Covid19TrainingRequirementDtoMapper.mapFrom(requirementsList));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getTrainingRequirements();
                    }
                }
            }

            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }

    /**
     * Sends a GET to pass/features and maps the returned array into the feature list.
     */
    @Override
    public Covid19FeatureResponse getFeatures() {
        Covid19FeatureResponse res = new Covid19FeatureResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/features";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<Covid19FeatureDto> featureDtoList = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, Covid19FeatureDto.class));
                res.setFeatureList(Covid19FeatureDtoListMapper.mapTo(featureDtoList));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getFeatures();
                    }
                }
            }

            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }


    /**
     * Sends a POST with a date and a select flag to pass/medical/planning and expects 200.
     * Building the DTO happens inside the try, so an IOException while writing also becomes
     * CONNECTION_ERROR.
     */
    @Override
    public ApiResponseBase selectMedicalPlanning(Date date, boolean select) {
        MedicalPlanningResponse res = new MedicalPlanningResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/medical/planning";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }


        try {
            MedicalPlanningPostDto dto = new MedicalPlanningPostDto();
            // DateHelper gives the date part only; the next statement appends the time and offset,
            // so the field is set twice before it is sent.
            dto.setPlannedDateTime(DateHelper.getStandardStringFromDate(date));
            // fixed time of day and offset appended to the date
            dto.setPlannedDateTime(dto.getPlannedDateTime() + "T08:00:00-04:00");
            // The flag is sent as given.
            dto.setSelect(select);
            // post the object
            if (!httpHelper.outputObject(conn, dto)) {
                //nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() != HttpURLConnection.HTTP_OK) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry rebuilds the DTO from the same date and flag.
                        return selectMedicalPlanning(date, select);
                    }
                }
            }
            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }
    }


    /**
     * Sends a GET for seven days of queue times with no test-type filter. The mapped list is
     * stored inside the object returned by res.getTimes(), which the response must already hold
     * when it is created.
     */
    @Override
    public MedicalQueueTimesResponse getMedicalQueueTimes() {

        MedicalQueueTimesResponse res = new MedicalQueueTimesResponse();

        // number_of_days is fixed at 7 in the URL; callers cannot change it.
        String url = this.settingService.getBaseUrl() + basePath + "pass/medical/queue_times?number_of_days=7";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<MedicalQueueTimeDto> queueTimeDtoList = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, MedicalQueueTimeDto.class));
                // setTimes is called on the existing getTimes() object rather than replacing it on
                // the response.
                res.getTimes().setTimes(Covid19MedicalDtoMapper.mapMedicalQueueTimesFromDto(queueTimeDtoList));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getMedicalQueueTimes();
                    }
                }
            }
            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }


    /**
     * Sends a GET to pass/hold_info and, on 200, parses one hold-info object into the response.
     */
    @Override
    public MedicalHoldInfoResponse getMedicalHoldInfo() {

        MedicalHoldInfoResponse res = new MedicalHoldInfoResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/hold_info";


        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                MedicalHoldInfoDto holdInfoDto = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), MedicalHoldInfoDto.class);
                res.setMedicalHoldInfo(MedicalHoldInfoDtoMapper.map(holdInfoDto));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getMedicalHoldInfo();
                    }
                }
            }
            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }


    /**
     * Defaults to test type 2, so this overload always sends the medical_test_type filter.
     */
    @Override
    public MedicalQueueTimesResponse getMedicalDropOffLocations() {
        return getMedicalDropOffLocations(2);
    }


    /**
     * Uses the same endpoint and parsing as getMedicalQueueTimes, with an optional test-type
     * filter added to the query.
     */
    @Override
    public MedicalQueueTimesResponse getMedicalDropOffLocations(int medicalTestType) {

        MedicalQueueTimesResponse res = new MedicalQueueTimesResponse();


        String url = this.settingService.getBaseUrl() + basePath + "pass/medical/queue_times?number_of_days=7";
        // Only 1 and 2 add the filter. For example, 2 gives
        // "...queue_times?number_of_days=7&medical_test_type=2", while 0 or 3 gives the bare
        // seven-day URL, which is the same request getMedicalQueueTimes sends.
        if (medicalTestType == 1 || medicalTestType == 2) {
            url += "&medical_test_type=" + Integer.toString(medicalTestType);
        }

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<MedicalQueueTimeDto> queueTimeDtoList = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, MedicalQueueTimeDto.class));
                res.getTimes().setTimes(Covid19MedicalDtoMapper.mapMedicalQueueTimesFromDto(queueTimeDtoList));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the same test type, so the filter is kept.
                        res = getMedicalDropOffLocations(medicalTestType);
                    }
                }
            }
            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }

    /**
     * Sends a GET to pass/medical/planning and, on 200, parses one items object and maps it with
     * mapPlanningItems.
     */
    @Override
    public MedicalPlanningResponse getMedicalPlanning() {

        MedicalPlanningResponse res = new MedicalPlanningResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/medical/planning";


        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                MedicalPlanningItemsDto planningItemsDto = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), MedicalPlanningItemsDto.class);
                res.setItems(Covid19MedicalDtoMapper.mapPlanningItems(planningItemsDto));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getMedicalPlanning();
                    }
                }
            }
            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }


    /**
     * Cached like the texts, under COVID19_API_ACKNOWLEDGE_TS. It fetches pass/waiver/text-all
     * only when no local copy is allowed.
     */
    @Override
    public AcknowledgeResponse getAcknowledgeSetup() {
        AcknowledgeResponse r = new AcknowledgeResponse();
        if (covid19Settings.getApiCallFromLocal("COVID19_API_ACKNOWLEDGE_TS")) {
            Log.v(TAG, "getting acknowledge list from local");
            r.setAcknowledgeList(covid19Settings.getAcknowledgeList());
            r.setHttpCode(HttpURLConnection.HTTP_OK);
            r.setStatus(ApiResponseStatus.SUCCESS);
            return r;
        }

        String url = this.settingService.getBaseUrl() + basePath + "pass/waiver/text-all";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            r.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return r;
        }

        try {
            r.setStatus(ApiResponseStatus.SUCCESS);
            r.setHttpCode(conn.getResponseCode());
            r.setBodyRaw(httpHelper.getResponseText(conn));

            if (r.getHttpCode() == HttpURLConnection.HTTP_OK) {

                // Parses an array of AcknowledgeDto and maps it with mapList.
                List<AcknowledgeDto> dto = httpHelper.getObjectMapper().readValue(r.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, AcknowledgeDto.class));
                r.setAcknowledgeList(AcknowledgeDtoMapper.mapList(dto));

                // Same order as for the texts: the marker is set only after the list has been
                // stored.
                try {
                    covid19Settings.saveAcknowledgeList(r.getAcknowledgeList());
                    covid19Settings.markApiCallDone("COVID19_API_ACKNOWLEDGE_TS");
                } catch (JsonProcessingException e) {
                    Log.e(TAG, "unable to save texts", e);
                }
            } else {
                // A non-200 reply only fills the error fields. This method makes no token refresh
                // or retry, so an expired token comes back to the caller as an error response.
                httpHelper.setErrorResponse(r);
            }

        } catch (IOException ex) {
            // The status becomes CONNECTION_ERROR and execution falls through to the single return
            // below.
            r.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            r.setErrorMessage(ex.getMessage());
        }

        return r;
    }

    /**
     * Sends the residing flag as a query parameter rather than in a body, and expects 201.
     */
    @Override
    public ApiResponseBase postConfirmation(Covid19Confirmation confirmation) {
        ApiResponseBase res = new ApiResponseBase();

        // Example: isConfirm() true gives "...resident_confirmation?residing=1"; false leaves
        // "residing=0".
        String confirmValue = "0";
        if (confirmation.isConfirm()) {
            confirmValue = "1";
        }
        String url = this.settingService.getBaseUrl() + basePath + "pass/resident_confirmation?residing=" + confirmValue;

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        // The object passed to outputObject is null, so the residing value travels only in the
        // URL.
        try {
            // post the object
            if (!httpHelper.outputObject(conn, null)) {
                //nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }

            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry rebuilds the URL from the same confirmation, so the flag value
                        // is unchanged.
                        return postConfirmation(confirmation);
                    }
                }
            }

        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }

        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Sends a GET to pass/questions_vaccine and, on 200, parses one question-set object.
     */
    @Override
    public Covid19AttestVaccineQuestionReponse getAttestVaccineQuestions() {
        Covid19AttestVaccineQuestionReponse res = new Covid19AttestVaccineQuestionReponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/questions_vaccine";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));
            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {

                // Logs the whole raw body at debug level before parsing.
                Log.d(TAG, "Attestation Question Vaccine: GET pass/questions_vaccine: " + res.getBodyRaw());

                Covid19AttestVaccineQuestionDto attestVaccineQuestionDto = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), Covid19AttestVaccineQuestionDto.class);

                res.setAttestVaccineQuestions(Covid19AttestVaccineQuestionMapper.map(attestVaccineQuestionDto));
            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getAttestVaccineQuestions();
                    }
                }

            }

            return res;

        } catch (IOException ex) {

            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }

    /**
     * Sends a POST with the mapped answers to the same pass/questions_vaccine path the questions
     * are read from, and expects 201.
     */
    @Override
    public ApiResponseBase postAttestVaccineQuestions(Covid19AttestVaccineQuestionPost vaccineQuestionPost) {
        ApiResponseBase res = new ApiResponseBase();

        String url = this.settingService.getBaseUrl() + basePath + "pass/questions_vaccine";

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        Covid19AttestVaccineQuestionPostDto attestVaccineQuestionPostDto = Covid19AttestVaccineQuestionPostMapper.map(vaccineQuestionPost);

        // Logs the full DTO at debug level before it is written.
        Log.d(TAG, "Attest flow: POST pass/questions_vaccine: " + attestVaccineQuestionPostDto.toString());

        try {
            // post the object
            if (!httpHelper.outputObject(conn, attestVaccineQuestionPostDto)) {
                // nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }

            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return postAttestVaccineQuestions(vaccineQuestionPost);
                    }
                }
            }

        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }
        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Sends a POST with the mapped symptom report to pass/report_symptoms and expects 201.
     */
    @Override
    public ApiResponseBase postReportSymptoms(Covid19ReportSymptomsPost reportSymptomsPost) {
        ApiResponseBase res = new ApiResponseBase();

        String url = this.settingService.getBaseUrl() + basePath + "pass/report_symptoms";
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }
        Covid19ReportSymptomsPostDto reportSymptomsPostDto = Covid19ReportSymptomsPostDtoMapper.map(reportSymptomsPost);
        Log.d(TAG, "Attest flow: POST pass/report_symptoms: " + reportSymptomsPostDto.toString());

        try {
            // post the object
            if (!httpHelper.outputObject(conn, reportSymptomsPostDto)) {
                // nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));
            // Any code other than 201, including 200, goes to error handling.
            if (res.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return postReportSymptoms(reportSymptomsPost);
                    }
                }
            }
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }
        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Sends a POST with the mapped user info to pass/user_info. Both 200 and 201 count as success.
     */
    @Override
    public ApiResponseBase postUserInfo(Covid19UnobservedUserInfo userInfo) {
        ApiResponseBase res = new ApiResponseBase();

        String url = this.settingService.getBaseUrl() + basePath + "pass/user_info";
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }
        Covid19UnobservedUserInfoDto userInfoPostDto = UnobservedUserInfoDtoMapper.map(userInfo);
        Log.d(TAG, "User Info flow: POST pass/user_info: " + userInfoPostDto.toString());

        try {
            // post the object
            if (!httpHelper.outputObject(conn, userInfoPostDto)) {
                // nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));
            // Error handling runs only when the code is neither 201 nor 200. For example, a 204
            // would still be treated as an error.
            if ((res.getHttpCode() != HttpURLConnection.HTTP_CREATED) && (res.getHttpCode() != HttpURLConnection.HTTP_OK)) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return postUserInfo(userInfo);
                    }
                }
            }
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }
        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Sends a GET to pass/user_info/phone and, on 200, parses one PhoneNumberDto and maps it into
     * the response.
     */
    @Override
    public PhoneNumberResponse getPhoneNumber() {
        PhoneNumberResponse res = new PhoneNumberResponse();

        String url = this.settingService.getBaseUrl() + basePath + "pass/user_info/phone";
        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }
        try {
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));

            if (res.getHttpCode() == HttpURLConnection.HTTP_OK) {
                PhoneNumberDto dto = httpHelper.getObjectMapper().readValue(res.getBodyRaw(), PhoneNumberDto.class);
                res.setPhoneNumber(PhoneNumberDtoMapper.map(dto));

            } else {
                httpHelper.setErrorResponse(res);

                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        res = getPhoneNumber();
                    }
                }

            }
            return res;
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
        }
        return res;
    }

    /**
     * Updates the phone number on the same path that getPhoneNumber reads. Both 200 and 201 count
     * as success.
     */
    @Override
    public ApiResponseBase patchPhoneNumber(String phoneNumber) {
        ApiResponseBase res = new ApiResponseBase();
        String url = this.settingService.getBaseUrl() + basePath + "pass/user_info/phone";
        HttpURLConnection conn = null;
        try {
            // HttpURLConnection has no PATCH: it is sent as a POST with the method override.
            conn = httpHelper.getHttpConnection(url, "POST");
            // The request on the wire stays a POST; the server has to honour this header to treat
            // it as a PATCH.
            conn.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            conn.setRequestProperty("Authorization", this.settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }
        // The body is a fresh DTO carrying only the new number.
        PhoneNumberDto phoneNumberDto = new PhoneNumberDto();
        phoneNumberDto.setPhoneNumber(phoneNumber);
        Log.d(TAG, "User Info flow: POST pass/user_info_phone: " + phoneNumberDto.toString());

        try {
            // post the object
            if (!httpHelper.outputObject(conn, phoneNumberDto)) {
                // nothing sent
                res.setStatus(ApiResponseStatus.ERROR);
                return res;
            }
            res.setStatus(ApiResponseStatus.SUCCESS);
            res.setHttpCode(conn.getResponseCode());
            res.setBodyRaw(httpHelper.getResponseText(conn));
            // Same two-code success test as postUserInfo.
            if ((res.getHttpCode() != HttpURLConnection.HTTP_CREATED) && (res.getHttpCode() != HttpURLConnection.HTTP_OK)) {
                httpHelper.setErrorResponse(res);
                if (res.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return patchPhoneNumber(phoneNumber);
                    }
                }
            }
        } catch (IOException ex) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(ex.getMessage());
            return res;
        }
        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Swaps the saved refresh token for new access and id tokens and saves them, returning true
     * only when that succeeds. It returns false without any network call when the refresh token is
     * empty, and false when the reply is null or flagged as an error. An IOException from the
     * exchange propagates to the calling method, whose catch turns it into CONNECTION_ERROR. The
     * refresh token itself is not replaced.
     */
    private boolean updateAccessToken() throws IOException {
        String refreshTokenCode;
        boolean success = false;

        refreshTokenCode = this.settingService.getAuthRefreshToken();
        // An empty refresh token means no exchange is attempted, so the caller keeps its error
        // response.
        if (!refreshTokenCode.isEmpty()) {
            // The request is built from the app config loaded with ctx, using the TOKEN_REFRESH
            // path and the POST verb.
            CognitoTokenResponse response = this.cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(
                    CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx)), refreshTokenCode);

            // Both checks must pass. The null test comes first so that isError is never read on a
            // missing reply.
            if (response != null) {
                if (!response.isError()) {
                    // The retried request reads the access token from Settings, so this save is
                    // what lets the retry send the new token.
                    this.settingService.saveAuthAccessCode(response.getAccessToken());
                    this.settingService.saveAuthIdToken(response.getIdToken());
                    success = true;
                }
            }
        }
        // False covers an empty refresh token, a null reply and an error reply alike; callers
        // cannot tell which one happened.
        return success;
    }

}
