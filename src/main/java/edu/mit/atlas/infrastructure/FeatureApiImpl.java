/*
 * Queries a feature service for version information and wraps the outcome in a response carrying a
 * status, the HTTP code and the raw body. Both methods build a URL from the settings' base URL and
 * the configured base path, connect through HttpHelper with the access token, and map the JSON
 * body into domain version information only on HTTP 200. Setup protocol errors return early as
 * HTTP_PROTOCOL_ERROR. I/O failures while reading become CONNECTION_ERROR with the exception
 * message.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.covid19.Covid19Settings;
import edu.mit.atlas.domain.feature.FeatureAPI;
import edu.mit.atlas.domain.feature.VersionInformationResponse;
import edu.mit.atlas.presentation.dto.feature.VersionInformationDto;
import edu.mit.atlas.presentation.dto.mappers.feature.FeatureDtoMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class FeatureApiImpl implements FeatureAPI {

    private static final String TAG = Covid19ApiImpl.class.getName();
    private final Context ctx;
    private Covid19Settings covid19Settings;
    private Settings settingService;
    private HttpHelper httpHelper;
    /**
     * Concatenated directly before "versions/", so it needs a trailing slash. A base path of
     * "/feature/" yields base URL + "/feature/versions/…".
     */
    private final String basePath;


    public FeatureApiImpl(Settings settingService, String basePath, Context ctx) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
    }

    @Override
    public VersionInformationResponse getVersionInformation() {
        // Asks for a fixed version with the platform set to android as a query parameter.
        String urlStr = settingService.getBaseUrl() + this.basePath + "versions/1.11.7?platform=android";
        VersionInformationResponse response = new VersionInformationResponse();
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(urlStr, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // Set before the request is made, so it stays SUCCESS for non-200 answers. Only an
            // IOException in the block below replaces it.
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                VersionInformationDto dto = httpHelper.getObjectMapper()
                                                      .readValue(response.getBodyRaw(),
                                                                 VersionInformationDto.class);
                response.setVersionInformation(FeatureDtoMapper.mapVersionInformation(dto));
            } else {
                // For non-200 codes, versionInformation stays unset and httpHelper records the
                // error details.
                httpHelper.setErrorResponse(response);
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }

    @Override
    public VersionInformationResponse getVersionInformation(String version) {

        // The caller's version string is appended as-is, with no encoding and no platform
        // parameter. For example, "2.0" requests ".../versions/2.0".
        String urlStr = settingService.getBaseUrl() + this.basePath + "versions/" + version;
        VersionInformationResponse response = new VersionInformationResponse();
        HttpURLConnection conn;

        try {
            conn = httpHelper.getHttpConnection(urlStr, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        // Same read, check and map sequence as the no-argument overload. Status starts as SUCCESS
        // and is replaced only on IOException.
        try {
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == 200) {
                VersionInformationDto dto = httpHelper.getObjectMapper()
                                                      .readValue(response.getBodyRaw(),
                                                                 VersionInformationDto.class);
                response.setVersionInformation(FeatureDtoMapper.mapVersionInformation(dto));
            } else {
                httpHelper.setErrorResponse(response);
            }
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }
}
