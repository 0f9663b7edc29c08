/*
 * Builds JSON HTTP connections, writes request bodies and reads responses, unwrapping gzip when
 * the server says so. A caller opens a connection with getHttpConnection, may send a body with
 * outputObject or outputString, and then reads the reply with getResponseText. On failure,
 * setErrorResponse turns the stored raw body into an error message. A 503 also records the
 * not-available time in settings and, after two seconds, opens NotAvailableActivity. One
 * ObjectMapper serves both body serialization and error parsing.
 */
package edu.mit.atlas.domain.api;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.application.SettingService;
import edu.mit.atlas.application.threads.ThreadPostUI;
import edu.mit.atlas.presentation.dto.ApiErrorMessageDto;
import edu.mit.atlas.presentation.ui.NotAvailableActivity;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public class HttpHelper {
    private static final String TAG = HttpHelper.class.getName();
    public static final String HEADER_AUTH = "Authorization";
    public static final String HEADER_WIDGET = "mit-atlas-widget";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    /**
     * Aliases of the HttpURLConnection codes 200, 201, 202, 203, 205 and 206; RESPONSE_PATCH_OK is
     * the literal 204.
     */
    public static final int RESPONSE_OK = HttpURLConnection.HTTP_OK;
    public static final int RESPONSE_PATCH_OK = 204;
    public static final int RESPONSE_CREATED = HttpURLConnection.HTTP_CREATED;
    public static final int RESPONSE_ACCEPTED = HttpURLConnection.HTTP_ACCEPTED;
    public static final int RESPONSE_NON_AUTHORITATIVE = HttpURLConnection.HTTP_NOT_AUTHORITATIVE;
    public static final int RESPONSE_RESET_OK = HttpURLConnection.HTTP_RESET;
    public static final int RESPONSE_PARTIAL_OK = HttpURLConnection.HTTP_PARTIAL;

    /**
     * Needed to build SettingService and to start the activity when a 503 arrives.
     */
    private final Context ctx;
    private final ObjectMapper objectMapper;

    public HttpHelper(Context ctx) {
        this.ctx = ctx;
        this.objectMapper = new ObjectMapper();
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * Returns null when the URL cannot be parsed or opened, so callers must check for it. An
     * unknown method name throws ProtocolException instead. openConnection does not connect, so
     * headers can still be added afterwards.
     */
    public HttpURLConnection getHttpConnection(String targetUrl, String method) throws ProtocolException {
        HttpURLConnection connection;
        try {
            connection = (HttpURLConnection) new URL(targetUrl).openConnection();
        } catch (IOException e) {
            Log.e(TAG, "unable to get url connection", e);
            return null;
        }

        connection.setReadTimeout(30000);
        connection.setDoInput(true);
        connection.setRequestProperty(HEADER_CONTENT_TYPE, "application/json");
        connection.setRequestMethod(method);
        connection.setRequestProperty("Connection", "keep-alive");
        // Because gzip is requested by hand here, getStream does the decompression rather than the
        // platform.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("Accept", "*/*");

        return connection;
    }

    /**
     * Joins lines with no separator, so a body "a\nb" comes back as "ab". The reader uses the
     * platform default charset and closes the stream.
     */
    public String readResultStream(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
        }

        return stringBuilder.toString();
    }

    public InputStream getStream(HttpURLConnection con, InputStream inputStream) throws IOException {
        InputStream result = null;

        // Only a Content-Encoding of gzip, in any letter case, is unwrapped; any other value, or
        // no header, is read as is.
        if (con.getHeaderField(HEADER_CONTENT_ENCODING) != null && con.getHeaderField(HEADER_CONTENT_ENCODING).equalsIgnoreCase("gzip")) {
            result = new GZIPInputStream(inputStream);
        } else {
            result = new BufferedInputStream(inputStream);
        }

        return result;
    }

    public String getResponseText(HttpURLConnection con) throws IOException {
        String result = null;

        // Codes below 400 read the normal stream. Codes of 400 and above read the error stream,
        // and if that is null an empty string is returned.
        if (con.getResponseCode() < HttpURLConnection.HTTP_BAD_REQUEST) {
            try(InputStream inputStream = getStream(con, con.getInputStream())) {
                result = readResultStream(inputStream);
            }
        } else {
            InputStream errorStream = con.getErrorStream();
            if (errorStream == null) {
                return "";
            }
            try(InputStream inputStream = getStream(con, errorStream)) {
                result = readResultStream(inputStream);
            }
        }

        return result;
    }

    /**
     * Expects bodyRaw to be set first. If the body parses as ApiErrorMessageDto, its message is
     * used; otherwise the whole raw body becomes the message, e.g. a plain-text body "Bad gateway"
     * is kept verbatim.
     */
    public void setErrorResponse(ApiResponseBase response) {
        response.setStatus(ApiResponseStatus.ERROR);
        try {
            ApiErrorMessageDto errorMessage = this.objectMapper.readValue(response.getBodyRaw(), ApiErrorMessageDto.class);
            response.setErrorMessage(errorMessage.getMessage());
        } catch (JsonProcessingException e) {
            //Unable to parse it
            response.setErrorMessage(response.getBodyRaw());
        }

        //Special case 503
        if (response.getHttpCode() == 503) {
            Log.d("HttpHelper","503 encountered");
            SettingService settingService = new SettingService(this.ctx);
            settingService.getSettings().setAppNotAvailableTime();

            restartApp();
        }
    }

    /**
     * The sleep runs inside the posted task, so the thread ThreadPostUI posts to is blocked for 2
     * s before the activity starts. A new task lets a service or application context start it.
     */
    protected void restartApp() {
        ThreadPostUI threadPostUI = new ThreadPostUI();
        threadPostUI.post(() -> {
            try {
                Thread.sleep(2000); // Wait two seconds
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Intent mStartActivity = new Intent(this.ctx, NotAvailableActivity.class);
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.ctx.startActivity(mStartActivity);
        });
    }

    public boolean outputString(HttpURLConnection connection, String dataString) {
        Log.v(TAG, dataString);
        // Content-Length counts UTF-8 bytes, not chars: "é" is one char but two bytes.
        byte[] dataBytes = dataString.getBytes(StandardCharsets.UTF_8);
        connection.addRequestProperty("Content-Length", Integer.toString(dataBytes.length));
        // setDoOutput must be on before getOutputStream is called, and the body must be written
        // before the response is read.
        connection.setDoOutput(true);
        boolean result = false;

        // Returns false on any write error. The close is part of the try, so a failed close also
        // gives false.
        try (DataOutputStream outputStream = (new DataOutputStream(connection.getOutputStream()))) {
            outputStream.write(dataBytes);
            result = true;
        } catch (IOException e) {
            Log.e(TAG, "error outputting to http connection", e);
            result = false;
        }

        return result;
    }



    public boolean outputObject(HttpURLConnection connection, Object obj) {
        String dataString;
        try {
            // A null object sends the empty JSON object "{}". A serialization failure returns
            // false before the connection is touched.
            if (obj != null) {
                dataString = objectMapper.writeValueAsString(obj);
            } else {
                dataString = "{}";
            }

            Log.v(TAG, dataString);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "object format error to json", e);
            return false;
        }

        return outputString(connection, dataString);
    }
}
