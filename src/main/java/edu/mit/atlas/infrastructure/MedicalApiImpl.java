/*
 * Calls the medical REST service for contact tracing, test results, unobserved tests, close
 * contacts, manual tests and result PDFs, and reports failures through a status on the returned
 * response object instead of throwing checked exceptions. Every URL is the settings' base URL
 * followed by basePath and a fixed endpoint path, and every request sends the stored access token
 * as its Authorization header. JSON calls go through HttpHelper, which opens the connection,
 * writes DTO bodies, reads the reply text and fills error fields, while the mapper classes convert
 * between DTOs and domain objects. When a reply is flagged as an expired token, updateAccessToken
 * refreshes it through Cognito and saves the new tokens into the settings, and the method then
 * calls itself so the new request reads the fresh token. The three PDF downloads instead open a
 * plain URLConnection, buffer the bytes in memory and do no token refresh.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.type.CollectionType;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.CloseContact;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.Covid19TestResultResponse;
import edu.mit.atlas.domain.covid19.ManualTest;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingCaseResponse;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContact;
import edu.mit.atlas.domain.covid19.contactTracing.ContactTracingContactResponse;
import edu.mit.atlas.domain.covid19.medical.MedicalApi;
import edu.mit.atlas.domain.covid19.medical.MedicalResultPdfResponse;
import edu.mit.atlas.domain.covid19.medical.UnobservedStatusResponse;
import edu.mit.atlas.domain.covid19.medical.UnobservedTest;
import edu.mit.atlas.domain.covid19.vaccine.CovidVaccineProofPdfResponse;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.presentation.dto.covid19.CloseContactDto;
import edu.mit.atlas.presentation.dto.covid19.Covid19TestResultDto;
import edu.mit.atlas.presentation.dto.covid19.ManualTestDto;
import edu.mit.atlas.presentation.dto.covid19.UnobservedStatusDto;
import edu.mit.atlas.presentation.dto.covid19.UnobservedTestDto;
import edu.mit.atlas.presentation.dto.covid19.contactTracing.ContactTracingCaseDto;
import edu.mit.atlas.presentation.dto.covid19.contactTracing.ContactTracingContactDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.CloseContactDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.ContactTracingDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.Covid19TestResultDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.ManualTestDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.UnobservedStatusDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.UnobservedTestDtoMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class MedicalApiImpl implements MedicalApi {
    /**
     * Log tag used by every Log call in this class; getCanonicalName gives the fully qualified
     * class name.
     */
    private static final String TAG = MedicalApiImpl.class.getCanonicalName();
    /**
     * Segment placed between the base URL and each endpoint path; it is joined with plain
     * concatenation and no separator, so any slash must already be part of basePath or of the base
     * URL.
     */
    private final String basePath;
    /**
     * Supplies the base URL, the access token and the refresh token; updateAccessToken writes the
     * new tokens back here, which is how a retried request picks them up.
     */
    private Settings settingService;
    private Covid19Settings covid19Settings;
    private final Context ctx;
    /**
     * Opens JSON connections, writes request bodies, reads reply text, supplies the Jackson
     * ObjectMapper and fills error fields on failed replies.
     */
    private HttpHelper httpHelper;
    /**
     * Performs the token-refresh request inside updateAccessToken.
     */
    private final CognitoHttp cognitoHttp;

    /**
     * Constructor taking a caller-supplied CognitoHttp; HttpHelper is built with the same context
     * as the rest of the class.
     */
    public MedicalApiImpl(Settings settingService, String basePath, Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Constructor that builds its own CognitoHttpImpl; HttpHelper gets a null context, while ctx
     * is still kept for Covid19SettingsImpl and for loading the app config during token refresh.
     */
    public MedicalApiImpl(Settings settingService, String basePath, Context ctx) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper((Context) null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * Fetches all contact-tracing cases with GET contact_tracing and maps the JSON array into
     * domain case items on the response.
     */
    @Override
    public ContactTracingCaseResponse getContactTracingCase() {
        ContactTracingCaseResponse response = new ContactTracingCaseResponse();

        String pathUri  = "contact_tracing";

        // With base URL B and basePath P the result is B + P + "contact_tracing"; if P is "api/"
        // the path part becomes "api/contact_tracing".
        String urlPath = settingService.getBaseUrl() + basePath+pathUri;

        HttpURLConnection conn;
        try {
            // A ProtocolException while configuring the connection returns at once with
            // HTTP_PROTOCOL_ERROR, before any response is read.
            conn = httpHelper.getHttpConnection(urlPath, "GET");

            final String authAccessToken = settingService.getAuthAccessToken();
            // The stored token string is sent unchanged as the whole header value; no scheme
            // prefix is added here.
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        try {
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            // SUCCESS set above only means the exchange completed; the HTTP code decides whether
            // the body is data or an error. getResponseCode performs the request and may throw
            // IOException, which replaces SUCCESS with CONNECTION_ERROR in the catch.
            response.setHttpCode(conn.getResponseCode());
            // The raw body is kept on both the success and error paths, so setErrorResponse and
            // callers can inspect it.
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if(response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // Builds the Jackson type List<ContactTracingCaseDto> so the JSON array
                // deserializes into typed elements rather than generic maps.
                final CollectionType type = httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, ContactTracingCaseDto.class);
                // A body that does not match this type makes readValue throw a Jackson exception,
                // which is an IOException, so a parse failure also ends as CONNECTION_ERROR
                // carrying the parser message.
                List<ContactTracingCaseDto> cTracingCasesDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), type);
                response.setContactTracingCases(ContactTracingDtoMapper.mapCaseItems(cTracingCasesDto));
            }
            else {
                // Any code other than 200, including other 2xx codes such as 204, goes through
                // error handling here.
                httpHelper.setErrorResponse(response);

                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // updateAccessToken is declared to throw IOException; such a failure during
                    // refresh lands in the catch below as CONNECTION_ERROR.
                    boolean res = updateAccessToken();
                    if(res) {
                        Log.d(TAG, "update access token success.");
                        // The retry sends a new request that reads the freshly saved access token,
                        // and its response replaces this one; if the refresh fails, the error
                        // response from this attempt is returned.
                        response = getContactTracingCase();
                    }
                }
            }

        }
        catch(IOException e) {
            // Both connection failures and JSON parse failures end here, with the exception
            // message kept for callers.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Fetches the contacts of one case with GET contact_tracing/{caseGuid}/contact and maps them
     * into domain contact items.
     */
    @Override
    public ContactTracingContactResponse getContactTracingCaseContact(String caseGuid) {
        ContactTracingContactResponse response = new ContactTracingContactResponse();

        // caseGuid is concatenated into the path as given, without URL encoding; for "abc" the
        // path is "contact_tracing/abc/contact".
        String pathUri  = "contact_tracing/"+ caseGuid +"/contact";

        String urlPath = settingService.getBaseUrl() + basePath+pathUri;

        HttpURLConnection conn;
        try {
            // Same setup as every JSON call: a ProtocolException here returns HTTP_PROTOCOL_ERROR
            // before the Authorization header matters.
            conn = httpHelper.getHttpConnection(urlPath, "GET");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Only 200 is parsed; the body must be a JSON array of contact DTOs.
            if(response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                final CollectionType type = httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, ContactTracingContactDto.class);
                List<ContactTracingContactDto> cTracingContactsDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), type);
                List<ContactTracingContact> cTracingContacts = ContactTracingDtoMapper.mapContactItems(cTracingContactsDto);
                response.setContactTracingContacts(cTracingContacts);
            }
            else {
                // Non-200 replies are turned into error fields from the raw body before the
                // token-expiry check reads them.
                httpHelper.setErrorResponse(response);

                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean res = updateAccessToken();
                    if(res) {
                        Log.d(TAG, "update access token success.");
                        // The retry's response is returned directly, so the error from this
                        // attempt is discarded.
                        return getContactTracingCaseContact(caseGuid);
                    }
                }
            }
        }
        catch(IOException e) {
            // Covers connection failures, token-refresh I/O failures and JSON parse failures
            // alike.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Sends DELETE to contact_tracing/{caseGuid}/contact with the whole contact as a JSON body;
     * the case is identified by the contact's own case GUID.
     */
    @Override
    public ApiResponseBase deleteContactTracingCaseContact(ContactTracingContact cTracingContact) {
        ApiResponseBase response = new ApiResponseBase();

        // A contact whose case GUID is "abc" targets "contact_tracing/abc/contact", the same path
        // the GET above reads from.
        String pathUri  = "contact_tracing/"+ cTracingContact.getCaseGuid() +"/contact";

        String urlPath = settingService.getBaseUrl() + basePath+pathUri;

        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "DELETE");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // The DTO is mapped after the connection is set up and is written as the request body even
        // though the verb is DELETE.
        ContactTracingContactDto cContactDto = ContactTracingDtoMapper.map(cTracingContact);

        try {
            // outputObject returns false when the body could not be written; the method then
            // returns ERROR without reading any response code.
            boolean res = httpHelper.outputObject(conn, cContactDto);
            if(!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Only 204 No Content counts as success here; a 200 reply with a body still goes
            // through error handling.
            if(response.getHttpCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                httpHelper.setErrorResponse(response);

                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean resToken = updateAccessToken();
                    if(resToken) {
                        Log.d(TAG, "update access token success.");
                        // Retries the same delete with the same contact after a successful
                        // refresh.
                        return deleteContactTracingCaseContact(cTracingContact);
                    }
                }
            }
        }
        catch(IOException e) {
            // Failures while writing the body or reading the reply also land here.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Creates or updates a suggested contact at contact_tracing/{caseGuid}/contact_suggest,
     * sending the mapped contact as a JSON body.
     */
    @Override
    public ApiResponseBase saveContactTracingCaseContact(ContactTracingContact cTracingContact, boolean isUpdate) {
        ApiResponseBase response = new ApiResponseBase();
        String pathUri  = "contact_tracing/"+ cTracingContact.getCaseGuid() +"/contact_suggest";

        String urlPath = settingService.getBaseUrl() + basePath+pathUri;

        HttpURLConnection conn;
        try {
            // isUpdate true sends PUT and false sends POST; both use the same path.
            String verb = isUpdate ? "PUT" : "POST";
            conn = httpHelper.getHttpConnection(urlPath, verb);

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        ContactTracingContactDto cContactDto = ContactTracingDtoMapper.map(cTracingContact);

        try {
            // A false return means the body was not written; the status becomes ERROR and no reply
            // is read.
            boolean res = httpHelper.outputObject(conn, cContactDto);
            if(!res) {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            // Success is 201 Created or 204 No Content; a 200 reply fails this test and is passed
            // to setErrorResponse.
            if(!(response.getHttpCode() == HttpURLConnection.HTTP_NO_CONTENT || response.getHttpCode() == HttpURLConnection.HTTP_CREATED)) {
                httpHelper.setErrorResponse(response);

                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean resToken = updateAccessToken();
                    if(resToken) {
                        Log.d(TAG, "update access token success.");
                        // The retry keeps the same verb because isUpdate is passed through
                        // unchanged.
                        return saveContactTracingCaseContact(cTracingContact, isUpdate);
                    }
                }
            }
        }
        catch(IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }
        // Logged at verbose level for every path that reaches the end, but not for the early ERROR
        // or HTTP_PROTOCOL_ERROR returns.
        Log.v(TAG, response.toString());

        return response;
    }

    /**
     * Default fetch that asks for the optional categories medical, flu_shots and vaccine in a
     * single request.
     */
    @Override
    public Covid19TestResultResponse getTestResults() {
        return getTestResults("medical,flu_shots,vaccine");
    }

    /**
     * Fetches test results with GET tests/results?optional={type} and maps the JSON array into
     * domain test results.
     */
    @Override
    public Covid19TestResultResponse getTestResults(String type) {
        Covid19TestResultResponse response = new Covid19TestResultResponse();

        String pathUri  = "tests/results?optional=";
        // type is appended without URL encoding; the default gives
        // "tests/results?optional=medical,flu_shots,vaccine".
        pathUri += type;
        String urlPath = settingService.getBaseUrl() + basePath+pathUri;

        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "GET");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            if(response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // Deserializes the body as a JSON array of Covid19TestResultDto before mapping to
                // domain results.
                List<Covid19TestResultDto> covid19TestResultDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class,
                        Covid19TestResultDto.class));
                response.setTestResults(Covid19TestResultDtoMapper.mapFrom(covid19TestResultDto));

            }
            else {
                httpHelper.setErrorResponse(response);

                // The token-expiry check only runs after setErrorResponse has filled the error
                // fields from the body.
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean res = updateAccessToken();
                    if(res) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the same type, so the same optional categories are
                        // requested again.
                        return getTestResults(type);
                    }
                }
            }

        }
        catch(IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Same flow as getTestResults but against tests/results/flow, with the optional type list
     * appended in the same unencoded way.
     */
    @Override
    public Covid19TestResultResponse getFlowResults(String type) {
        Covid19TestResultResponse response = new Covid19TestResultResponse();

        String pathUri  = "tests/results/flow?optional=";
        // For type "medical" the path becomes "tests/results/flow?optional=medical".
        pathUri += type;
        String urlPath = settingService.getBaseUrl() + basePath+pathUri;

        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "GET");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            if(response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<Covid19TestResultDto> covid19TestResultDto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class,
                        Covid19TestResultDto.class));
                // Flow results reuse the test-result DTO and mapper, so both endpoints fill the
                // same testResults field.
                response.setTestResults(Covid19TestResultDtoMapper.mapFrom(covid19TestResultDto));

            }
            else {
                httpHelper.setErrorResponse(response);

                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean res = updateAccessToken();
                    if(res) {
                        Log.d(TAG, "update access token success.");
                        // Retries with the same type after the refreshed token has been saved.
                        return getFlowResults(type);
                    }
                }
            }

        }
        catch(IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Downloads a result PDF as raw bytes, choosing the flu-shot or medical variant by the flushot
     * flag.
     */
    @Override
    public MedicalResultPdfResponse getMedicalLastResultPdf(boolean flu, String testguid) {
        MedicalResultPdfResponse response = new MedicalResultPdfResponse();
        String flushotPathUri = "tests/result/pdf?flushot=%d&test_guid=%s";
        String medicalPathUri = "tests/result/pdf?flushot=%d&test_guid=%s";

        // flu true with testguid "g1" gives "tests/result/pdf?flushot=1&test_guid=g1"; flu false
        // gives "tests/result/pdf?flushot=0&test_guid=g1".
        String pathUri  = (flu) ? String.format(flushotPathUri, 1, testguid) : String.format(medicalPathUri, 0, testguid);
        // Same base URL plus basePath plus path concatenation as the JSON calls, done with
        // String.format.
        String urlPath = String.format("%s%s%s", settingService.getBaseUrl(), basePath, pathUri);

        URL url;
        URLConnection conn;
        InputStream inStream = null;

        try {
            url = new URL(urlPath);
            // A plain URLConnection replaces HttpHelper here: no verb is set, so an HTTP
            // connection uses its default GET, and this path has no token-refresh retry.
            conn = url.openConnection();
            Log.e(TAG, urlPath);
            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);

            //Get Response
            inStream = conn.getInputStream();

            // getInputStream above sends the request; for an HTTP reply of 400 or more it throws,
            // so an error status surfaces as CONNECTION_ERROR rather than as an HTTP code.
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte PDF is read
            // as 1024, 1024 and 452 bytes.
            byte[] data = new byte[1024];

            while ((nRead = inStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            // fileRaw and SUCCESS are set only after the whole body has been buffered, so a
            // failure mid-stream leaves fileRaw unset.
            response.setFileRaw(buffer.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        }
        catch(MalformedURLException e) {
            // new URL throws this when urlPath is not a valid URL, for example when the base URL
            // lacks a protocol.
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            String errMsg = (flu) ? "unable to get latest flu shot pdf" : "unable to get latest medical history pdf";
            Log.e(TAG, errMsg, e);
        }
        catch(IOException e) {
            // Network failures, read failures and HTTP error statuses all end here, logged with a
            // message naming the flu or medical variant.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            String errMsg = (flu) ? "unable to get latest flu shot pdf" : "unable to get latest medical history pdf";
            Log.e(TAG, errMsg, e);
        }
        finally {
            // inStream stays null when the failure happened before the stream was opened, so there
            // is nothing to close.
            if(inStream!=null) {

                try {
                    inStream.close();
                }
                catch(IOException e) {
                    // A failed close overrides an earlier SUCCESS with CONNECTION_ERROR even
                    // though the bytes are already stored in fileRaw.
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    /**
     * Downloads a vaccine result PDF with the same read, close and error handling as
     * getMedicalLastResultPdf, and no token refresh.
     */
    @Override
    public MedicalResultPdfResponse getVaccineResultPdf(String testGuid) {
        MedicalResultPdfResponse response = new MedicalResultPdfResponse();
        String pathUri = "tests/result/pdf?vaccine=1&test_guid=%s";
        // testGuid "g1" gives "tests/result/pdf?vaccine=1&test_guid=g1".
        String pathUriFormatted = String.format(pathUri, testGuid);
        String urlPath = String.format("%s%s%s", settingService.getBaseUrl(), basePath, pathUriFormatted);

        URL url;
        URLConnection conn;
        InputStream inStream = null;

        try {
            url = new URL(urlPath);
            // Default GET on a plain connection; the Authorization header must be set before
            // getInputStream sends the request.
            conn = url.openConnection();
            Log.e(TAG, urlPath);
            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);

            //Get Response
            inStream = conn.getInputStream();

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];

            // Same 1024-byte chunked copy until end of stream.
            while ((nRead = inStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            response.setFileRaw(buffer.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        }
        catch(MalformedURLException e) {
            // Raised by new URL when the composed string is not a valid URL.
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get latest vaccine history pdf", e);
        }
        catch(IOException e) {
            // An HTTP error status makes getInputStream throw, so it is reported here as
            // CONNECTION_ERROR.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get latest vaccine history pdf", e);
        }
        finally {
            if(inStream!=null) {

                try {
                    inStream.close();
                }
                catch(IOException e) {
                    // A close failure replaces a SUCCESS already set above.
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    /**
     * Downloads the vaccine-proof PDF into a CovidVaccineProofPdfResponse, using the same
     * plain-connection flow as the other PDF methods and no token refresh.
     */
    @Override
    public CovidVaccineProofPdfResponse downloadVaccineProofPdf(String testGuid) {
        CovidVaccineProofPdfResponse response = new CovidVaccineProofPdfResponse();
        // testGuid is sent as proof_guid together with vaccine_external=1.
        String pathUri = String.format("tests/result/pdf?proof_guid=%s&vaccine_external=1", testGuid);
        // testGuid "g1" yields base URL + basePath +
        // "tests/result/pdf?proof_guid=g1&vaccine_external=1".
        String urlPath = String.format("%s%s%s", settingService.getBaseUrl(), basePath, pathUri);

        URL url;
        URLConnection conn;
        InputStream inStream = null;

        try {
            url = new URL(urlPath);
            conn = url.openConnection();
            Log.e(TAG, urlPath);
            final String authAccessToken = settingService.getAuthAccessToken();
            // The header is set before getInputStream, which is the call that sends the request.
            conn.setRequestProperty("Authorization", authAccessToken);

            //Get Response
            inStream = conn.getInputStream();

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            int nRead;
            byte[] data = new byte[1024];

            // Reads until read returns -1, copying only the nRead bytes filled on each pass.
            while ((nRead = inStream.read(data, 0, data.length)) != -1) {
                buffer.write(data, 0, nRead);
            }

            // SUCCESS is set only once every byte has been buffered.
            response.setFileRaw(buffer.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        }
        catch(MalformedURLException e) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get latest latest vaccine proof pdf", e);
        }
        catch(IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            // Covers network and read failures as well as HTTP error statuses thrown by
            // getInputStream.
            Log.e(TAG, "unable to get latest latest vaccine proof pdf", e);
        }
        finally {
            if(inStream!=null) {

                try {
                    inStream.close();
                }
                catch(IOException e) {
                    // Close failures override SUCCESS with CONNECTION_ERROR.
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }



    /**
     * Posts a completed unobserved test to unobserved/complete as a JSON body; 200, 201 and 204
     * all count as success.
     */
    @Override
    public ApiResponseBase saveUnobservedTest(UnobservedTest unobservedTest) {
        ApiResponseBase apiResponseBase = new ApiResponseBase();

        String pathUri  = "unobserved/complete";
        String urlPath = settingService.getBaseUrl() + basePath+ pathUri;
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "POST");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        // The DTO is mapped after the connection is configured and before any bytes are written.
        UnobservedTestDto dto = UnobservedTestDtoMapper.map(unobservedTest);

        try {
            // A false return stops with ERROR and no response code.
            boolean res = httpHelper.outputObject(conn, dto);
            if(!res) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            //Get Response
            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());
            apiResponseBase.setBodyRaw(httpHelper.getResponseText(conn));
            // A 202 reply is not in this list and is handled as an error.
            if(!(apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_NO_CONTENT
                 || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_CREATED
                 || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_OK)) {
                httpHelper.setErrorResponse(apiResponseBase);

                if(apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean resToken = updateAccessToken();
                    if(resToken) {
                        Log.d(TAG, "update access token success.");
                        // Retries with the same test object after the token has been refreshed and
                        // saved.
                        return saveUnobservedTest(unobservedTest);
                    }
                }
            }
        }
        catch(IOException e) {
            // Write failures, read failures and refresh I/O failures are all reported as
            // CONNECTION_ERROR.
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
        }

        Log.v(TAG, apiResponseBase.toString());

        return apiResponseBase;
    }

    /**
     * Same as the single-argument saveUnobservedTest but adds a pending flag as a query parameter.
     */
    @Override
    public ApiResponseBase saveUnobservedTest(UnobservedTest unobservedTest, boolean pending) {
        ApiResponseBase apiResponseBase = new ApiResponseBase();

        // Boolean.toString writes "true" or "false", so pending true gives
        // "unobserved/complete?pending=true".
        String pathUri  = "unobserved/complete?pending=" + Boolean.toString(pending);
        String urlPath = settingService.getBaseUrl() + basePath+ pathUri;
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "POST");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        UnobservedTestDto dto = UnobservedTestDtoMapper.map(unobservedTest);

        try {
            boolean res = httpHelper.outputObject(conn, dto);
            if(!res) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            //Get Response
            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());
            apiResponseBase.setBodyRaw(httpHelper.getResponseText(conn));
            // Same three success codes as the single-argument overload.
            if(!(apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_NO_CONTENT
                    || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_CREATED
                    || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_OK)) {
                httpHelper.setErrorResponse(apiResponseBase);

                if(apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean resToken = updateAccessToken();
                    if(resToken) {
                        Log.d(TAG, "update access token success.");
                        // The retry keeps the same pending flag.
                        return saveUnobservedTest(unobservedTest, pending);
                    }
                }
            }
        }
        catch(IOException e) {
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
        }

        Log.v(TAG, apiResponseBase.toString());

        return apiResponseBase;
    }


    /**
     * Posts a close contact to contact_tracing/close_contact as a mapped JSON body; 200, 201 and
     * 204 count as success.
     */
    @Override
    public ApiResponseBase saveCloseContact(CloseContact closeContact){
        ApiResponseBase apiResponseBase = new ApiResponseBase();

        String pathUri  = "contact_tracing/close_contact";
        String urlPath = settingService.getBaseUrl() + basePath+ pathUri;
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "POST");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        CloseContactDto dto = CloseContactDtoMapper.map(closeContact);

        try {
            // False means the body was not written, so the method returns ERROR without reading
            // the reply.
            boolean res = httpHelper.outputObject(conn, dto);
            if(!res) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            //Get Response
            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());
            apiResponseBase.setBodyRaw(httpHelper.getResponseText(conn));
            // Any other code, for example 400 or 401, is parsed by setErrorResponse before the
            // expiry check.
            if(!(apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_NO_CONTENT
                    || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_CREATED
                    || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_OK)) {
                httpHelper.setErrorResponse(apiResponseBase);

                if(apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean resToken = updateAccessToken();
                    if(resToken) {
                        Log.d(TAG, "update access token success.");
                        // Retries the same close contact once the refreshed token has been saved.
                        return saveCloseContact(closeContact);
                    }
                }
            }
        }
        catch(IOException e) {
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
        }

        Log.v(TAG, apiResponseBase.toString());

        return apiResponseBase;
    }

    /**
     * Posts a manual positive test to tests/manual_positive, with the same success codes and retry
     * rule as saveCloseContact.
     */
    @Override
    public ApiResponseBase saveManualTest(ManualTest manualTest){
        ApiResponseBase apiResponseBase = new ApiResponseBase();

        String pathUri  = "tests/manual_positive";
        String urlPath = settingService.getBaseUrl() + basePath+ pathUri;
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "POST");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        // The manual test is mapped to its DTO before being written as the body.
        ManualTestDto dto = ManualTestDtoMapper.map(manualTest);

        try {
            boolean res = httpHelper.outputObject(conn, dto);
            if(!res) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            //Get Response
            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());
            apiResponseBase.setBodyRaw(httpHelper.getResponseText(conn));
            // 200, 201 and 204 pass; all other codes go to error handling.
            if(!(apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_NO_CONTENT
                    || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_CREATED
                    || apiResponseBase.getHttpCode() == HttpURLConnection.HTTP_OK)) {
                httpHelper.setErrorResponse(apiResponseBase);

                if(apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean resToken = updateAccessToken();
                    if(resToken) {
                        Log.d(TAG, "update access token success.");
                        // Retries with the same manual test after a successful refresh.
                        return saveManualTest(manualTest);
                    }
                }
            }
        }
        catch(IOException e) {
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
        }

        Log.v(TAG, apiResponseBase.toString());

        return apiResponseBase;
    }


    /**
     * Reads the unobserved-test status with GET unobserved/status; unlike the list endpoints the
     * body is a single JSON object.
     */
    @Override
    public UnobservedStatusResponse getUnobservedStatus() {
        UnobservedStatusResponse response = new UnobservedStatusResponse();

        String pathUri  = "unobserved/status";
        String urlPath = settingService.getBaseUrl() + basePath+ pathUri;
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "GET");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));
            // Logged before the status check, so error bodies are logged too.
            Log.d(TAG, response.getBodyRaw());
            if(response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // Parses the body as one UnobservedStatusDto and maps it to the domain status; a
                // parse failure ends as CONNECTION_ERROR.
                response.setUnobservedStatus(
                        UnobservedStatusDtoMapper.map(
                                httpHelper.getObjectMapper()
                                        .readValue(response.getBodyRaw(), UnobservedStatusDto.class)
                        )
                );
            }
            else {
                httpHelper.setErrorResponse(response);

                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean res = updateAccessToken();
                    if(res) {
                        Log.d(TAG, "update access token success.");
                        // The retry's response replaces this one and is returned at the end.
                        response = getUnobservedStatus();
                    }
                }
            }

        }
        catch(IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Deletes the pending unobserved test with DELETE unobserved/complete and sends no request
     * body.
     */
    @Override
    public ApiResponseBase deletePendingUnobservedTest() {
        ApiResponseBase response = new ApiResponseBase();

        String pathUri  = "unobserved/complete";
        String urlPath = settingService.getBaseUrl() + basePath+ pathUri;
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(urlPath, "DELETE");

            final String authAccessToken = settingService.getAuthAccessToken();
            conn.setRequestProperty("Authorization", authAccessToken);
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            //Get Response
            response.setStatus(ApiResponseStatus.SUCCESS);
            // Any 2xx reply leaves status SUCCESS, with the code in httpCode.
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            // Other codes go through error parsing and the token-expiry check.
            if(response.getHttpCode() < HttpURLConnection.HTTP_OK
                    || response.getHttpCode() >= HttpURLConnection.HTTP_MULT_CHOICE) {
                // Reached for codes below 200 or from 300 up, such as 401; a 202 or 204 skips this
                // block.
                httpHelper.setErrorResponse(response);

                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    boolean res = updateAccessToken();
                    if(res) {
                        Log.d(TAG, "update access token success.");
                        // The retry's response replaces this one after a successful refresh.
                        response = deletePendingUnobservedTest();
                    }
                }
            }
        }
        catch(IOException e) {
            // Connection and refresh I/O failures are reported as CONNECTION_ERROR with the
            // exception message.
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    /**
     * Refreshes the access token with the stored refresh token and returns true only when a
     * refresh token exists, Cognito returns a response and that response is not an error. On
     * success the new access and ID tokens are saved into settingService while the stored refresh
     * token is left as it is; an empty refresh token, a null response or an error response all
     * return false with nothing saved. An IOException from the request propagates to the calling
     * method.
     */
    private boolean updateAccessToken() throws IOException {
        final String refreshToken = settingService.getAuthRefreshToken();

        if(!refreshToken.isEmpty()) {
            // The request is built for the TOKEN_REFRESH path with POST using the app config
            // loaded through ctx, and the refresh token is passed alongside it.
            CognitoTokenResponse response = this.cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(this.ctx)), refreshToken);

            if(response != null) {
                if(response.isError()) {

                    // An error response leaves the stored tokens unchanged, so the caller returns
                    // its original error response.
                    return false;
                }
                else {
                    // Saved before the caller retries; the retried method reads this value through
                    // getAuthAccessToken.
                    this.settingService.saveAuthAccessCode(response.getAccessToken());
                    this.settingService.saveAuthIdToken(response.getIdToken());
                }

                return true;
            }
        }

        return false;
    }
}
