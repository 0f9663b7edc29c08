/*
 * Client for the vaccine REST service: most methods build a URL from the settings base URL, the
 * configured base path and a resource name, open a connection through HttpHelper with the stored
 * access token as the Authorization header, and may write a mapped DTO body. Each returns a
 * response object holding a status, the HTTP code and the raw body. On the expected HTTP code the
 * body is parsed with HttpHelper's object mapper and mapped to domain objects; on any other code
 * HttpHelper fills in the error fields. When that error marks the token as expired,
 * updateAccessToken swaps the stored refresh token for new tokens through CognitoHttp, and the
 * method calls itself again. I/O failures are not thrown to callers but become status values on
 * the returned response, and the PDF download and image upload talk to a given absolute URL
 * without HttpHelper.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import edu.mit.atlas.application.AppSettings;
import edu.mit.atlas.application.CognitoURLFactory;
import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.cognito.CognitoHttp;
import edu.mit.atlas.domain.cognito.CognitoPathType;
import edu.mit.atlas.domain.cognito.CognitoTokenResponse;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.vaccine.CreateFlushotProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.Exemption;
import edu.mit.atlas.domain.covid19.vaccine.FlushotProof;
import edu.mit.atlas.domain.covid19.vaccine.FlushotProofPost;
import edu.mit.atlas.domain.covid19.vaccine.UpdateFlushotProofResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationPost;
import edu.mit.atlas.domain.covid19.vaccine.VaccinationResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineCompanyResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocument;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocumentSignedUrl;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocumentSignedUrlResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineDocumentsResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionProofPdfResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineExemptionTypeResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineProofUpload;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusFlow;
import edu.mit.atlas.domain.covid19.vaccine.VaccineStatusFlowResponse;
import edu.mit.atlas.domain.covid19.vaccine.VaccineV2Api;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.presentation.dto.covid19.vaccine.ExemptionDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.FlushotProofDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.FlushotProofPostDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccinationDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccinationPostDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineCompanyDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineDocumentDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineDocumentSignedUrlDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineExemptionTypeDto;
import edu.mit.atlas.presentation.dto.covid19.vaccine.VaccineProofUploadDto;
import edu.mit.atlas.presentation.dto.mappers.covid19.FlushotProofMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineExemptionMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineExemptionTypeMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineProofMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.VaccineProofUploadMapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class VaccineV2ApiImpl implements VaccineV2Api {

    /**
     * Log tag for every Log call in this class, holding the fully qualified class name.
     */
    private static final String TAG = VaccineV2ApiImpl.class.getCanonicalName();
    private HttpHelper httpHelper;
    private String baseUrl;
    private final String basePath;
    /**
     * Kept so updateAccessToken can load the app configuration when it builds the token refresh
     * request.
     */
    private final Context ctx;
    /**
     * Used only by updateAccessToken, to exchange the refresh token for new tokens.
     */
    private final CognitoHttp cognitoHttp;
    private Settings settingService;
    /**
     * Local store that getCompanies writes the company list into after a successful fetch; no
     * other method here touches it.
     */
    private Covid19Settings covid19Settings;

    /**
     * Takes the Cognito client from the caller and gives HttpHelper the context; the Covid19
     * settings store is always built here from that same context rather than passed in.
     */
    public VaccineV2ApiImpl(Settings settingService, String basePath, Context ctx, CognitoHttp cognitoHttp) {

        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Same wiring as the four-argument constructor, except HttpHelper is created with a null
     * context and a new CognitoHttpImpl is used for token refresh.
     */
    public VaccineV2ApiImpl(Settings settingService, String basePath, Context ctx) {

        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    /**
     * GET on the company resource that parses a JSON array of companies on 200 and also caches the
     * mapped list in the Covid19 settings store.
     */
    @Override
    public VaccineCompanyResponse getCompanies() {

        VaccineCompanyResponse vaccineResponse = new VaccineCompanyResponse();
        HttpURLConnection conn;
        // The base path is appended with no separator, so it has to end with a slash for the
        // resource name to form its own segment; a base path of /v2/ gives <base>/v2/company,
        // while /v2 would give <base>/v2company.
        final String url = settingService.getBaseUrl() + basePath + "company";
        try {
            // Only ProtocolException is caught around connection setup; it returns at once with
            // HTTP_PROTOCOL_ERROR, leaving the HTTP code and body as the response object's
            // defaults, and no token refresh is tried.
            conn = httpHelper.getHttpConnection(url, "GET");
            // The header value is the stored token exactly as settings return it, with no prefix
            // added here. It is read again on every call, so a retry after a refresh builds its
            // header anew.
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineResponse;
        }

        try {
            // SUCCESS is set before the code is read, so it only means a response arrived; whether
            // the server accepted the request is told by the HTTP code. If reading the code or
            // body throws, the catch below overwrites this with CONNECTION_ERROR.
            vaccineResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineResponse.setHttpCode(conn.getResponseCode());

            // The body is read for every code, not only 200, so that setErrorResponse can take the
            // server's error details from it.
            vaccineResponse.setBodyRaw(this.httpHelper.getResponseText(conn));
            if(vaccineResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // The collection type tells the Jackson mapper the element class, which the erased
                // List type cannot carry, so each element binds to VaccineCompanyDto. A malformed
                // body raises a Jackson exception, which is an IOException and so ends in the
                // catch below.
                List<VaccineCompanyDto> vaccineCompaniesDto =  this.httpHelper.getObjectMapper().readValue(vaccineResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineCompanyDto.class));

                vaccineResponse.setVaccineCompanyList(VaccineProofMapper.mapToVaccineCompanies(vaccineCompaniesDto));
                // Cached only on 200; any error response leaves the companies stored earlier in
                // place.
                this.covid19Settings.saveVaccineCompanies(vaccineResponse.getVaccineCompanyList());
            } else {
                // The error fields are filled from the body first, because isTokenExpired on the
                // next line reads what this call stored.
                this.httpHelper.setErrorResponse(vaccineResponse);
                if (vaccineResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // updateAccessToken can throw IOException, which the catch below turns into
                    // CONNECTION_ERROR. On a successful refresh the whole request runs again and
                    // that call's fresh response is returned, discarding this one; if the refresh
                    // fails, this error response is returned as it stands.
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.getCompanies();
                    }
                }
            }

        } catch (IOException e) {
            // The HTTP code may already be set here: a 200 whose body fails to parse ends with
            // httpCode 200 but status CONNECTION_ERROR, and the exception message as error text.
            vaccineResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineResponse.setErrorMessage(e.getMessage());
        }

        return vaccineResponse;
    }

    /**
     * GET on the status resource that parses a single JSON object into a VaccineStatusFlow on 200;
     * errors and token refresh follow the same path as getCompanies.
     */
    @Override
    public VaccineStatusFlowResponse getVaccineStatusFlow() {

        VaccineStatusFlowResponse vaccineStatusFlowResponse = new VaccineStatusFlowResponse();
        HttpURLConnection conn;
        final String url = settingService.getBaseUrl() + basePath + "status";
        System.out.println("getVaccineStatusFlow url = " + url);
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineStatusFlowResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineStatusFlowResponse;
        }

        try {
            vaccineStatusFlowResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineStatusFlowResponse.setHttpCode(conn.getResponseCode());

            vaccineStatusFlowResponse.setBodyRaw(this.httpHelper.getResponseText(conn) );
            System.out.println("status homepage " + vaccineStatusFlowResponse.getBodyRaw());
            if(vaccineStatusFlowResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // constructType is used here because the body is one object, not an array; the
                // parsed object is stored without further mapping.
                VaccineStatusFlow vaccineStatusFlow =  this.httpHelper.getObjectMapper().readValue(vaccineStatusFlowResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructType(VaccineStatusFlow.class));
                vaccineStatusFlowResponse.setVaccineStatusFlow(vaccineStatusFlow);

            }
            else {
                this.httpHelper.setErrorResponse(vaccineStatusFlowResponse);
                if (vaccineStatusFlowResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.getVaccineStatusFlow();
                    }
                }
            }

        } catch (IOException e) {
            vaccineStatusFlowResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineStatusFlowResponse.setErrorMessage(e.getMessage());
        }

        return vaccineStatusFlowResponse;
    }

    /**
     * POST of one flu shot proof. Only 201 counts as success here, so a 200 would go down the
     * error path; the 201 body is kept raw and not parsed.
     */
    @Override
    public CreateFlushotProofResponse createFlushot(FlushotProofPost flushotProof) {

        CreateFlushotProofResponse flushotProofResponse = new CreateFlushotProofResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "flushot";
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            flushotProofResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return flushotProofResponse;
        }

        // The domain object is converted to its wire DTO after the connection is prepared and
        // before anything is written.
        FlushotProofPostDto flushotProofDto = FlushotProofMapper.map(flushotProof);

        try {
            // When HttpHelper reports that writing the body failed, the method returns ERROR
            // without reading a response code, so no HTTP code is set and no token refresh is
            // tried.
            if(!this.httpHelper.outputObject(conn, flushotProofDto)) {
                flushotProofResponse.setStatus(ApiResponseStatus.ERROR);
                return flushotProofResponse;
            }

            flushotProofResponse.setStatus(ApiResponseStatus.SUCCESS);
            flushotProofResponse.setHttpCode(conn.getResponseCode());

            flushotProofResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(flushotProofResponse.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                this.httpHelper.setErrorResponse(flushotProofResponse);
                if (flushotProofResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the original domain object, so it is mapped and written
                        // again on a new connection; an HttpURLConnection serves one request only,
                        // so the first connection cannot be reused.
                        return this.createFlushot(flushotProof);
                    }
                }
            }

        } catch (IOException e) {
            flushotProofResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            flushotProofResponse.setErrorMessage(e.getMessage());
            // Returning here skips the verbose log below; only responses that reach the end of the
            // method are logged.
            return flushotProofResponse;
        }

        // Logs the final response at verbose level after both the success and the handled error
        // paths.
        Log.v(TAG, flushotProofResponse.toString());
        return flushotProofResponse;
    }

    /**
     * PUT of a flu shot proof to the same resource as createFlushot, with no id in the path. On
     * 200 the body is parsed into a FlushotProofDto and mapped back to a domain proof.
     */
    @Override
    public UpdateFlushotProofResponse updateFlushot(FlushotProofPost flushotProof) {

        UpdateFlushotProofResponse updateFlushotProofResponse = new UpdateFlushotProofResponse();
        HttpURLConnection conn;

        final String url = this.settingService.getBaseUrl() + this.basePath + "flushot";

        try {
            conn = this.httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            updateFlushotProofResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return updateFlushotProofResponse;
        }

        FlushotProofPostDto flushotProofDto = FlushotProofMapper.map(flushotProof);

        try {
            if(!this.httpHelper.outputObject(conn, flushotProofDto)) {
                updateFlushotProofResponse.setStatus(ApiResponseStatus.ERROR);
                return updateFlushotProofResponse;
            }

            updateFlushotProofResponse.setStatus(ApiResponseStatus.SUCCESS);
            updateFlushotProofResponse.setHttpCode(conn.getResponseCode());

            updateFlushotProofResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(updateFlushotProofResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                FlushotProofDto responseDto = this.httpHelper.getObjectMapper().readValue(updateFlushotProofResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructType(FlushotProofDto.class));
                // The server's returned version of the proof, not the one sent, is placed on the
                // response.
                updateFlushotProofResponse.setFlushotsProof(FlushotProofMapper.map(responseDto));
            } else {
                this.httpHelper.setErrorResponse(updateFlushotProofResponse);
                if (updateFlushotProofResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.updateFlushot(flushotProof);
                    }
                }
            }

        } catch (IOException e) {
            updateFlushotProofResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            updateFlushotProofResponse.setErrorMessage(e.getMessage());
            return updateFlushotProofResponse;
        }

        Log.v(TAG, updateFlushotProofResponse.toString());
        return updateFlushotProofResponse;
    }

    /**
     * Refreshes the stored tokens and returns true only when new ones were saved. Every caller
     * reaches it inside a try that catches IOException, so a failing refresh shows up as
     * CONNECTION_ERROR on that caller's response.
     */
    private boolean updateAccessToken() throws IOException {
        String refreshToken = this.settingService.getAuthRefreshToken();
        // An empty refresh token skips the network call and yields false, so the caller returns
        // its expired-token error unchanged.
        if (!refreshToken.isEmpty()) {
            // The refresh request is built by the URL factory for the token refresh path as a
            // POST, using the app configuration read through the context.
            CognitoTokenResponse cognitoResponse = this.cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(this.ctx)), refreshToken);
            // A null response falls through to the final false, just like an error response.
            if (cognitoResponse != null) {
                if (cognitoResponse.isError()) {
                    return false;
                } else {
                    // Only the access and id tokens are replaced; the refresh token stays as it
                    // was and is used again by the next refresh.
                    this.settingService.saveAuthAccessCode(cognitoResponse.getAccessToken());
                    this.settingService.saveAuthIdToken(cognitoResponse.getIdToken());
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * POST of a new exemption mapped to its DTO; only 201 is treated as success and the body is
     * not parsed.
     */
    @Override
    public VaccineExemptionResponse createExemption(Exemption vaccineExemption) {

        VaccineExemptionResponse vaccineExemptionResponse = new VaccineExemptionResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "exemptions";
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineExemptionResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineExemptionResponse;
        }

        ExemptionDto exemptionDto = VaccineExemptionMapper.map(vaccineExemption);

        try {
            if(!this.httpHelper.outputObject(conn, exemptionDto)) {
                vaccineExemptionResponse.setStatus(ApiResponseStatus.ERROR);
                return vaccineExemptionResponse;
            }

            vaccineExemptionResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineExemptionResponse.setHttpCode(conn.getResponseCode());

            vaccineExemptionResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(vaccineExemptionResponse.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                this.httpHelper.setErrorResponse(vaccineExemptionResponse);
                if (vaccineExemptionResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.createExemption(vaccineExemption);
                    }
                }
            }

        } catch (IOException e) {
            vaccineExemptionResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineExemptionResponse.setErrorMessage(e.getMessage());
            return vaccineExemptionResponse;
        }

        Log.v(TAG, vaccineExemptionResponse.toString());
        return vaccineExemptionResponse;
    }

    /**
     * PUT of an exemption to a path that carries its id, for example an id of 42 gives
     * <base><basePath>exemptions/42; only 200 is success and the body is not parsed.
     */
    @Override
    public VaccineExemptionResponse updateExemption(Exemption vaccineExemption) {

        VaccineExemptionResponse vaccineExemptionResponse = new VaccineExemptionResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "exemptions/" + vaccineExemption.getId();

        try {
            conn = this.httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineExemptionResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineExemptionResponse;
        }

        ExemptionDto exemptionDto = VaccineExemptionMapper.map(vaccineExemption);

        try {
            if(!this.httpHelper.outputObject(conn, exemptionDto)) {
                vaccineExemptionResponse.setStatus(ApiResponseStatus.ERROR);
                return vaccineExemptionResponse;
            }

            vaccineExemptionResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineExemptionResponse.setHttpCode(conn.getResponseCode());

            vaccineExemptionResponse.setBodyRaw(this.httpHelper.getResponseText(conn));
            if(vaccineExemptionResponse.getHttpCode() != HttpURLConnection.HTTP_OK) {
                this.httpHelper.setErrorResponse(vaccineExemptionResponse);

                if (vaccineExemptionResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.updateExemption(vaccineExemption);
                    }
                }
            }

        } catch (IOException e) {
            vaccineExemptionResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineExemptionResponse.setErrorMessage(e.getMessage());
            return vaccineExemptionResponse;
        }

        Log.v(TAG, vaccineExemptionResponse.toString());
        return vaccineExemptionResponse;
    }

    /**
     * DELETE of one exemption by id; only 204 counts as success, though the body is still read so
     * any error text is available.
     */
    @Override
    public ApiResponseBase deleteExemption(String exemptionId) {

        ApiResponseBase deleteResponse = new ApiResponseBase();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "exemptions/" + exemptionId;

        try {
            conn = this.httpHelper.getHttpConnection(url, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            deleteResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return deleteResponse;
        }

        Log.d(TAG, "deleteVaccinationProof DELETE: " + url);

        try {
            deleteResponse.setStatus(ApiResponseStatus.SUCCESS);
            deleteResponse.setHttpCode(conn.getResponseCode());

            deleteResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(deleteResponse.getHttpCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                this.httpHelper.setErrorResponse(deleteResponse);
                if (deleteResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.deleteExemption(exemptionId);
                    }
                }
            }


        } catch (IOException e) {
            deleteResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            deleteResponse.setErrorMessage(e.getMessage());
            return deleteResponse;
        }

        return deleteResponse;
    }

    /**
     * GET of one exemption by id; on 200 the body is parsed as an ExemptionDto and mapped to a
     * domain exemption.
     */
    @Override
    public VaccineExemptionResponse getExemption(String exemptionId) {

        VaccineExemptionResponse vaccineExemptionResponse = new VaccineExemptionResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "exemptions/" + exemptionId;

        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineExemptionResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineExemptionResponse;
        }

        try {
            vaccineExemptionResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineExemptionResponse.setHttpCode(conn.getResponseCode());

            vaccineExemptionResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(vaccineExemptionResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                ExemptionDto exemptionDto =  this.httpHelper.getObjectMapper().readValue(vaccineExemptionResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructType(ExemptionDto.class));

                System.out.println("http exemption dto = " + exemptionDto.toString());
                System.out.println("http exemption = " + VaccineExemptionMapper.map(exemptionDto));

                // The exemption set on the response is a new mapping of the parsed DTO.
                vaccineExemptionResponse.setExemption(VaccineExemptionMapper.map(exemptionDto));
            } else {
                this.httpHelper.setErrorResponse(vaccineExemptionResponse);
                if (vaccineExemptionResponse.isTokenExpired()) {

                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.getExemption(exemptionId);
                    }
                }
            }

        } catch (IOException e) {
            vaccineExemptionResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineExemptionResponse.setErrorMessage(e.getMessage());
            return vaccineExemptionResponse;
        }

        return vaccineExemptionResponse;
    }

    /**
     * Fetches a file from an absolute URL with a plain URLConnection: no Authorization header, no
     * HttpHelper and no token refresh. For an HTTP URL, a 4xx or 5xx reply makes getInputStream
     * throw IOException, so such replies end as CONNECTION_ERROR with no HTTP code recorded.
     */
    @Override
    public VaccineExemptionProofPdfResponse downloadExemptionProofPdf(String pdfUrl) {

        VaccineExemptionProofPdfResponse response = new VaccineExemptionProofPdfResponse();
        InputStream is = null;
        try {
            URL url = new URL(pdfUrl);
            URLConnection urlConnection = url.openConnection();

            is = urlConnection.getInputStream();

            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // The file is read into memory in chunks of 1024 bytes; if every read fills the
            // buffer, a 2500-byte file takes reads of 1024, 1024 and 452 bytes before -1 ends the
            // loop.
            byte[] buffer = new byte[1024];

            int bytesRead;
            // Writing only bytesRead bytes keeps a short final read from copying stale bytes left
            // in the buffer by the read before.
            while ((bytesRead = is.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, bytesRead);
            }

            response.setFileRaw(byteArrayOutputStream.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);

        } catch (MalformedURLException e) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get latest latest exemption proof pdf", e);
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get latest latest exemption proof pdf", e);
        } finally {
            // The stream is closed on both success and failure paths; a failing close overwrites
            // SUCCESS with CONNECTION_ERROR even though the file bytes are already stored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                }
            }
        }

        return response;
    }

    /**
     * GET of the exemption types list; on 200 the JSON array is parsed into DTOs and mapped to
     * domain types.
     */
    @Override
    public VaccineExemptionTypeResponse getExemptionTypes() {

        VaccineExemptionTypeResponse vaccineExemptionTypeResponse = new VaccineExemptionTypeResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "exemptions/types";
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineExemptionTypeResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineExemptionTypeResponse;
        }

        try {
            vaccineExemptionTypeResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineExemptionTypeResponse.setHttpCode(conn.getResponseCode());

            vaccineExemptionTypeResponse.setBodyRaw(this.httpHelper.getResponseText(conn));
            if(vaccineExemptionTypeResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<VaccineExemptionTypeDto> vaccineExemptionTypesDto =  this.httpHelper.getObjectMapper().readValue(vaccineExemptionTypeResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineExemptionTypeDto.class));

                vaccineExemptionTypeResponse.setExemptions(VaccineExemptionTypeMapper.mapToExemptions(vaccineExemptionTypesDto));
            } else {
                this.httpHelper.setErrorResponse(vaccineExemptionTypeResponse);
                if (vaccineExemptionTypeResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.getExemptionTypes();
                    }
                }
            }

        } catch (IOException e) {
            vaccineExemptionTypeResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineExemptionTypeResponse.setErrorMessage(e.getMessage());
        }
        return vaccineExemptionTypeResponse;
    }

    /**
     * PUT on the test reset resource. The response is a VaccineExemptionTypeResponse returned as
     * its base type, and on 200 the body is parsed as a list of exemption types, so a caller that
     * casts the result back can read them.
     */
    @Override
    public ApiResponseBase reset() {

        VaccineExemptionTypeResponse vaccineExemptionTypeResponse = new VaccineExemptionTypeResponse();
        // Both variables refer to the same object, so the error fields written through
        // resetResponse are the ones isTokenExpired reads through the other name.
        ApiResponseBase resetResponse = vaccineExemptionTypeResponse;

        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "test/reset";
        try {
            conn = this.httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineExemptionTypeResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return resetResponse;
        }

        try {
            vaccineExemptionTypeResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineExemptionTypeResponse.setHttpCode(conn.getResponseCode());

            vaccineExemptionTypeResponse.setBodyRaw(this.httpHelper.getResponseText(conn));
            if(vaccineExemptionTypeResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<VaccineExemptionTypeDto> vaccineExemptionTypesDto =  this.httpHelper.getObjectMapper().readValue(vaccineExemptionTypeResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineExemptionTypeDto.class));

                vaccineExemptionTypeResponse.setExemptions(VaccineExemptionTypeMapper.mapToExemptions(vaccineExemptionTypesDto));
            } else {
                this.httpHelper.setErrorResponse(resetResponse);
                if (vaccineExemptionTypeResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.reset();
                    }
                }
            }

        } catch (IOException e) {
            vaccineExemptionTypeResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineExemptionTypeResponse.setErrorMessage(e.getMessage());
        }

        return resetResponse;
    }

    /**
     * GET of the document list; on 200 each DTO is copied field by field into a domain document.
     */
    @Override
    public VaccineDocumentsResponse getDocuments() {

        VaccineDocumentsResponse vaccineDocumentsResponse = new VaccineDocumentsResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "documents";
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineDocumentsResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineDocumentsResponse;
        }

        try {
            vaccineDocumentsResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineDocumentsResponse.setHttpCode(conn.getResponseCode());

            vaccineDocumentsResponse.setBodyRaw(this.httpHelper.getResponseText(conn) );
            System.out.println("get documents raw =" + vaccineDocumentsResponse.getBodyRaw());
            if(vaccineDocumentsResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<VaccineDocumentDto> vaccineDocumentDtos =  this.httpHelper.getObjectMapper().readValue(vaccineDocumentsResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccineDocumentDto.class));

                // The five fields docKey, mimeType, mitId, url and active are copied one to one;
                // an empty JSON array gives an empty list on the response.
                List<VaccineDocument> vaccineDocuments = new ArrayList<>();
                for(VaccineDocumentDto vaccineDocumentDto : vaccineDocumentDtos) {
                    VaccineDocument vaccineDocument = new VaccineDocument();
                    vaccineDocument.setDocKey(vaccineDocumentDto.getDocKey());
                    vaccineDocument.setMimeType(vaccineDocumentDto.getMimeType());
                    vaccineDocument.setMitId(vaccineDocumentDto.getMitId());
                    vaccineDocument.setUrl(vaccineDocumentDto.getUrl());
                    vaccineDocument.setActive(vaccineDocumentDto.isActive());

                    vaccineDocuments.add(vaccineDocument);
                }
                vaccineDocumentsResponse.setDocuments(vaccineDocuments);
            } else {
                this.httpHelper.setErrorResponse(vaccineDocumentsResponse);
                if (vaccineDocumentsResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.getDocuments();
                    }
                }
            }

        } catch (IOException e) {
            vaccineDocumentsResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineDocumentsResponse.setErrorMessage(e.getMessage());
        }

        return vaccineDocumentsResponse;
    }

    /**
     * GET of a signed URL for a document, with the content type as an optional query parameter; on
     * 200 the document key and signed URL are copied into a domain object.
     */
    @Override
    public VaccineDocumentSignedUrlResponse getDocumentSignedUrl(String contentType) {

        VaccineDocumentSignedUrlResponse vaccineDocumentSignedUrlResponse = new VaccineDocumentSignedUrlResponse();
        HttpURLConnection conn;
        String url = this.settingService.getBaseUrl() + this.basePath + "documents/url";

        // An empty content type leaves the query off; image/jpeg gives
        // <base><basePath>documents/url?contentType=image/jpeg, with the value appended as it was
        // passed in.
        if(contentType.length() > 0) {
            url += "?contentType=" + contentType;
        }


        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccineDocumentSignedUrlResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccineDocumentSignedUrlResponse;
        }

        try {
            vaccineDocumentSignedUrlResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccineDocumentSignedUrlResponse.setHttpCode(conn.getResponseCode());

            vaccineDocumentSignedUrlResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(vaccineDocumentSignedUrlResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                VaccineDocumentSignedUrlDto vaccineDocumentSignedUrlDto =  this.httpHelper.getObjectMapper().readValue(vaccineDocumentSignedUrlResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructType(VaccineDocumentSignedUrlDto.class));

                VaccineDocumentSignedUrl vaccineDocumentSignedUrl = new VaccineDocumentSignedUrl();
                vaccineDocumentSignedUrl.setDocKey(vaccineDocumentSignedUrlDto.getDocKey());
                vaccineDocumentSignedUrl.setSignedUrl(vaccineDocumentSignedUrlDto.getSignedUrl());
                vaccineDocumentSignedUrlResponse.setSignedUrl(vaccineDocumentSignedUrl);
            } else {
                this.httpHelper.setErrorResponse(vaccineDocumentSignedUrlResponse);
                if (vaccineDocumentSignedUrlResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the same content type, so the query string is rebuilt
                        // in the same way.
                        return this.getDocumentSignedUrl(contentType);
                    }
                }
            }

        } catch (IOException e) {
            vaccineDocumentSignedUrlResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccineDocumentSignedUrlResponse.setErrorMessage(e.getMessage());
        }

        return vaccineDocumentSignedUrlResponse;
    }

    /**
     * POST of a list of documents as one JSON array; only 201 is success and the body is kept raw.
     */
    @Override
    public ApiResponseBase createDocuments(List<VaccineDocument> vaccineDocuments) {

        ApiResponseBase apiResponseBase = new CreateFlushotProofResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "documents";

        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        // Each domain document becomes a DTO with the same five fields; the list is built after
        // connection setup and before the body is written.
        List<VaccineDocumentDto> vaccineDocumentDtos = new ArrayList<>();
        for(VaccineDocument vaccineDocument : vaccineDocuments) {
            VaccineDocumentDto vaccineDocumentDto = new VaccineDocumentDto();
            vaccineDocumentDto.setMitId(vaccineDocument.getMitId());
            vaccineDocumentDto.setDocKey(vaccineDocument.getDocKey());
            vaccineDocumentDto.setMimeType(vaccineDocument.getMimeType());
            vaccineDocumentDto.setUrl(vaccineDocument.getUrl());
            vaccineDocumentDto.setActive(vaccineDocument.isActive());

            vaccineDocumentDtos.add(vaccineDocumentDto);
        }
        try {
            if(!this.httpHelper.outputObject(conn, vaccineDocumentDtos)) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());

            apiResponseBase.setBodyRaw(this.httpHelper.getResponseText(conn));
            System.out.println("create docs raw =" + apiResponseBase.getBodyRaw());
            if(apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_CREATED) {
                this.httpHelper.setErrorResponse(apiResponseBase);
                if (apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retry passes the original domain list, so a new DTO list is built
                        // for the new connection.
                        return this.createDocuments(vaccineDocuments);
                    }
                }
            }

        } catch (IOException e) {
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
            return apiResponseBase;
        }

        Log.v(TAG, apiResponseBase.toString());
        return apiResponseBase;
    }

    /**
     * GET of the vaccination list; on 200 the JSON array is parsed and mapped to domain
     * vaccinations through VaccineProofMapper.
     */
    @Override
    public VaccinationResponse getVaccinations() {

        VaccinationResponse vaccinationResponse = new VaccinationResponse();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "vaccinations";
        try {
            conn = this.httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            vaccinationResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return vaccinationResponse;
        }

        try {
            vaccinationResponse.setStatus(ApiResponseStatus.SUCCESS);
            vaccinationResponse.setHttpCode(conn.getResponseCode());

            vaccinationResponse.setBodyRaw(this.httpHelper.getResponseText(conn));
            if(vaccinationResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                List<VaccinationDto> vaccinationDtos =  this.httpHelper.getObjectMapper().readValue(vaccinationResponse.getBodyRaw(), this.httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(List.class, VaccinationDto.class));

                vaccinationResponse.setVaccinations(VaccineProofMapper.mapToVaccinations(vaccinationDtos));
            } else {
                this.httpHelper.setErrorResponse(vaccinationResponse);
                if (vaccinationResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.getVaccinations();
                    }
                }
            }

        } catch (IOException e) {
            vaccinationResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            vaccinationResponse.setErrorMessage(e.getMessage());
        }
        return vaccinationResponse;
    }

    /**
     * POST of a list of vaccinations mapped to DTOs in one call.
     */
    @Override
    public ApiResponseBase createVaccinations(List<VaccinationPost> vaccinations) {

        ApiResponseBase apiResponseBase = new ApiResponseBase();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + basePath + "vaccinations";
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        List<VaccinationPostDto> vaccinationPostDtos = VaccineProofMapper.mapToVaccinationPostsDto(vaccinations);

        try {
            if(!this.httpHelper.outputObject(conn, vaccinationPostDtos)) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());

            apiResponseBase.setBodyRaw(this.httpHelper.getResponseText(conn));
            // Unlike the other create methods, three codes count as success here: 201, 200 and 204
            // all skip the error path, while for example 400 or 401 goes on to setErrorResponse.
            if(apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_CREATED &&
                    apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_OK &&
                    apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                this.httpHelper.setErrorResponse(apiResponseBase);
                if (apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.createVaccinations(vaccinations);
                    }
                }
            }

        } catch (IOException e) {
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
            return apiResponseBase;
        }

        Log.v(TAG, apiResponseBase.toString());
        return apiResponseBase;
    }

    /**
     * Not part of the interface. The URL puts a fixed path after the base URL and does not use the
     * configured base path; otherwise it sends the mapped uploads and accepts 201, 200 or 204 as
     * createVaccinations does.
     */
    public ApiResponseBase createVaccinationProofCombined(List<VaccineProofUpload> vaccineProofUploads) {
        ApiResponseBase apiResponseBase = new ApiResponseBase();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + "/vaccine-v2/upload/vaccine";
        try {
            conn = this.httpHelper.getHttpConnection(url, "POST");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        List<VaccineProofUploadDto> vaccineProofUploadsDto = VaccineProofUploadMapper.mapToVaccineProofsDto(vaccineProofUploads);

        try {
            if(!this.httpHelper.outputObject(conn, vaccineProofUploadsDto)) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());

            apiResponseBase.setBodyRaw(this.httpHelper.getResponseText(conn));

            System.out.println("RAW BODY = " + apiResponseBase.getBodyRaw());


            if(apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_CREATED &&
                    apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_OK &&
                    apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                this.httpHelper.setErrorResponse(apiResponseBase);
                if (apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.createVaccinationProofCombined(vaccineProofUploads);
                    }
                }
            }

        } catch (IOException e) {
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
            return apiResponseBase;
        }

        Log.v(TAG, apiResponseBase.toString());
        return apiResponseBase;
    }

    /**
     * Sends raw bytes with PUT to an absolute URL, with the given content type and no
     * Authorization header, so there is no token refresh here.
     */
    @Override
    public ApiResponseBase uploadImage(String imageUrl, byte[] imageData, String contentType) {

        ApiResponseBase response = new ApiResponseBase();

        // Null or empty data is rejected before any URL parsing or network call, with ERROR status
        // and a message.
        if((imageData == null) || (imageData.length == 0)) {
            Log.e(TAG, "No image data found");
            response.setErrorMessage("No image data found");
            response.setStatus(ApiResponseStatus.ERROR);
            return response;
        }

        URL url;
        try {
            Log.d(TAG, "Parsing URL: " + imageUrl);
            // An unparsable URL returns URL_MALFORMED with the bad URL in the error message, still
            // before any connection is opened.
            url = new URL(imageUrl);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Bad URL for image upload", e);
            response.setErrorMessage("Invalid URL: " + imageUrl);
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            return response;
        }

        HttpURLConnection conn = null;
        try {
            Log.d(TAG, "uploading image of " + imageData.length + " bytes to " + imageUrl);

            conn = (HttpURLConnection) url.openConnection();
            // Output has to be enabled and the method and headers set before getOutputStream,
            // because an HttpURLConnection will not accept those changes once it is connected.
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", contentType);

            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            try {
                // The stream is closed in finally, so it is closed even when the write throws,
                // before the IOException reaches the outer catch.
                out.write(imageData);
            } finally {
                out.close();
            }

            // SUCCESS is set for any HTTP code, including error codes, and the server's status
            // message is stored in the error message field even on success; callers judge the
            // outcome from the HTTP code.
            response.setHttpCode(conn.getResponseCode());
            response.setErrorMessage(conn.getResponseMessage());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (IOException e) {
            Log.e(TAG, "Cannot connect to url " + imageUrl, e);
            // The connection is disconnected only on the failure path; conn is null when
            // openConnection itself threw.
            if (conn != null) {
                conn.disconnect();
            }
            response.setErrorMessage("Cannot connect to URL: " + imageUrl);
            response.setStatus(ApiResponseStatus.ERROR);
        }
        return response;
    }

    /**
     * PUT of one document to a path ending in its doc key; only 200 is success and the body is
     * kept raw.
     */
    @Override
    public ApiResponseBase updateDocument(VaccineDocument vaccineDocument) {
        ApiResponseBase apiResponseBase = new ApiResponseBase();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "documents" + "/" + vaccineDocument.getDocKey();
        try {
            conn = this.httpHelper.getHttpConnection(url, "PUT");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            apiResponseBase.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return apiResponseBase;
        }

        // The DTO carries the same five fields as the list conversions in getDocuments and
        // createDocuments.
        VaccineDocumentDto vaccineDocumentDto = new VaccineDocumentDto();
        vaccineDocumentDto.setDocKey(vaccineDocument.getDocKey());
        vaccineDocumentDto.setMitId(vaccineDocument.getMitId());
        vaccineDocumentDto.setUrl(vaccineDocument.getUrl());
        vaccineDocumentDto.setMimeType(vaccineDocument.getMimeType());
        vaccineDocumentDto.setActive(vaccineDocument.isActive());

        try {
            if(!this.httpHelper.outputObject(conn, vaccineDocumentDto)) {
                apiResponseBase.setStatus(ApiResponseStatus.ERROR);
                return apiResponseBase;
            }

            apiResponseBase.setStatus(ApiResponseStatus.SUCCESS);
            apiResponseBase.setHttpCode(conn.getResponseCode());

            apiResponseBase.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(apiResponseBase.getHttpCode() != HttpURLConnection.HTTP_OK) {
                this.httpHelper.setErrorResponse(apiResponseBase);
                if (apiResponseBase.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.updateDocument(vaccineDocument);
                    }
                }
            }

        } catch (IOException e) {
            apiResponseBase.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            apiResponseBase.setErrorMessage(e.getMessage());
            return apiResponseBase;
        }

        Log.v(TAG, apiResponseBase.toString());
        return apiResponseBase;
    }

    /**
     * DELETE of one document by key; only 204 counts as success, and the body is still read for
     * error details.
     */
    @Override
    public ApiResponseBase deleteDocument(String documentKey) {

        ApiResponseBase deleteResponse = new ApiResponseBase();
        HttpURLConnection conn;
        final String url = this.settingService.getBaseUrl() + this.basePath + "documents" + "/" + documentKey;

        try {
            conn = this.httpHelper.getHttpConnection(url, "DELETE");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            deleteResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return deleteResponse;
        }

        Log.d(TAG, "deleteDocument DELETE: " + url);

        try {
            deleteResponse.setStatus(ApiResponseStatus.SUCCESS);
            deleteResponse.setHttpCode(conn.getResponseCode());

            deleteResponse.setBodyRaw(this.httpHelper.getResponseText(conn));

            if(deleteResponse.getHttpCode() != HttpURLConnection.HTTP_NO_CONTENT) {
                this.httpHelper.setErrorResponse(deleteResponse);
                if (deleteResponse.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if (this.updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return this.deleteDocument(documentKey);
                    }
                }
            }
        } catch (IOException e) {
            deleteResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            deleteResponse.setErrorMessage(e.getMessage());
            return deleteResponse;
        }

        return deleteResponse;
    }

    @Override
    public ApiResponseBase deleteFlushot(FlushotProof flushotProof) {
        return null;
    }
}
