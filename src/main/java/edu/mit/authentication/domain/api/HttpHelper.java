/*
 * Handles the HTTP side of API calls. getHttpConnection builds a JSON request with gzip enabled.
 * outputObject or outputString then writes a body before any response is read. getResponseText
 * reads the reply, decompressing it when needed. Once a caller has set the HTTP code and raw body
 * on an ApiResponseBase, setErrorResponse fills in the error fields. One ObjectMapper and the
 * Context are shared by every call.
 */
package edu.mit.authentication.domain.api;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.authentication.application.SettingService;
import edu.mit.authentication.application.threads.ThreadPostUI;
import edu.mit.authentication.presentation.dto.ApiErrorMessageDto;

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

    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_AUTH = "Authorization";
    /**
     * Header name kept for callers. This class never sets it.
     */
    public static final String HEADER_WIDGET = "mit-atlas-widget";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";

    public static final int RESPONSE_OK = 200;
    public static final int RESPONSE_CREATED = 201;
    public static final int RESPONSE_PATCH_OK = 204;

    private final ObjectMapper objectMapper;
    private final Context ctx;

    public HttpHelper(Context ctx) {
        this.ctx = ctx;
        // This mapper is reused both to serialize request bodies and to parse error bodies.
        this.objectMapper = new ObjectMapper();
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * create and populate the HttpURLConnection for the RESTful API calls  to MIT Atlas
     *
     * @param target target address for the where the REST call will be made
     * @param httpMethod http method of the request
     * @return the working connection object, or null if it could not be opened
     */
    public HttpURLConnection getHttpConnection(String target, String httpMethod) throws ProtocolException {

        URL url;
        HttpURLConnection connection;
        try {
            url = new URL(target);
            // A malformed URL also ends up in this catch, because MalformedURLException is an
            // IOException, so callers must check for null.
            connection = (HttpURLConnection) url.openConnection();

        } catch (IOException e) {
            Log.e(TAG, "unable to get url connection", e);
            return null;
        }

        // Read timeout is 30 seconds. setRequestMethod below throws ProtocolException for an
        // unknown method name.
        connection.setReadTimeout(30000);
        connection.setDoInput(true); // get response
        connection.setRequestProperty(HEADER_CONTENT_TYPE, "application/json");

        connection.setRequestMethod(httpMethod);

        connection.setRequestProperty("Connection", "keep-alive");
        // Because the request asks for gzip, the body can arrive compressed; getStream decides
        // from the response header whether to unwrap it.
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("Accept", "*/*");
        return connection;
    }

    public String readResultStream(InputStream in) throws IOException {

        StringBuilder line = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        try {

            String row;

            // readLine strips line breaks, so a body of "a\nb" comes back as "ab".
            while ((row = reader.readLine()) != null) {
                line.append(row);
            }

        } finally {
            reader.close();
        }

        return line.toString();
    }

    public InputStream getStream(HttpURLConnection con, InputStream in) throws IOException {

        InputStream stream;

        // Only a Content-Encoding of gzip, in any case, gets decompressed; a missing header or any
        // other value is only buffered.
        if (con.getHeaderField(HEADER_CONTENT_ENCODING) != null && con.getHeaderField(HEADER_CONTENT_ENCODING).equalsIgnoreCase("gzip")) {
            stream = new GZIPInputStream(in);
        } else {
            stream = new BufferedInputStream(in);
        }

        return stream;
    }

    public String getResponseText(HttpURLConnection con) throws IOException {

        InputStream in;
        // Codes below 400 are read from the normal stream, and 400 and above from the error
        // stream.
        if (con.getResponseCode() < 400) {
            // success
            in = getStream(con, con.getInputStream());

        } else {
            // failure
            if (con.getErrorStream() == null) {
                // An error response with no body yields an empty string instead of throwing.
                return "";
            }
            in = getStream(con, con.getErrorStream());
        }

        try {
            return readResultStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
    }

    /**
     * Needs the response's body and HTTP code set first. The body is parsed as an
     * ApiErrorMessageDto to get its message.
     */
    public void setErrorResponse(ApiResponseBase response) {

        response.setStatus(ApiResponseStatus.ERROR);
        try {
            ApiErrorMessageDto errorMessageDto = objectMapper.readValue(response.getBodyRaw(), ApiErrorMessageDto.class);
            response.setErrorMessage(errorMessageDto.getMessage());

        } catch (JsonProcessingException e) {
            // this is the fallback if for what ever reason the incoming raw data is not serialized into JSON
            response.setErrorMessage(response.getBodyRaw());
        }

        // A 503 stores the not-available time, which the settings later report through
        // isInAppNotAvailableTime.
        if (response.getHttpCode() == 503) {
            Log.d("HttpHelper", "503 encountered");
            (new SettingService(ctx)).getSettings().setAppNotAvailableTime();
            restartApp();
        }
    }

    protected void restartApp() {
        // Posts a task through ThreadPostUI that sleeps for two seconds.
        new ThreadPostUI().post(() -> {
            try {
                Thread.sleep(2000);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        });
    }

    public boolean outputString(HttpURLConnection con, String data) {

        Log.v(TAG, data);
        // Content-Length counts UTF-8 bytes, not characters, so "é" adds 2. It has to be set
        // before getOutputStream, which commits the request headers.
        con.addRequestProperty("Content-Length", Integer.toString(data.getBytes(StandardCharsets.UTF_8).length));
        con.setDoOutput(true);

        try {
            // Try-with-resources closes the stream even if the write fails.
            try (DataOutputStream output = new DataOutputStream(con.getOutputStream())) {
                output.write(data.getBytes(StandardCharsets.UTF_8));
            }

        } catch (IOException e) {
            Log.e(TAG, "error outputting to http connection", e);
            return false;
        }

        return true;
    }

    public boolean outputObject(HttpURLConnection con, Object objectToOutput) {

        String data;
        try {
            // A null object is still sent, as "{}", so the request always has a JSON body.
            if (objectToOutput != null) {
                data = objectMapper.writeValueAsString(objectToOutput);
            } else {
                // nothing to send, output an empty JSON object
                data = "{}";
            }
            Log.v(TAG, data);

        } catch (JsonProcessingException e) {
            Log.e(TAG, "object format error to json", e);
            return false;
        }

        // Returns false if either serialization or writing fails.
        return outputString(con, data);
    }

}
