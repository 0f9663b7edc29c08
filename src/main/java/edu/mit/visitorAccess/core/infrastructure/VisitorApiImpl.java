/*
 * Calls the visitor REST service: each request builds a URL from the Settings base URL plus
 * /visitor-v1, opens a connection through HttpHelper (the access QR code uses a plain
 * URLConnection), adds an Authorization header from Settings in all but the test-token call, and
 * returns the outcome as a response object. HTTP_PROTOCOL_ERROR marks a failed connection setup,
 * ERROR mostly a failed body write, CONNECTION_ERROR a caught I/O or other failure, and SUCCESS
 * the rest, leaving the server's verdict in httpCode. Settings holds the state that outlives a
 * call: tokens and cached texts and invites. Some calls save a token from the
 * x-authorization-refresh header; others, on an expired-token error, refresh through Settings and
 * repeat themselves.
 */
package edu.mit.visitorAccess.core.infrastructure;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import edu.mit.visitorAccess.core.domain.AccessQrCodeResponse;
import edu.mit.visitorAccess.core.domain.CheckinResponse;
import edu.mit.visitorAccess.core.domain.Event;
import edu.mit.visitorAccess.core.domain.EventListResponse;
import edu.mit.visitorAccess.core.domain.EventPosterResponse;
import edu.mit.visitorAccess.core.domain.EventQrCodeResponse;
import edu.mit.visitorAccess.core.domain.EventResponse;
import edu.mit.visitorAccess.core.domain.EventTypeResponse;
import edu.mit.visitorAccess.core.domain.Invite;
import edu.mit.visitorAccess.core.domain.InviteListResponse;
import edu.mit.visitorAccess.core.domain.InviteResponse;
import edu.mit.visitorAccess.core.domain.PermissionResponse;
import edu.mit.visitorAccess.core.domain.Settings;
import edu.mit.visitorAccess.core.domain.TestToken;
import edu.mit.visitorAccess.core.domain.Text;
import edu.mit.visitorAccess.core.domain.TextResponse;
import edu.mit.visitorAccess.core.domain.VaccineNotEligibleReasonReponse;
import edu.mit.visitorAccess.core.domain.VisitorMapResponse;
import edu.mit.visitorAccess.core.domain.WaiverResponse;
import edu.mit.visitorAccess.core.domain.api.ApiResponseBase;
import edu.mit.visitorAccess.core.domain.api.ApiResponseStatus;
import edu.mit.visitorAccess.core.domain.api.HttpHelper;
import edu.mit.visitorAccess.core.domain.api.VisitorApi;
import edu.mit.visitorAccess.core.domain.attestation.Covid19AttestVaccineQuestionPost;
import edu.mit.visitorAccess.core.domain.attestation.Covid19AttestVaccineQuestionReponse;
import edu.mit.visitorAccess.core.domain.attestation.Covid19SurveyRequest;
import edu.mit.visitorAccess.core.domain.attestation.QuestionResponse;
import edu.mit.visitorAccess.core.presentation.dto.AttestationDto;
import edu.mit.visitorAccess.core.presentation.dto.CheckinDto;
import edu.mit.visitorAccess.core.presentation.dto.EventDto;
import edu.mit.visitorAccess.core.presentation.dto.EventPostDto;
import edu.mit.visitorAccess.core.presentation.dto.EventTypeDto;
import edu.mit.visitorAccess.core.presentation.dto.InviteDto;
import edu.mit.visitorAccess.core.presentation.dto.InvitePostDto;
import edu.mit.visitorAccess.core.presentation.dto.PermissionDto;
import edu.mit.visitorAccess.core.presentation.dto.TestTokenDto;
import edu.mit.visitorAccess.core.presentation.dto.TextDto;
import edu.mit.visitorAccess.core.presentation.dto.WaiverDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.CheckinMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.Covid19SurveyDtoMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.Covid19SurveyRequestDto;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventPostMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.EventTypesMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.InviteMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.PermissionMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.QuestionDtoListMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.TextsMapper;
import edu.mit.visitorAccess.core.presentation.dto.mapper.WaiverDtoListMapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

/**
 * All fields are final; every token, text list and invite list that outlives a call is written to
 * Settings, never kept in this object.
 */
public class VisitorApiImpl implements VisitorApi {
    /**
     * The log tag is the fully qualified class name,
     * edu.mit.visitorAccess.core.infrastructure.VisitorApiImpl.
     */
    private static final String TAG = VisitorApiImpl.class.getName();
    private final Context ctx;
    private final HttpHelper httpHelper;
    /**
     * Placed between the base URL and every endpoint path; a base URL B gives B/visitor-v1/texts
     * for the texts call and B/visitor-v1/events/types for event types.
     */
    private final String basePath = "/visitor-v1";

    /**
     * Supplies the base URL and both token getters, receives token saves and the text and invite
     * caches, and performs the refresh behind updateAccessToken.
     */
    private final Settings settings;

    /**
     * One HttpHelper is built per instance and reused for every connection and JSON parse this
     * class makes through it.
     */
    public VisitorApiImpl(Context ctx, Settings settings) {
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.settings = settings;
    }

    /**
     * Goes through the same saveAccessToken call that the test-token response and the refresh
     * header use, so whichever of them runs last decides the stored token.
     */
    public void setToken(String token) {
        settings.saveAccessToken(token);
    }

    /**
     * Fetches a token for an invite without sending any Authorization header; on HTTP 200 it both
     * returns the token and saves it as the access token, so later calls pick it up.
     */
    public TestToken getTestToken(String inviteId) {
        TestToken testToken = new TestToken();
        String url = settings.getBaseUrl() + basePath + String.format("/test/token?inviteId=%s", inviteId);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            // If getHttpConnection throws ProtocolException the call ends here with
            // HTTP_PROTOCOL_ERROR and neither an HTTP code nor a body.
            connection = httpHelper.getHttpConnection(url, "GET");
        } catch (ProtocolException e) {
            testToken.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return testToken;
        }
        try {
            // SUCCESS only says the exchange ran; the server's verdict lives in httpCode, so
            // callers need both. It is set before the reads so a later IOException can overwrite
            // it with CONNECTION_ERROR.
            testToken.setStatus(ApiResponseStatus.SUCCESS);

            // getResponseCode performs the request and waits for the status line; any IOException
            // it raises, such as a timeout, lands in the CONNECTION_ERROR branch.
            testToken.setHttpCode(connection.getResponseCode());
            // The body is read before the status check so the raw text is there both for parsing
            // on 200 and for setErrorResponse otherwise.
            testToken.setBodyRaw(httpHelper.getResponseText(connection));
            if (testToken.getHttpCode() == 200) {
                // Jackson's parse errors are IOException subclasses, so a 200 whose body is not
                // TestTokenDto JSON comes back as CONNECTION_ERROR with the parser's message.
                var tokenDto = httpHelper.getObjectMapper().readValue(testToken.getBodyRaw(), TestTokenDto.class);
                testToken.setToken(tokenDto.getToken());
                // Saving here means subsequent authorized calls use this token without the caller
                // having to call setToken.
                settings.saveAccessToken(testToken.getToken());
                Log.d(TAG, "Token received");
            } else {
                // Every status other than 200 goes to setErrorResponse; the token field stays
                // unset and the stored access token is not touched.
                httpHelper.setErrorResponse(testToken);
            }
            return testToken;

        } catch (IOException e) {
            testToken.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            testToken.setErrorMessage(e.getMessage());
            return testToken;
        }
    }

    /**
     * Serves texts from Settings unless refresh is true or nothing is stored; a cache hit makes no
     * request and returns SUCCESS with no HTTP code or body. A fresh 200 replaces the cached list.
     */
    public TextResponse getTexts(boolean refresh) {
        TextResponse textResponse = new TextResponse();
        if (!refresh) {
            List<Text> storedTexts = settings.getTexts();
            // Only null counts as a miss, so a stored empty list is returned as a success without
            // contacting the server.
            if (storedTexts != null) {
                textResponse.setTextList(storedTexts);
                textResponse.setStatus(ApiResponseStatus.SUCCESS);
                return textResponse;
            }
        }
        String url = String.format("%s%s/texts", settings.getBaseUrl(), basePath);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            // Sends getAuthAccessToken, whereas the attestation, waiver, map and visitor-invite
            // calls send getAccessToken.
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            textResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return textResponse;
        }
        try {
            textResponse.setStatus(ApiResponseStatus.SUCCESS);
            textResponse.setHttpCode(connection.getResponseCode());
            textResponse.setBodyRaw(httpHelper.getResponseText(connection));
            // The refresh header is applied on every status, before the 200 check, so a new token
            // carried on an error response is still saved.
            Map<String, List<String>> map = connection.getHeaderFields();
            checkRefreshAuth(map);
            if (textResponse.getHttpCode() == 200) {
                Log.d(TAG, textResponse.getBodyRaw());
                // Jackson needs the explicit List<TextDto> type built by the TypeFactory; with
                // List.class alone the elements would come back as maps instead of TextDto
                // objects.
                List<TextDto> dtoList = httpHelper.getObjectMapper().readValue(textResponse.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, TextDto.class));
                var textList = TextsMapper.mapToList(dtoList);
                textResponse.setTextList(textList);
                // save to storage
                settings.saveTexts(textList);
            } else {
                // On a non-200 the cached texts stay as they were and textList is left unset; this
                // call attempts no expired-token refresh.
                httpHelper.setErrorResponse(textResponse);
            }
            return textResponse;
        } catch (IOException e) {
            textResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            textResponse.setErrorMessage(e.getMessage());
            return textResponse;
        }
    }

    public ApiResponseBase postAttestVaccineQuestions(Covid19AttestVaccineQuestionPost dto) {
        ApiResponseBase response = new ApiResponseBase();
        response.setStatus(ApiResponseStatus.ERROR);
        response.setErrorMessage("Not implemented");
        return response;
    }

    @Override
    public Covid19AttestVaccineQuestionReponse getAttestVaccineQuestions() {
        return null;
    }

    @Override
    public VaccineNotEligibleReasonReponse getVaccineNotEligibleReason() {
        return null;
    }

    /**
     * Posts a survey converted to its request DTO and accepts only HTTP 201; it applies the
     * refresh header but never retries on an expired token, and logs the final response at verbose
     * level.
     */
    public ApiResponseBase postSurvey(Covid19SurveyRequest survey) {
        ApiResponseBase response = new ApiResponseBase();
        String url = String.format("%s%s/attestations", settings.getBaseUrl(), basePath);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "POST");
            connection.setRequestProperty("Authorization", settings.getAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        Covid19SurveyRequestDto dto = Covid19SurveyDtoMapper.mapRequest(survey);
        try {
            // outputObject writes the DTO as the request body; a false return ends the call with
            // ERROR before any response is read, so httpCode stays unset.
            var res = httpHelper.outputObject(connection, dto);
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            response.setStatus(ApiResponseStatus.SUCCESS);

            response.setHttpCode(connection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(connection));
            Map<String, List<String>> map = connection.getHeaderFields();
            checkRefreshAuth(map);
            // 201 is the only accepted status; even a 200 is passed to setErrorResponse as an
            // error.
            if (response.getHttpCode() != 201) {
                httpHelper.setErrorResponse(response);
            }

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }

        // Only paths that read a response reach this log; protocol, write and connection failures
        // have already returned.
        Log.v(TAG,response.toString());
        return response;
    }

    /**
     * Fetches the question set, parsed as one AttestationDto whose questions list is mapped into
     * the response; nothing else from that object is kept.
     */
    public QuestionResponse getAttestationQuestions() {
        QuestionResponse qr = new QuestionResponse();
        String url = String.format("%s%s/questions", settings.getBaseUrl(), basePath);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAccessToken());
        } catch (ProtocolException e) {
            qr.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return qr;
        }

        try {
            qr.setStatus(ApiResponseStatus.SUCCESS);
            qr.setHttpCode(connection.getResponseCode());
            qr.setBodyRaw(httpHelper.getResponseText(connection));
            Map<String, List<String>> map = connection.getHeaderFields();
            checkRefreshAuth(map);
            if (qr.getHttpCode() == 200) {
                Log.d(TAG, qr.getBodyRaw());
                var dto = httpHelper.getObjectMapper().readValue(qr.getBodyRaw(), AttestationDto.class);
                qr.setQuestions(QuestionDtoListMapper.mapTo(dto.getQuestions()));
            } else {
                httpHelper.setErrorResponse(qr);
            }
            return qr;
        } catch (IOException e) {
            qr.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            qr.setErrorMessage(e.getMessage());
            return qr;
        }
    }

    /**
     * Fetches the waiver list as a JSON array and maps it with WaiverDtoListMapper, with the same
     * status handling and refresh-header check as the questions call and no caching.
     */
    public WaiverResponse getWaivers() {
        WaiverResponse wr = new WaiverResponse();
        String url = String.format("%s%s/waivers", settings.getBaseUrl(), basePath);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAccessToken());
        } catch (ProtocolException e) {
            wr.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return wr;
        }

        try {
            wr.setStatus(ApiResponseStatus.SUCCESS);
            wr.setHttpCode(connection.getResponseCode());
            wr.setBodyRaw(httpHelper.getResponseText(connection));
            Map<String, List<String>> map = connection.getHeaderFields();
            checkRefreshAuth(map);
            if (wr.getHttpCode() == 200) {
                Log.d(TAG, wr.getBodyRaw());
                List<WaiverDto> dtoArray = httpHelper.getObjectMapper().readValue(wr.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, WaiverDto.class));
                wr.setWaivers(WaiverDtoListMapper.mapTo(dtoArray));
            } else {
                httpHelper.setErrorResponse(wr);
            }
            return wr;
        } catch (IOException e) {
            wr.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            wr.setErrorMessage(e.getMessage());
            return wr;
        }
    }

    /**
     * Downloads the visitor's access QR code as raw bytes through a plain URLConnection instead of
     * HttpHelper, so no HTTP code is recorded, setErrorResponse is never called and no
     * expired-token refresh is attempted.
     */
    public AccessQrCodeResponse getAccessQrCode() {
        AccessQrCodeResponse accessQrCodeResponse = new AccessQrCodeResponse();
        String url = String.format("%s%s/qr-code", settings.getBaseUrl(), basePath);
        URL urlCon;
        URLConnection urlConnection;
        try {
            // The broad catch covers a malformed URL built from settings as well as openConnection
            // failures; both are reported as HTTP_PROTOCOL_ERROR with the exception kept as
            // errorDetail.
            urlCon = new URL(url);
            urlConnection = urlCon.openConnection();
            urlConnection.setRequestProperty("Authorization", settings.getAccessToken());
        } catch (Exception e) {
            accessQrCodeResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            accessQrCodeResponse.setErrorDetail(e);
            accessQrCodeResponse.setErrorMessage(e.getMessage());
            return accessQrCodeResponse;
        }
        try {
            accessQrCodeResponse.setStatus(ApiResponseStatus.SUCCESS);
            // For an HTTP URL, a status of 400 or above makes getInputStream throw, so server
            // errors surface here only as CONNECTION_ERROR carrying the exception message.
            try (InputStream stream = urlConnection.getInputStream()) {
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                // Each read fills up to 4096 bytes and only the nRead bytes actually filled are
                // appended; for example reads of 4096, 4096 and 1808 rebuild a 10,000-byte image
                // in order.
                byte[] data = new byte[4096];
                while ((nRead = stream.read(data)) != -1) {
                    buffer.write(data, 0, nRead);
                }
                // Closing a ByteArrayOutputStream has no effect, so toByteArray still returns the
                // full contents afterwards.
                buffer.close();
                accessQrCodeResponse.setAccessQrCode(buffer.toByteArray());
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException", e);
            accessQrCodeResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            accessQrCodeResponse.setErrorMessage(e.getMessage());
            return accessQrCodeResponse;
        }
        return accessQrCodeResponse;
    }

    /**
     * Fetches an event's QR code image bytes; on a non-200 flagged as an expired token it
     * refreshes through Settings and, if that succeeds, runs the whole request again and returns
     * that result instead.
     */
    public EventQrCodeResponse getEventQrCode(String eventId) {
        EventQrCodeResponse eventQrCodeResponse = new EventQrCodeResponse();
        String url = String.format("%s%s/events/%s/qr-code", settings.getBaseUrl(), basePath, eventId);
        Log.d(TAG, "getEventQrCode ->" + url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            eventQrCodeResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return eventQrCodeResponse;
        }
        try {
            eventQrCodeResponse.setStatus(ApiResponseStatus.SUCCESS);
            eventQrCodeResponse.setHttpCode(connection.getResponseCode());
            // Unlike the JSON calls, the body is read only on 200, so this method never fills
            // bodyRaw.
            if (eventQrCodeResponse.getHttpCode() == 200) {
                Log.d(TAG, "Success!");
                // The image is copied in 1024-byte chunks into memory, so the whole QR code is
                // held as one byte array.
                try (var inputStream = new BufferedInputStream(connection.getInputStream())) {
                    var buffer = new ByteArrayOutputStream();
                    int nRead;
                    byte[] data = new byte[1024];
                    while ((nRead = inputStream.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    inputStream.close();
                    buffer.close();
                    eventQrCodeResponse.setEventQrCode(buffer.toByteArray());
                }
            } else {
                httpHelper.setErrorResponse(eventQrCodeResponse);
                // isTokenExpired is judged from the fields setErrorResponse just filled; the
                // repeat is a new recursive call with a fresh connection that reads the
                // Authorization value from Settings again. If the refresh returns false, the
                // expired-token error itself is returned.
                if (eventQrCodeResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        eventQrCodeResponse = getEventQrCode(eventId);
                    }
                }
            }
            return eventQrCodeResponse;
        } catch (Exception e) {
            // Catches every Exception, not only IOException, so runtime failures also come back as
            // CONNECTION_ERROR instead of propagating.
            Log.e(TAG, "Error getting QR Code", e);
            eventQrCodeResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            eventQrCodeResponse.setErrorMessage(e.getMessage());
            return eventQrCodeResponse;
        }
    }

    /**
     * Same flow as getEventQrCode against the event's poster endpoint, returning the downloaded
     * bytes as eventPoster and treating them as opaque data.
     */
    public EventPosterResponse getEventPoster(String eventId) {
        EventPosterResponse eventPosterResponse = new EventPosterResponse();
        String url = String.format("%s%s/events/%s/poster", settings.getBaseUrl(), basePath, eventId);
        Log.d(TAG, "getEventPoster ->" + url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            eventPosterResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return eventPosterResponse;
        }
        try {
            eventPosterResponse.setStatus(ApiResponseStatus.SUCCESS);
            eventPosterResponse.setHttpCode(connection.getResponseCode());
            if (eventPosterResponse.getHttpCode() == 200) {
                Log.d(TAG, "Success!");
                try (var inputStream = new BufferedInputStream(connection.getInputStream())) {
                    var buffer = new ByteArrayOutputStream();
                    int nRead;
                    byte[] data = new byte[1024];
                    while ((nRead = inputStream.read(data)) != -1) {
                        buffer.write(data, 0, nRead);
                    }
                    inputStream.close();
                    buffer.close();
                    eventPosterResponse.setEventPoster(buffer.toByteArray());

                }

            } else {
                httpHelper.setErrorResponse(eventPosterResponse);
                if (eventPosterResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        eventPosterResponse = getEventPoster(eventId);
                    }
                }
            }
            return eventPosterResponse;
        } catch (Exception e) {
            Log.e(TAG, "Error getting poster pdf", e);
            eventPosterResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            eventPosterResponse.setErrorMessage(e.getMessage());
            return eventPosterResponse;
        }
    }

    /**
     * Lists only active invites through the active=true query and maps them with InviteMapper; it
     * prints the URL to standard output and renews on an expired token instead of reading the
     * refresh header.
     */
    public InviteListResponse getAdminInvites() {
        InviteListResponse inviteListResponse = new InviteListResponse();
        String url = String.format("%s%s/invites?active=true", settings.getBaseUrl(), basePath);
        System.out.println("getAdminInvites ->" + url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            inviteListResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return inviteListResponse;
        }
        try {
            inviteListResponse.setStatus(ApiResponseStatus.SUCCESS);
            inviteListResponse.setHttpCode(connection.getResponseCode());
            inviteListResponse.setBodyRaw(httpHelper.getResponseText(connection));
            Log.d(TAG, "List of invites: " + inviteListResponse.getBodyRaw());
            if (inviteListResponse.getHttpCode() == 200) {
                // An empty JSON array becomes an empty DTO list, which is still mapped and
                // returned under SUCCESS.
                List<InviteDto> inviteDtoList = httpHelper.getObjectMapper().readValue(inviteListResponse.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, InviteDto.class));
                inviteListResponse.setInviteList(InviteMapper.mapToList(inviteDtoList));
            } else {
                httpHelper.setErrorResponse(inviteListResponse);
                if (inviteListResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        // The outer call returns whatever the repeated call produced, including
                        // any refresh and repeat of its own.
                        inviteListResponse = getAdminInvites();
                    }
                }
            }
            return inviteListResponse;
        } catch (Exception e) {
            Log.e(TAG, "Error getting invites", e);
            inviteListResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            inviteListResponse.setErrorMessage(e.getMessage());
            return inviteListResponse;
        }
    }

    /**
     * Returns one invite for the visitor: from the Settings cache unless refresh is true or
     * nothing is stored, otherwise from the invites endpoint, where the first array element
     * becomes the answer and the whole array is cached.
     */
    public InviteResponse getVisitorInvite(boolean refresh) {
        InviteResponse ir = new InviteResponse();
        if (!refresh) {
            // A cache hit takes element 0, the same default the network path uses when it picks
            // the first invite.
            List<Invite> storedInvites = settings.getInvites();
            if (storedInvites != null) {
                ir.setInvite(storedInvites.get(0));
                ir.setStatus(ApiResponseStatus.SUCCESS);
                return ir;
            }
        }
        String url = String.format("%s%s/invites", settings.getBaseUrl(), basePath);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAccessToken());
        } catch (ProtocolException e) {
            ir.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return ir;
        }

        try {
            ir.setStatus(ApiResponseStatus.SUCCESS);
            ir.setHttpCode(connection.getResponseCode());
            ir.setBodyRaw(httpHelper.getResponseText(connection));
            Map<String, List<String>> map = connection.getHeaderFields();
            checkRefreshAuth(map);
            if (ir.getHttpCode() == 200) {
                Log.d(TAG, ir.getBodyRaw());
                List<InviteDto> dtoArray = httpHelper.getObjectMapper().readValue(ir.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, InviteDto.class));
                // default - first one
                if (dtoArray != null && dtoArray.size() > 0) {
                    // With three invites in the array, the first becomes the response invite and
                    // all three are saved for later non-refresh calls.
                    ir.setInvite(InviteMapper.map(dtoArray.get(0)));
                    // store invites
                    settings.saveInvites(InviteMapper.mapToList(dtoArray));
                } else {
                    // A 200 carrying [] or a JSON null body gives a null invite under SUCCESS, and
                    // previously stored invites are not cleared, so a later non-refresh call can
                    // still return an older invite.
                    ir.setInvite(null);
                }
            } else {
                httpHelper.setErrorResponse(ir);
            }
            return ir;
        } catch (IOException e) {
            ir.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            ir.setErrorMessage(e.getMessage());
            return ir;
        }
    }

    /**
     * Fetches the map as a JSON string body and returns it as plain text, with the refresh-header
     * check and no caching or expired-token retry.
     */
    public VisitorMapResponse getVisitorMap() {
        VisitorMapResponse map = new VisitorMapResponse();
        String url = String.format("%s%s/map", settings.getBaseUrl(), basePath);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAccessToken());
        } catch (ProtocolException e) {
            map.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return map;
        }

        try {
            map.setStatus(ApiResponseStatus.SUCCESS);
            map.setHttpCode(connection.getResponseCode());
            map.setBodyRaw(httpHelper.getResponseText(connection));
            Map<String, List<String>> headers = connection.getHeaderFields();
            checkRefreshAuth(headers);
            if (map.getHttpCode() == 200) {
                Log.d(TAG, map.getBodyRaw());
                // remove quotes
                // The body is treated as a quoted string, so every double quote is removed. For
                // example, a body of "abc" with its quotes becomes abc. Quotes inside the value
                // are removed as well.
                map.setMap(map.getBodyRaw().replace("\"", ""));

            } else {
                httpHelper.setErrorResponse(map);
            }
            return map;
        } catch (IOException e) {
            map.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            map.setErrorMessage(e.getMessage());
            return map;
        }
    }

    /**
     * Creates an invite from the DTO built by InviteMapper.mapToPost; on 201 the returned
     * InviteDto is mapped back into the response, and other statuses go through setErrorResponse
     * and the expired-token repeat.
     */
    public InviteResponse postNewInvite(Invite invite) {
        InviteResponse response = new InviteResponse();
        String url = String.format("%s%s/invites", settings.getBaseUrl(), basePath);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "POST");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        InvitePostDto dto = InviteMapper.mapToPost(invite);
        // The DTO's toString goes to the debug log, so its contents appear in Logcat.
        Log.d(TAG, "Saving new invite: " + dto.toString());
        try {
            var res = httpHelper.outputObject(connection, dto);
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(connection));
            if (response.getHttpCode() == 201) {
                var inviteDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), InviteDto.class);
                response.setInvite(InviteMapper.map(inviteDto));
            } else {
                httpHelper.setErrorResponse(response);
                // After a successful refresh the same Invite is posted again on a fresh
                // connection, and that attempt's response replaces this one.
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        response = postNewInvite(invite);
                    }
                }
            }
            return response;

        } catch (Exception e) {
            // Any exception, including a JSON parse failure of the 201 body, is reported as
            // CONNECTION_ERROR.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;

        }
    }

    /**
     * sendInvitation picks the endpoint: true posts to invites/{id}/resend, false to
     * invites/{id}/reinvite; for example id 42 with false gives B/visitor-v1/invites/42/reinvite.
     */
    public InviteResponse sendReInvite(Invite invite, boolean sendInvitation) {
        InviteResponse response = new InviteResponse();
        String url;
        if (sendInvitation) {
            url = String.format("%s%s/invites/%s/resend", settings.getBaseUrl(), basePath, invite.getId());
        } else {
            url = String.format("%s%s/invites/%s/reinvite", settings.getBaseUrl(), basePath, invite.getId());
        }
        Log.d(TAG, "sendReinvite url=" + url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "POST");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        try {
            // A null body object is passed through the same outputObject path; a false return
            // still aborts with ERROR and no HTTP code.
            var res = httpHelper.outputObject(connection, null);
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(connection));

            // Both 204 and 201 count as success and nothing is parsed, so the invite stays unset
            // even on success while bodyRaw holds whatever text was read.
            if (response.getHttpCode() == 204 || response.getHttpCode() == 201) {
                return response;
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        response = sendReInvite(invite, sendInvitation);
                    }
                }
            }
            return response;
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
    }

    /**
     * PUTs the whole invite to the collection path with no id in the URL, authorized with
     * getAccessToken. It returns SUCCESS whenever a status code arrives, leaving the caller to
     * judge httpCode; no body is read, no error fields are set and no refresh is tried.
     */
    public InviteResponse updateInviteVisitor(Invite invite) {
        InviteResponse response = new InviteResponse();
        String url = String.format("%s%s/invites", settings.getBaseUrl(), basePath);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "PUT");
            connection.setRequestProperty("Authorization", settings.getAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Sends the full InviteDto from InviteMapper.map, whereas postNewInvite sends the
        // InvitePostDto from mapToPost.
        InviteDto dto = InviteMapper.map(invite);
        Log.d(TAG, "Updating invite: " + dto.toString());
        try {
            var res = httpHelper.outputObject(connection, dto);
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            // The response body is never consumed on this path, so the connection is released as
            // soon as the status code is known.
            connection.disconnect();
            return response;

        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;

        }
    }

    /**
     * Deletes one invite by id; only 204 counts as success, and any other status goes through
     * setErrorResponse with the expired-token refresh and repeat.
     */
    @Override
    public ApiResponseBase deleteInvite(String inviteId) {
        ApiResponseBase response = new ApiResponseBase();
        String url = String.format("%s%s/invites/%s", settings.getBaseUrl(), basePath, inviteId);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "DELETE");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            // The body is read before the status check, even after a 204, so error details are in
            // bodyRaw when setErrorResponse runs.
            response.setBodyRaw(httpHelper.getResponseText(connection));

            if (response.getHttpCode() != 204) {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        response = deleteInvite(inviteId);
                    }
                }
            }
            return response;

        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;

        }
    }

    /**
     * Same flow as deleteInvite for a single event at events/{id}, with 204 as the only success
     * status.
     */
    @Override
    public ApiResponseBase deleteEvent(String eventId) {
        ApiResponseBase response = new ApiResponseBase();
        String url = String.format("%s%s/events/%s", settings.getBaseUrl(), basePath, eventId);
        Log.d(TAG, url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "DELETE");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(connection));

            if (response.getHttpCode() != 204) {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        response = deleteEvent(eventId);
                    }
                }
            }
            return response;

        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;

        }
    }

    /**
     * Lists active events and maps the JSON array with EventMapper.mapToEventList; it prints the
     * URL to standard output and renews the token on expiry.
     */
    public EventListResponse getAdminEvents() {
        EventListResponse eventListResponse = new EventListResponse();
        String url = String.format("%s%s/events?active=true", settings.getBaseUrl(), basePath);
        System.out.println("getAdminEvents ->" + url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            eventListResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return eventListResponse;
        }

        try {
            eventListResponse.setStatus(ApiResponseStatus.SUCCESS);
            eventListResponse.setHttpCode(connection.getResponseCode());
            eventListResponse.setBodyRaw(httpHelper.getResponseText(connection));
            Log.d(TAG, "List of events: " + eventListResponse.getBodyRaw());
            if (eventListResponse.getHttpCode() == 200) {
                List<EventDto> dtoArray = httpHelper.getObjectMapper().readValue(eventListResponse.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, EventDto.class));
                eventListResponse.setEventList(EventMapper.mapToEventList(dtoArray));
            } else {
                httpHelper.setErrorResponse(eventListResponse);
                if (eventListResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        eventListResponse = getAdminEvents();
                    }
                }
            }
            return eventListResponse;
        } catch (Exception e) {
            Log.e(TAG, "Error getting events", e);
            eventListResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            eventListResponse.setErrorMessage(e.getMessage());
            return eventListResponse;
        }
    }

    /**
     * Creates an event with a body from EventPostMapper, the same mapper updateEvent uses; a 201
     * body is read back as a full EventDto and mapped into the response.
     */
    public EventResponse postNewEvent(Event event) {
        EventResponse response = new EventResponse();
        String url = String.format("%s%s/events", settings.getBaseUrl(), basePath);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "POST");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        EventPostDto dto = EventPostMapper.map(event);
        Log.d(TAG, "Saving new event: " + dto.toString());
        try {
            var res = httpHelper.outputObject(connection, dto);
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(connection));
            if (response.getHttpCode() == 201) {
                var eventDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), EventDto.class);
                response.setEvent(EventMapper.map(eventDto));

            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        response = postNewEvent(event);
                    }
                }
            }
            return response;

        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;

        }
    }

    /**
     * PUTs the event to events/{id}, so event.getId() must be set; a null id is formatted as the
     * text null in the path. Like updateInviteVisitor it returns SUCCESS with only the HTTP code,
     * with no error mapping or retry.
     */
    public EventResponse updateEvent(Event event) {
        EventResponse response = new EventResponse();
        String url = String.format("%s%s/events/%s", settings.getBaseUrl(), basePath, event.getId());
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "PUT");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        EventPostDto dto = EventPostMapper.map(event);
        Log.d(TAG, "Updating event: " + dto.toString());
        try {
            var res = httpHelper.outputObject(connection, dto);
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            connection.disconnect();

            return response;

        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;

        }
    }

    /**
     * Checks a scanned QR payload in to an event: the payload travels URL-encoded in the query,
     * the POST carries no body object, and 200 or 201 yield a parsed Checkin.
     */
    public CheckinResponse postCheckin(String eventId, String qrData) {
        CheckinResponse response = new CheckinResponse();
        // Uri.encode percent-encodes reserved characters, so qrData a b&c becomes a%20b%26c and
        // cannot split into extra query parameters.
        String url = String.format("%s%s/events/%s/checkin?qrData=%s", settings.getBaseUrl(), basePath, eventId, Uri.encode(qrData));
        Log.d(TAG, "checkin url:" + url);
        // The null check follows the formatting and logging, so a null eventId still shows up in
        // the debug log as events/null/checkin before the method returns ERROR without sending
        // anything.
        if (eventId == null) {
            response.setStatus(ApiResponseStatus.ERROR);
            response.setErrorMessage("Event ID is null");
            return response;
        }
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "POST");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        try {
            var res = httpHelper.outputObject(connection, null);
            if (!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }

            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(connection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(connection));
            // 201 created
            if (response.getHttpCode() == 201 || response.getHttpCode() == 200) {
                // Both accepted statuses are parsed as CheckinDto; a body that does not parse
                // falls into the broad catch and comes back as CONNECTION_ERROR.
                var checkinDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), CheckinDto.class);
                response.setCheckin(CheckinMapper.map(checkinDto));
            } else {
                httpHelper.setErrorResponse(response);
                if (response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        response = postCheckin(eventId, qrData);
                    }
                }
            }
            return response;
        } catch (Exception e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
    }

    /**
     * Fetches the caller's authorization record as one PermissionDto and maps it, with the same
     * expired-token refresh and repeat as the other admin calls.
     */
    public PermissionResponse getPermissions() {
        PermissionResponse permissionResponse = new PermissionResponse();
        String url = String.format("%s%s/authorization", settings.getBaseUrl(), basePath);
        System.out.println("getPermissions ->" + url);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            permissionResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return permissionResponse;
        }

        try {
            permissionResponse.setStatus(ApiResponseStatus.SUCCESS);
            permissionResponse.setHttpCode(connection.getResponseCode());
            permissionResponse.setBodyRaw(httpHelper.getResponseText(connection));
            Log.d(TAG, "Permission : " + permissionResponse.getBodyRaw());
            if (permissionResponse.getHttpCode() == 200) {
                var permissionDto = httpHelper.getObjectMapper().readValue(permissionResponse.getBodyRaw(), PermissionDto.class);
                permissionResponse.setPermission(PermissionMapper.map(permissionDto));
            } else {
                httpHelper.setErrorResponse(permissionResponse);
                if (permissionResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        permissionResponse = getPermissions();
                    }
                }
            }
            return permissionResponse;
        } catch (Exception e) {
            Log.e(TAG, "Error getting events", e);
            permissionResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            permissionResponse.setErrorMessage(e.getMessage());
            return permissionResponse;
        }
    }

    /**
     * Fetches the event type list from events/types as a JSON array mapped by EventTypesMapper;
     * the raw body is logged but the URL is not.
     */
    public EventTypeResponse getEventTypes() {
        EventTypeResponse eventTypeResponse = new EventTypeResponse();
        String url = String.format("%s%s/events/types", settings.getBaseUrl(), basePath);
        HttpURLConnection connection;
        try {
            connection = httpHelper.getHttpConnection(url, "GET");
            connection.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch (ProtocolException e) {
            eventTypeResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return eventTypeResponse;
        }

        try {
            eventTypeResponse.setStatus(ApiResponseStatus.SUCCESS);
            eventTypeResponse.setHttpCode(connection.getResponseCode());
            eventTypeResponse.setBodyRaw(httpHelper.getResponseText(connection));
            Log.d(TAG, "Event Types : " + eventTypeResponse.getBodyRaw());
            if (eventTypeResponse.getHttpCode() == 200) {
                List<EventTypeDto> dtoArray = httpHelper.getObjectMapper().readValue(eventTypeResponse.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, EventTypeDto.class));
                eventTypeResponse.setEventTypeList(EventTypesMapper.map(dtoArray));
            } else {
                httpHelper.setErrorResponse(eventTypeResponse);
                if (eventTypeResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean update = updateAccessToken();
                    if (update) {
                        Log.d(TAG, "update access token success.");
                        eventTypeResponse = getEventTypes();
                    }
                }
            }
            return eventTypeResponse;
        } catch (Exception e) {
            Log.e(TAG, "Error getting events", e);
            eventTypeResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            eventTypeResponse.setErrorMessage(e.getMessage());
            return eventTypeResponse;
        }
    }

    /**
     * Shared by every retry path: it returns the result of the Settings refresh, and a false
     * result makes the caller return its expired-token error instead of repeating.
     */
    private boolean updateAccessToken() {
        return settings.refreshCognitoToken();
    }

    /**
     * Applies a token sent by the server: when x-authorization-refresh is present with at least
     * one value, the first value replaces the stored access token, so values [t1, t2] save t1. A
     * missing or empty header leaves the token unchanged.
     */
    private void checkRefreshAuth(Map<String, List<String>> map) {
        String refreshTokenHeader = "x-authorization-refresh";
        if (map.get(refreshTokenHeader) != null && map.get(refreshTokenHeader).size() > 0) {
            settings.saveAccessToken(map.get(refreshTokenHeader).get(0));
        }
    }
}
