/*
 * Shared plumbing for JSON over HttpURLConnection. getHttpConnection opens a connection with JSON,
 * gzip and keep-alive headers, outputObject or outputString write the request body, and
 * getResponseText reads the reply, decompressing gzip and reading the error stream for codes of
 * 400 and above. setErrorResponse then turns an error body into a message on an ApiResponseBase. A
 * single ObjectMapper created in the constructor handles both serializing and parsing, and callers
 * can reach it through getObjectMapper.
 */
package edu.mit.registration.core.domain.api;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.registration.core.presentation.dto.ApiErrorMessageDto;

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
    private static final String TAG = HttpHelper.class.getCanonicalName();
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_WIDGET = "mit-atlas-widget";
    public static final String HEADER_AUTH = "Authorization";
    public static final int RESPONSE_OK = 200;
    public static final int RESPONSE_CREATED = 201;
    public static final int RESPONSE_PATCH_OK = 204;
    private final Context ctx;
    private final ObjectMapper objectMapper;

    public HttpHelper(Context ctx) {
        this.ctx = ctx;
        objectMapper = new ObjectMapper();
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    /**
     * Returns null instead of throwing when the URL cannot be opened, malformed URLs included, so
     * callers must check for null. An unknown method name throws ProtocolException from
     * setRequestMethod. The read timeout is 30000 ms, and no connect timeout is set here.
     */
    public HttpURLConnection getHttpConnection(String url, String method) throws ProtocolException {
        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
        } catch (IOException e) {
            Log.e(TAG, "unable to get url connection", e);
            return null;
        }
        conn.setReadTimeout(30000);
        conn.setDoInput(true);
        conn.setRequestProperty("Content-Type", "application/json");
        conn.setRequestMethod(method);
        conn.setRequestProperty("Connection", "keep-alive");
        conn.setRequestProperty("Accept-Encoding", "gzip");
        conn.setRequestProperty("Accept", "*/*");
        return conn;
    }

    /**
     * Lines are joined without separators, so a body of "a\nb" comes back as "ab". The reader uses
     * the platform default charset, and closing it also closes the passed stream.
     */
    public String readResultStream(InputStream stream) throws IOException {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
        }
        return sb.toString();
    }

    public InputStream getStream(HttpURLConnection con, InputStream stream) throws IOException {
        // The GZIPInputStream constructor reads the gzip header at once. A body labeled gzip that
        // is not actually gzip therefore throws IOException here, before any text is read.
        if(con.getHeaderField("Content-Encoding") != null
                && con.getHeaderField("Content-Encoding").equalsIgnoreCase("gzip")) {
            return new GZIPInputStream(stream);
        }
        return new BufferedInputStream(stream);
    }

    public String getResponseText(HttpURLConnection conn) throws IOException {
        // Codes of 400 and above must be read from the error stream, because getInputStream throws
        // for them. When the server sent no error body that stream is null, and the result is the
        // empty string.
        if(conn.getResponseCode() >= 400) {
            if (conn.getErrorStream() == null) {
                return "";
            }
            try (InputStream errorStream = getStream(conn, conn.getErrorStream())){
                return readResultStream(errorStream);
            }
        } else {
            try (InputStream istream = getStream(conn, conn.getInputStream())){
                return readResultStream(istream);
            }
        }
    }

    /**
     * Status is always set to ERROR. The message is the parsed message field when the body is JSON
     * matching ApiErrorMessageDto, and the raw body otherwise. For example, {"message":"bad"}
     * gives bad, while an HTML page gives the whole HTML text. bodyRaw must already be set before
     * this is called.
     */
    public void setErrorResponse(ApiResponseBase resp) {
        resp.setStatus(ApiResponseStatus.ERROR);
        try {
            ApiErrorMessageDto dto = objectMapper.readValue(resp.getBodyRaw(), ApiErrorMessageDto.class);
            resp.setErrorMessage(dto.getMessage());
        } catch (JsonProcessingException e) {
            resp.setErrorMessage(resp.getBodyRaw());
        }
    }

    /**
     * Content-Length is the UTF-8 byte count, not the character count: "é" is one character but
     * two bytes. This must run before the response is read, because getOutputStream starts the
     * request and headers cannot change afterwards. Write failures are logged and reported as
     * false, not thrown.
     */
    public boolean outputString(HttpURLConnection conn, String body) {
        byte[] bodyBytes = body.getBytes(StandardCharsets.UTF_8);
        conn.addRequestProperty("Content-Length", Integer.toString(bodyBytes.length));
        conn.setDoOutput(true);
        try (DataOutputStream os = new DataOutputStream(conn.getOutputStream())) {
            os.write(bodyBytes);
        } catch (IOException e) {
            Log.e(TAG, "error outputting to http connection", e);
            return false;
        }
        return true;
    }

    public boolean outputObject(HttpURLConnection conn, Object object) {
        String body;
        try {
            // A null object is sent as the empty JSON object {}, and a serialization failure
            // returns false without opening the output stream.
            body = object != null ? objectMapper.writeValueAsString(object) : "{}";
        } catch (JsonProcessingException e) {
            Log.e(TAG, "object format error to json", e);
            return false;
        }
        return outputString(conn, body);
    }
}
