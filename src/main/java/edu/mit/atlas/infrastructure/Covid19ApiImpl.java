/*
 * Sends the COVID-19 travel and person requests to a REST backend over HttpURLConnection and wraps
 * each outcome in a response object. The travel and person methods build a URL from the settings
 * base URL, the constructor's basePath and a resource name. They open the connection through
 * HttpHelper, set the stored access token as the Authorization header, optionally write a JSON
 * body, and then read the status code and raw body. When HttpHelper.setErrorResponse marks a reply
 * as token-expired, updateAccessToken refreshes the tokens through Cognito and the method calls
 * itself again. Relationship and job role lists are cached in Covid19Settings, and images are
 * fetched or uploaded straight by URL without HttpHelper or a token.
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
import edu.mit.atlas.domain.common.ImageResponse;
import edu.mit.atlas.domain.covid19.Covid19Api;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRole;
import edu.mit.atlas.domain.covid19.prescreen.JobTypeRoleResponse;
import edu.mit.atlas.domain.covid19.prescreen.Person;
import edu.mit.atlas.domain.covid19.prescreen.PersonResponse;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipType;
import edu.mit.atlas.domain.covid19.prescreen.RelationshipTypeResponse;
import edu.mit.atlas.domain.covid19.travel.TravelArrangement;
import edu.mit.atlas.domain.covid19.travel.TravelArrangementResponse;
import edu.mit.atlas.domain.http.HttpVerb;
import edu.mit.atlas.presentation.dto.covid19.prescreen.JobRoleTypeDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.PersonDto;
import edu.mit.atlas.presentation.dto.covid19.prescreen.RelationshipTypeDto;
import edu.mit.atlas.presentation.dto.covid19.travel.TravelArrangementDto;
import edu.mit.atlas.presentation.dto.mappers.TravelDtoMapper;
import edu.mit.atlas.presentation.dto.mappers.covid19.PrescreeningMapper;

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

public class Covid19ApiImpl implements Covid19Api {
    private final static String TAG = Covid19ApiImpl.class.getName();
    /**
     * Opens connections, writes JSON bodies, reads response text, owns the Jackson ObjectMapper
     * and fills error fields. The first constructor builds it from ctx and the second from null.
     */
    private HttpHelper httpHelper;
    private final Context ctx;
    /**
     * Resource names such as "travel" or "person" are appended to basePath with no separator
     * added, so basePath must already end with whatever separator the backend URL needs.
     */
    private final String basePath;
    /**
     * Supplies the base URL and the access and refresh tokens. updateAccessToken writes new tokens
     * back here, and every request reads the access token again when it is sent, so a retried
     * request picks up the refreshed value.
     */
    private Settings settingService;
    /**
     * Local cache for the relationship type and job role lists. It is always built from ctx rather
     * than passed in.
     */
    private Covid19Settings covid19Settings;
    /**
     * Used only by updateAccessToken to run the Cognito token refresh request.
     */
    private final CognitoHttp cognitoHttp;


    /**
     * Takes the CognitoHttp from the caller and gives HttpHelper the real context.
     */
    public Covid19ApiImpl(Settings settingService, String basePath, Context ctx, CognitoHttp cognitoHttp) {
        this.basePath = basePath;
        this.settingService = settingService;
        covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
        this.cognitoHttp = cognitoHttp;
    }

    /**
     * Creates its own CognitoHttpImpl and passes null to HttpHelper, while ctx is still kept for
     * the settings cache and the Cognito app config lookup.
     */
    public Covid19ApiImpl(Settings settingService, String basePath, Context ctx) {
        this.basePath = basePath;
        this.settingService = settingService;
        covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(null);
        this.cognitoHttp = new CognitoHttpImpl();
    }

    @Override
    public TravelArrangementResponse getTravelArrangements(){
        TravelArrangementResponse response = new TravelArrangementResponse();
        String getTravelURL = settingService.getBaseUrl() + basePath + "travel";
        HttpURLConnection urlConnection;
        try {
            // If getHttpConnection throws ProtocolException, the method returns
            // HTTP_PROTOCOL_ERROR before any request is sent, and no token refresh is tried.
            urlConnection = httpHelper.getHttpConnection(getTravelURL, "GET");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // SUCCESS only means the exchange completed. It stays set for 4xx and 5xx replies, so
            // callers must also check httpCode, and only an IOException below replaces it with
            // CONNECTION_ERROR.
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if (response.getHttpCode() == 200) {
                // Because of type erasure, the element type is given to Jackson through
                // constructCollectionType. Without it, the array elements would not be read as
                // TravelArrangementDto objects.
                response.setTravels(TravelDtoMapper.mapTo(
                        httpHelper.getObjectMapper().<List<TravelArrangementDto>>readValue(
                                response.getBodyRaw(),
                                httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                        List.class,
                                        TravelArrangementDto.class
                                )
                        )
                ));
            } else {
                // For a non-200 code the helper fills the error fields. A retry happens only when
                // the reply is token-expired and the refresh succeeds, and the retried call's
                // whole result then replaces this response. If the refresh fails, the
                // expired-token error is returned as it is.
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    // updateAccessToken can throw IOException, which the catch below reports as
                    // CONNECTION_ERROR on this response.
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        response = getTravelArrangements();  // retry by refreshing the token
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    @Override
    public ApiResponseBase saveTravelArrangement(TravelArrangement ta, boolean isUpdate)
    {
        ApiResponseBase response = new ApiResponseBase();
        String saveTravelURL = settingService.getBaseUrl() + basePath + "travel";
        // On update, the guid is concatenated as-is into a travel_guid query parameter on the same
        // travel path.
        if(isUpdate) {
            // update the travel if it's being edited
            saveTravelURL += "?travel_guid=" + ta.getGuid();
        }
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(saveTravelURL, isUpdate?"PUT":"POST");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // The domain object is mapped to its DTO after the connection is configured but before the
        // body is written.
        TravelArrangementDto travel = TravelDtoMapper.map(ta);

        try {
            // outputObject writes the DTO as the request body. A false return gives ERROR without
            // reading any response code.
            if (httpHelper.outputObject(urlConnection,travel)) {
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                // Every code other than 201 goes through setErrorResponse. For example, a 200
                // reply to a PUT would be recorded as an error here.
                if (response.getHttpCode() != 201) {
                    httpHelper.setErrorResponse(response);
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        if(updateAccessToken()) {
                            Log.d(TAG, "update access token success.");
                            // The retry result is returned immediately, so the verbose log below
                            // is skipped for this attempt.
                            return saveTravelArrangement(ta, isUpdate);  // retry by refreshing the token
                        }
                    }
                }
            } else {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
        // This line is reached only on a 201 reply, on a non-expired error, or when the token
        // refresh failed.
        Log.v(TAG, response.toString());
        return response;
    }

    @Override
    public ApiResponseBase cancelTravelArrangement(String guid) {
        TravelArrangementResponse response = new TravelArrangementResponse();
        String cancelTravelURL = settingService.getBaseUrl() + basePath + "travel?travel_guid=" + guid;
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(cancelTravelURL, "POST");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());

            // the cancel is sent as a POST carrying a PATCH override
            urlConnection.setRequestProperty("X-HTTP-Method-Override", "PATCH");

        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            // 204 No Content is the only reply accepted as a successful cancel, and anything else
            // goes to the error and refresh path.
            if (response.getHttpCode() != 204) {
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        return cancelTravelArrangement(guid);  // retry by refreshing the token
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
    public boolean updateAccessToken() throws IOException
    {
        String refreshToken = settingService.getAuthRefreshToken();
        if(refreshToken.isEmpty())
            return  false;
        CognitoTokenResponse response = this.cognitoHttp.tokenRefresh(CognitoURLFactory.getInstance().newCognitoRequest(CognitoPathType.TOKEN_REFRESH, HttpVerb.POST, AppSettings.getInstance().getAppConfig(ctx)), refreshToken);
        // A null or error reply from Cognito leaves the stored tokens unchanged and returns false,
        // so callers keep the expired-token error response.
        if(response != null) {
            if (!response.isError()) {
                // Only the access and id tokens are replaced, and the stored refresh token is
                // reused on later refreshes.
                settingService.saveAuthAccessCode(response.getAccessToken());
                settingService.saveAuthIdToken(response.getIdToken());
                return true;
            }
        }

        return  false;
    }

    @Override
    public PersonResponse getFamilyMembers() {
        PersonResponse response = new PersonResponse();
        String getPersonURL = settingService.getBaseUrl() + basePath + "person";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(getPersonURL, "GET");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(urlConnection.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(urlConnection));
            if (response.getHttpCode() == 200) {
                // The full raw response body goes to the debug log on every successful fetch.
                Log.d(TAG, "Prescreen flow: GET /person: " + response.getBodyRaw());
                response.setPersonList(PrescreeningMapper.mapFromPersonDtos(
                        httpHelper.getObjectMapper().<List<PersonDto>>readValue(
                                response.getBodyRaw(),
                                httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                        List.class,
                                        PersonDto.class
                                )
                        )
                ));
            } else {
                httpHelper.setErrorResponse(response);
                if(response.isTokenExpired()) {
                    Log.d(TAG, "token has expired, we had to update it");
                    if(updateAccessToken()) {
                        Log.d(TAG, "update access token success.");
                        // The retried call's response replaces this one, so the caller sees only
                        // the final attempt.
                        response = getFamilyMembers();  // retry by refreshing the token
                    }
                }
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    @Override
    public RelationshipTypeResponse getRelationshipTypes() {
        RelationshipTypeResponse response = new RelationshipTypeResponse();
        List<RelationshipType> relationshipTypes = covid19Settings.getRelationshipTypes();
        // A null or empty cache both trigger a fetch. If the server returns an empty list, the
        // empty list is saved and the next call fetches again.
        if(relationshipTypes == null || relationshipTypes.size() == 0) {
            String getRelationshipTypeURL = settingService.getBaseUrl() + basePath + "person/relationship_type";
            HttpURLConnection urlConnection;
            try {
                urlConnection = httpHelper.getHttpConnection(getRelationshipTypeURL, "GET");
                urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
            } catch (ProtocolException e) {
                response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
                return response;
            }
            try {
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                if (response.getHttpCode() == 200) {
                    Log.d(TAG, "Prescreen flow: GET person/relationship_type: " + response.getBodyRaw());
                    response.setRelationshipTypes(PrescreeningMapper.mapFromRelationshipTypeDtoList(
                            httpHelper.getObjectMapper().<List<RelationshipTypeDto>>readValue(
                                    response.getBodyRaw(),
                                    httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                            List.class,
                                            RelationshipTypeDto.class
                                    )
                            )
                    ));
                    // The cache is written only on a 200 reply, so error replies never overwrite
                    // cached data.
                    covid19Settings.saveRelationshipTypes(response.getRelationshipTypes());
                } else {
                    httpHelper.setErrorResponse(response);
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        if(updateAccessToken()) {
                            Log.d(TAG, "update access token success.");
                            response = getRelationshipTypes();  // retry by refreshing the token
                        }
                    }
                }
            } catch (IOException e) {
                response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                response.setErrorMessage(e.getMessage());
            }
        } else {
            // A cached result sets SUCCESS but leaves httpCode and bodyRaw unset, so callers
            // cannot tell it from a fetch by httpCode.
            response.setRelationshipTypes(relationshipTypes);
            response.setStatus(ApiResponseStatus.SUCCESS);
        }

        return response;
    }

    @Override
    public JobTypeRoleResponse getJobTypeRoles() {
        JobTypeRoleResponse response = new JobTypeRoleResponse();
        List<JobTypeRole> jobTypeRoles = covid19Settings.getJobRoleTypes();
        if(jobTypeRoles == null || jobTypeRoles.size() == 0) {
            String getJobTypeRoleURL = settingService.getBaseUrl() + basePath + "person/job_role_type";
            HttpURLConnection urlConnection;


            try {
                urlConnection = httpHelper.getHttpConnection(getJobTypeRoleURL, "GET");
                urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
            } catch (ProtocolException e) {
                response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
                return response;
            }
            try {
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                if (response.getHttpCode() == 200) {
                    Log.d(TAG, "Prescreen flow: GET person/job_role_type: " + response.getBodyRaw());
                    response.setJobTypeRoles(PrescreeningMapper.mapFromJobTypeRoleDtoList(
                            httpHelper.getObjectMapper().<List<JobRoleTypeDto>>readValue(
                                    response.getBodyRaw(),
                                    httpHelper.getObjectMapper().getTypeFactory().constructCollectionType(
                                            List.class,
                                            JobRoleTypeDto.class
                                    )
                            )
                    ));
                    // Stores the mapped list so that later calls return it from the cache without
                    // a request.
                    covid19Settings.saveJobRoleTypes(response.getJobTypeRoles());
                } else {
                    httpHelper.setErrorResponse(response);
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        if(updateAccessToken()) {
                            Log.d(TAG, "update access token success.");
                            response = getJobTypeRoles();  // retry by refreshing the token
                        }
                    }
                }
            } catch (IOException e) {
                response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
                response.setErrorMessage(e.getMessage());
            }
        } else {
            response.setJobTypeRoles(jobTypeRoles);
            response.setStatus(ApiResponseStatus.SUCCESS);
        }

        return response;
    }

    @Override
    public PersonResponse createPerson(Person person, boolean isUpdate) {
        PersonResponse response = new PersonResponse();
        String createPersonUrl = settingService.getBaseUrl() + basePath + "person";
        HttpURLConnection urlConnection;
        try {
            // isUpdate selects PUT instead of POST on the same path.
            urlConnection = httpHelper.getHttpConnection(createPersonUrl, isUpdate?"PUT":"POST");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }
        PersonDto personDto = PrescreeningMapper.mapToDto(person);
        Log.d(TAG, "Prescreen flow:" + (isUpdate?"PUT":"POST") + " /person: " + personDto.toString());
        try {
            if (httpHelper.outputObject(urlConnection, personDto)) {
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                // On 201 the single returned PersonDto is wrapped in a one-element list, so
                // getPersonList holds exactly that person. On 204 the list is left unset while
                // status stays SUCCESS.
                if (response.getHttpCode() == 201) {
                    PersonDto responsePerson = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), PersonDto.class);
                    List<PersonDto> personDtoList = new ArrayList<>();
                    personDtoList.add(responsePerson);
                    response.setPersonList(PrescreeningMapper.mapFromPersonDtos(personDtoList));
                } else if(response.getHttpCode() !=204){
                    httpHelper.setErrorResponse(response);
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        if(updateAccessToken()) {
                            Log.d(TAG, "update access token success.");
                            return createPerson(person, isUpdate);  // retry by refreshing the token
                        }
                    }
                }
            } else {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
        Log.v(TAG, response.toString());
        return response;
    }

    @Override
    public ApiResponseBase deletePerson(Person person) {
        ApiResponseBase response = new ApiResponseBase();
        String deletePersonUrl = settingService.getBaseUrl() + basePath + "person";
        HttpURLConnection urlConnection;
        try {
            urlConnection = httpHelper.getHttpConnection(deletePersonUrl, "DELETE");
            urlConnection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        PersonDto personDto = PrescreeningMapper.mapToDto(person);
        // Logs the whole outgoing DTO at debug level before it is written.
        Log.d(TAG, "Prescreen flow: DELETE /person: " + personDto.toString());
        try {
            if (httpHelper.outputObject(urlConnection, personDto)) {
                response.setStatus(ApiResponseStatus.SUCCESS);
                response.setHttpCode(urlConnection.getResponseCode());
                response.setBodyRaw(httpHelper.getResponseText(urlConnection));
                // Any code other than 204, including 200, is passed to setErrorResponse and may
                // trigger the token refresh and retry.
                if (response.getHttpCode() != 204) {
                    httpHelper.setErrorResponse(response);  // no content returned in a successful DELETE
                    if(response.isTokenExpired()) {
                        Log.d(TAG, "token has expired, we had to update it");
                        if(updateAccessToken()) {
                            Log.d(TAG, "update access token success.");
                            return deletePerson(person);  // retry by refreshing the token
                        }
                    }
                }
            } else {
                response.setStatus(ApiResponseStatus.ERROR);
                return response;
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
            return response;
        }
        return response;
    }

    @Override
    public ImageResponse getImage(String urlString) {
        ImageResponse response = new ImageResponse();
        InputStream is = null;
        try {
            URL url = new URL(urlString);
            // openConnection does not connect. The request is sent by getInputStream, which can
            // throw IOException for an HTTP error as well as for a network failure.
            URLConnection conn = url.openConnection();
            is = conn.getInputStream();
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int nRead;
            byte[] data = new byte[1024];
            // Copies the stream in 1024-byte chunks until read returns -1. For example, 2500 bytes
            // arrive as reads of 1024, 1024 and 452, then -1 ends the loop.
            while ((nRead = is.read(data)) != -1) {
                byteBuffer.write(data, 0, nRead);
            }
            response.setImageRaw(byteBuffer.toByteArray());
            // SUCCESS is set only after the whole stream has been buffered, and no HTTP code is
            // recorded on this response.
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException e) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            // A malformed URL is reported as URL_MALFORMED, separately from I/O failures.
            Log.e(TAG, "unable to get travel image" , e);
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get travel image" , e);
        } finally {
            // The stream is closed on every path. A failure to close it turns a SUCCESS into
            // CONNECTION_ERROR even though imageRaw was already filled.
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

    @Override
    public ApiResponseBase uploadImage(String urlString, byte[] image, String contentType) {
        if(contentType ==null)
            contentType = "image/jpeg";

        ApiResponseBase response = new ApiResponseBase();
        // Null or zero-length data is rejected with ERROR before the URL is parsed or any
        // connection is opened.
        if (image == null || image.length == 0) {
            Log.e(TAG, "No image data found");
            response.setErrorMessage("No image data found");
            response.setStatus(ApiResponseStatus.ERROR);
            return response;
        }

        URL url = null;
        try {
            // A malformed URL returns URL_MALFORMED with the URL in the error message, and no
            // connection is opened.
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            Log.e(TAG, "Bad URL for image upload", e);
            response.setErrorMessage("Invalid URL: " + urlString);
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            return response;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", contentType);
            // Writing to the output stream sends the request. The stream is closed in the finally
            // block even if the write fails, and that exception still reaches the outer catch.
            DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
            try {
                wr.write(image);
            } finally {
                wr.close();
            }
            // The response code is read only after the body stream is closed. Status is SUCCESS
            // for any code, so a 403 reply still gives SUCCESS with httpCode 403.
            response.setHttpCode(conn.getResponseCode());
            // The HTTP reason phrase is stored in errorMessage even on success, so a non-empty
            // errorMessage does not by itself mean failure.
            response.setErrorMessage(conn.getResponseMessage());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (IOException e) {
            Log.e(TAG, "Cannot connect to url " + urlString, e);
            response.setErrorMessage("Cannot connect to URL: " + urlString);
            response.setStatus(ApiResponseStatus.ERROR);
            // On an I/O failure the connection, if it was opened, is disconnected before ERROR is
            // returned.
            if (conn != null) {
                conn.disconnect();
            }
            return response;
        }
        return response;
    }
}
