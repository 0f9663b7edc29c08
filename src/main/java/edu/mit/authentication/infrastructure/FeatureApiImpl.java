/*
 * Fetches version information for the Android platform from a remote API and returns it in a
 * VersionInformationResponse. The URL joins the settings' base URL, the constructor's base path
 * and a fixed endpoint, and the stored access token goes in the Authorization header. HttpHelper
 * opens the connection, reads the body and supplies the JSON mapper. Failures are reported through
 * the response's status, not thrown.
 */
package edu.mit.authentication.infrastructure;

import android.content.Context;

import edu.mit.authentication.domain.Settings;
import edu.mit.authentication.domain.api.ApiResponseStatus;
import edu.mit.authentication.domain.api.HttpHelper;
import edu.mit.authentication.domain.covid19.Covid19Settings;
import edu.mit.authentication.domain.feature.FeatureAPI;
import edu.mit.authentication.domain.feature.VersionInformationResponse;
import edu.mit.authentication.presentation.dto.feature.VersionInformationDto;
import edu.mit.authentication.presentation.dto.mappers.feature.FeatureDtoMapper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class FeatureApiImpl implements FeatureAPI {

    private static final String TAG = Covid19ApiImpl.class.getName();
    private final String basePath;
    private Settings settingService;
    private Covid19Settings covid19Settings;
    private HttpHelper httpHelper;
    private final Context ctx;

    public FeatureApiImpl(Settings settingService, String basePath, Context ctx) {
        this.basePath = basePath;
        this.settingService = settingService;
        this.covid19Settings = new Covid19SettingsImpl(ctx);
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);

    }

    @Override
    public VersionInformationResponse getVersionInformation() {
        VersionInformationResponse response = new VersionInformationResponse();
        String endpoint = "versions/1.0?platform=android";
        // The parts are joined with no separator, so basePath has to carry any slash needed before
        // the endpoint.
        String url = settingService.getBaseUrl() + basePath + endpoint;

        HttpURLConnection conn = null;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            conn.setRequestProperty("Authorization", settingService.getAuthAccessToken());
        } catch (ProtocolException e) {
            // A protocol error aborts before any network I/O, so the response carries only this
            // status.
            response.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return response;
        }

        try {
            // The status starts as SUCCESS and is overwritten with CONNECTION_ERROR if any later
            // step throws.
            response.setStatus(ApiResponseStatus.SUCCESS);
            response.setHttpCode(conn.getResponseCode());
            response.setBodyRaw(httpHelper.getResponseText(conn));

            if (response.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // Jackson's parse errors are IOExceptions, so a malformed 200 body also ends in
                // the CONNECTION_ERROR branch below.
                VersionInformationDto dto = httpHelper.getObjectMapper().readValue(response.getBodyRaw(), VersionInformationDto.class);
                response.setVersionInformation(FeatureDtoMapper.mapVersionInformation(dto));
            } else {
                httpHelper.setErrorResponse(response);
            }

            return response;

        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            response.setErrorMessage(e.getMessage());
        }

        return response;
    }
}
