/*
 * Fetches diplomas, events and diploma images from the backend and sends the stored access token
 * with each request. The two list calls share one flow. Each opens a GET through HttpHelper and
 * reports a null connection as CONNECTION_ERROR. It reads the body from the input stream on 200 or
 * from the error stream otherwise, then maps the JSON array into domain objects with one shared
 * ObjectMapper. The image call skips HttpHelper and copies raw bytes from a plain URLConnection,
 * and every call reports its outcome through the response status instead of throwing.
 */
package edu.mit.atlas.infrastructure;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.AtlasApi;
import edu.mit.atlas.domain.api.DiplomaImageResponse;
import edu.mit.atlas.domain.api.DiplomasResponse;
import edu.mit.atlas.domain.api.EventsResponse;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.presentation.dto.ApiErrorMessageDto;
import edu.mit.atlas.presentation.dto.DiplomaDto;
import edu.mit.atlas.presentation.dto.EventDto;
import edu.mit.atlas.presentation.dto.mappers.DiplomaDtoListMapper;
import edu.mit.atlas.presentation.dto.mappers.EventDtoListMapper;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;

public class AtlasApiImpl implements AtlasApi {

    private static final String TAG = AtlasApiImpl.class.getName();


    private Settings settingService;
    /**
     * Created once per instance and reused by both list calls; Jackson's ObjectMapper can be
     * shared for reads once it is configured.
     */
    private ObjectMapper objectMapper;
    private final Context ctx;
    private HttpHelper httpHelper;

    public AtlasApiImpl(Settings settingService, Context ctx) {
        this.settingService = settingService;
        this.objectMapper = new ObjectMapper();
        this.ctx = ctx;
        this.httpHelper = new HttpHelper(ctx);
    }

    /**
     * Returns SUCCESS with mapped diplomas only on a 200 reply. A 401 or 403 returns ERROR plus
     * the server's message, and any other code returns ERROR with only the raw error body.
     */
    @Override
    public DiplomasResponse getDiplomas() {
        DiplomasResponse res = new DiplomasResponse();
        HttpURLConnection httpClient;

        String url = settingService.getBaseUrl() + "/diplomas";
        try {
            httpClient = httpHelper.getHttpConnection(url, "GET");
            // getHttpConnection can return null here, so the header is set only on a real
            // connection, and the null case is reported just below as CONNECTION_ERROR.
            if (httpClient != null) {
                httpClient.setRequestProperty("Authorization", settingService.getAuthAccessToken());
            }
        } catch(ProtocolException pe) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }
        if (httpClient == null) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            return res;
        }

        try {
            // The code is read first because it decides which stream holds the body:
            // HttpURLConnection serves error replies through getErrorStream, and getInputStream
            // throws for codes of 400 and above.
            int responseCode = httpClient.getResponseCode();
            if (responseCode == 200){ // SUCCESS
                try (InputStream in = new BufferedInputStream(httpClient.getInputStream())) {
                    res.setBodyRaw(httpHelper.readResultStream(in));
                    // The body must be a JSON array, and constructCollectionType gives Jackson the
                    // element type that generics erase at runtime. A malformed body throws a
                    // Jackson exception, which is an IOException, so the call ends as
                    // CONNECTION_ERROR rather than ERROR.
                    List<DiplomaDto> dtos = objectMapper.readValue(res.getBodyRaw(),
                            objectMapper.getTypeFactory().constructCollectionType(List.class, DiplomaDto.class));
                    res.setDiplomas(DiplomaDtoListMapper.mapTo(dtos));
                    res.setStatus(ApiResponseStatus.SUCCESS);
                }
            } else if(responseCode == 401 || responseCode == 403) {
                try (InputStream in = new BufferedInputStream(httpClient.getErrorStream())) {
                    res.setBodyRaw(httpHelper.readResultStream(in));
                    res.setStatus(ApiResponseStatus.ERROR);
                    // The status is set to ERROR before the error body is parsed for the server's
                    // message, but a body that fails to parse still replaces that status with
                    // CONNECTION_ERROR in the catch below.
                    ApiErrorMessageDto dto = objectMapper.readValue(res.getBodyRaw(), ApiErrorMessageDto.class);
                    if (dto != null) {
                        res.setErrorMessage(dto.getMessage());
                    }
                }
            } else {
                try (InputStream in = new BufferedInputStream(httpClient.getErrorStream())) {
                    res.setBodyRaw(httpHelper.readResultStream(in));
                    res.setStatus(ApiResponseStatus.ERROR);
                }
            }
        } catch (IOException e) {
            // Catches network failures and Jackson parse failures alike; any raw body already
            // stored stays on the response next to the error message.
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(e.getMessage());
            return res;
        }
        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Follows the same flow as getDiplomas but has no special case for 401 or 403: any code other
     * than 200 gives ERROR with only the raw error body.
     */
    @Override
    public EventsResponse getEvents() {
        EventsResponse res = new EventsResponse();
        HttpURLConnection httpClient;

        String url = settingService.getBaseUrl() + "/events";
        try {
            httpClient = httpHelper.getHttpConnection(url, "GET");
            if (httpClient != null) {
                httpClient.setRequestProperty("Authorization", settingService.getAuthAccessToken());
            }
        } catch(ProtocolException pe) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }
        if (httpClient == null) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            return res;
        }

        try {
            int responseCode = httpClient.getResponseCode();
            if (responseCode == 200){ // SUCCESS
                try (InputStream in = new BufferedInputStream(httpClient.getInputStream())) {
                    res.setBodyRaw(httpHelper.readResultStream(in));
                    List<EventDto> dtos = objectMapper.readValue(res.getBodyRaw(),
                            objectMapper.getTypeFactory().constructCollectionType(List.class, EventDto.class));
                    res.setEvents(EventDtoListMapper.mapTo(dtos));
                    res.setStatus(ApiResponseStatus.SUCCESS);
                }
            } else { // ERROR
                try (InputStream in = new BufferedInputStream(httpClient.getErrorStream())) {
                    res.setBodyRaw(httpHelper.readResultStream(in));
                    res.setStatus(ApiResponseStatus.ERROR);
                }
            }
        } catch (IOException e) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(e.getMessage());
            return res;
        }
        Log.v(TAG, res.toString());
        return res;
    }

    /**
     * Downloads one diploma's image in the fixed portrait layout as raw bytes. For an HTTP URL, an
     * error reply makes getInputStream throw, so it surfaces as CONNECTION_ERROR and no HTTP code
     * is recorded.
     */
    @Override
    public DiplomaImageResponse getDiplomaImage(String diplomaId) {
        DiplomaImageResponse response = new DiplomaImageResponse(diplomaId);
        String urlStr = settingService.getBaseUrl() + "/diplomas/" + diplomaId +  "/image?layout=portrait";
        InputStream in = null;

        try {
            URL url = new URL(urlStr);
            URLConnection connection = url.openConnection();
            connection.setRequestProperty("Authorization", settingService.getAuthAccessToken());
            in = connection.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Copies the stream in chunks of up to 1024 bytes until read returns -1; for example,
            // a 2500-byte image could arrive as reads of 1024, 1024 and 452 bytes.
            byte[] bytes = new byte[1024];
            int count;
            while ((count = in.read(bytes)) != -1) {
                bos.write(bytes, 0, count);
            }
            response.setImageRaw(bos.toByteArray());
            response.setStatus(ApiResponseStatus.SUCCESS);
        } catch (MalformedURLException e) {
            response.setStatus(ApiResponseStatus.URL_MALFORMED);
            Log.e(TAG, "unable to get diploma image", e);
        } catch (IOException e) {
            response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            Log.e(TAG, "unable to get diploma image", e);
        } finally {
            // The stream is closed on every path, and a failure while closing sets
            // CONNECTION_ERROR even when the download itself had already succeeded.
            try {
                if (in != null) {
                    in.close();
                }

            } catch (IOException e) {
                response.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            }
        }

        return response;
    }
}
