/*
 * Fetches the signed-in user's commencement status with one GET to a fixed path under the settings
 * base URL, sending the stored access token. The JSON reply is copied field by field into a
 * CommencementStatusRequestResponse. Unlike BaseApiImpl, it never refreshes the token or retries,
 * and it treats only HTTP 200 as success.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.commencement.CommencementApi;
import edu.mit.atlas.domain.commencement.CommencementStatusRequestResponse;
import edu.mit.atlas.presentation.dto.commencement.CommencementStatusRequestDto;

import java.net.HttpURLConnection;
import java.net.ProtocolException;

public class CommencementApiImpl implements CommencementApi {

    private Settings settings;
    private HttpHelper httpHelper;
    /**
     * Appended directly after the base URL, with no basePath in between.
     */
    private String pathUrl = "/commencement-v1/status";

    public CommencementApiImpl(Settings settings, Context ctx) {
        this.settings = settings;
        this.httpHelper = new HttpHelper(ctx);
    }

    @Override
    public CommencementStatusRequestResponse getCommencementStatus() {
        CommencementStatusRequestResponse commencementStatusRequestResponse = new CommencementStatusRequestResponse();
        String url = settings.getBaseUrl() + pathUrl;
        HttpURLConnection conn;
        try {
            conn = httpHelper.getHttpConnection(url, "GET");
            // The access token is sent unchanged as the Authorization value.
            conn.setRequestProperty("Authorization", settings.getAuthAccessToken());

        } catch (ProtocolException ex) {
            // Only a ProtocolException from opening the connection is caught here, and no HTTP
            // code is set on the response.
            commencementStatusRequestResponse.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return commencementStatusRequestResponse;
        }

        CommencementStatusRequestDto responseDto;
        try {
            // SUCCESS marks that the call went through; a non-200 code is then passed to
            // setErrorResponse for the error details.
            commencementStatusRequestResponse.setStatus(ApiResponseStatus.SUCCESS);
            commencementStatusRequestResponse.setHttpCode(conn.getResponseCode());
            commencementStatusRequestResponse.setBodyRaw(httpHelper.getResponseText(conn));

            if (commencementStatusRequestResponse.getHttpCode() == HttpURLConnection.HTTP_OK) {
                // The body is mapped only on 200, and each field is then copied onto the response.
                responseDto = httpHelper.getObjectMapper().readValue(commencementStatusRequestResponse.getBodyRaw(),
                        CommencementStatusRequestDto.class);
                commencementStatusRequestResponse.setEligible(responseDto.isEligible());
                commencementStatusRequestResponse.setYear(responseDto.getYear());
                commencementStatusRequestResponse.setDate(responseDto.getDate());
                commencementStatusRequestResponse.setLocation(responseDto.getLocation());
                commencementStatusRequestResponse.setMyclass(responseDto.getMyclass());
                commencementStatusRequestResponse.setRsvpDone(responseDto.isRsvpDone());
                commencementStatusRequestResponse.setDeliver(responseDto.isDeliver());
                commencementStatusRequestResponse.setCelebrate(responseDto.isCelebrate());
                commencementStatusRequestResponse.setUi(responseDto.getUi());

            } else {
                this.httpHelper.setErrorResponse(commencementStatusRequestResponse);
            }

        } catch (Exception ex) {
            // Network, read and JSON errors all end here as CONNECTION_ERROR with the exception
            // message, and any field not yet copied keeps its default.
            commencementStatusRequestResponse.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            commencementStatusRequestResponse.setErrorMessage(ex.getMessage());
        }

        return commencementStatusRequestResponse;
    }
}
