/*
 * Shared plumbing for JSON over HttpURLConnection. A caller opens a connection with
 * getHttpConnection, optionally writes a body through outputObject or outputString, then reads the
 * reply with getResponseText, which picks the normal or error stream by status code and unzips
 * gzip bodies. setErrorResponse then turns a stored raw error body into a message on an
 * ApiResponseBase. One ObjectMapper is created per helper and serves both for writing request
 * bodies and for parsing error bodies.
 */
package edu.mit.visitorAccess.core.domain.api;

import android.content.Context;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.visitorAccess.core.presentation.dto.ApiErrorMessageDto;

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

    public static final int  RESPONSE_OK = 200;
    public static final int  RESPONSE_CREATED = 201;
    public static final int  RESPONSE_PATCH_OK = 204;

    public static final String HEADER_CONTENT_TYPE = "Content-Type";
    public static final String HEADER_CONTENT_ENCODING = "Content-Encoding";
    public static final String HEADER_WIDGET = "mit-atlas-widget";
    public static final String HEADER_AUTH = "Authorization";

    private final Context ctx;
    private final ObjectMapper objectMapper;

    public HttpHelper(Context context){
        this.ctx=context;
        objectMapper = new ObjectMapper();
    }

    public ObjectMapper getObjectMapper() {
        return objectMapper;
    }

    // simple api to open an http connection given a url
    public HttpURLConnection getHttpConnection(String urlString, String method) throws ProtocolException {
        // Returns null rather than throwing when the URL cannot be parsed or opened; an unusable
        // method name still throws ProtocolException from setRequestMethod.
        HttpURLConnection conn;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
        } catch (IOException e) {
            Log.e(TAG, "unable to get url connection", e);
            return null;
        }
        // set a timeout to read the response
        conn.setReadTimeout(30 * 1000 /* milliseconds */);
        // allow us to read the server response from the connection
        conn.setDoInput(true);
        // send the request body as json
        conn.setRequestProperty( HEADER_CONTENT_TYPE, "application/json" );
        conn.setRequestMethod( method );
        conn.setRequestProperty("Connection","keep-alive");
        // Asking for gzip means replies may arrive compressed; getStream checks Content-Encoding
        // to undo it.
        conn.setRequestProperty("Accept-Encoding","gzip");
        conn.setRequestProperty("Accept","*/*");
        return conn;
    }

    // read a string from an input stream
    public String readResultStream(InputStream is)
            throws IOException {
        StringBuilder stringBuilder = new StringBuilder();
        // readLine drops line terminators and the pieces are appended with nothing between them,
        // so a body of "a\nb" comes back as "ab"; the reader decodes with the platform default
        // charset.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String str;
            while ((str = reader.readLine()) != null) {
                stringBuilder.append(str);
            }
        }
        return stringBuilder.toString();
    }

    public InputStream getStream(HttpURLConnection connection,InputStream rawIn) throws IOException {
        // Content-Encoding is matched ignoring case, so "GZIP" also triggers decompression; any
        // other or missing value gets a plain buffered stream.
        if(connection.getHeaderField(HEADER_CONTENT_ENCODING) != null && connection.getHeaderField(HEADER_CONTENT_ENCODING).equalsIgnoreCase("gzip")) {
            return new GZIPInputStream(rawIn);
        }
        return new BufferedInputStream(rawIn);
    }

    // get a string from a connection's server response
    public String getResponseText( HttpURLConnection connection ) throws IOException {
        // Codes below 400, including 3xx, are read from the input stream; 400 and above come from
        // the error stream, because getInputStream throws for those codes.
        if(connection.getResponseCode() < 400)
        {
            try (InputStream is = getStream(connection, connection.getInputStream())) {
                return readResultStream(is);
            }

        }
        else
        {
                // The error stream can be null when the server sent no body, so an empty string is
                // returned in its place.
                if (connection.getErrorStream() == null) {
                    return "";
                }
                try (InputStream is = getStream(connection, connection.getErrorStream())) {
                    return readResultStream(is);
                }
        }
    }

    /**
     * Expects bodyRaw already filled from getResponseText. A body that parses as
     * ApiErrorMessageDto supplies its message; anything that does not parse becomes the message
     * as-is. The status is set to ERROR in both cases.
     */
    public void setErrorResponse(ApiResponseBase response){
        response.setStatus(ApiResponseStatus.ERROR);
        //try to parse the error message into the json
        try {
            ApiErrorMessageDto errMsg = objectMapper.readValue(response.getBodyRaw(), ApiErrorMessageDto.class);
            response.setErrorMessage(errMsg.getMessage());
        } catch (JsonProcessingException e) {
            //fail to parse the error message, just set to the raw body
            response.setErrorMessage(response.getBodyRaw());
        }
    }

    // allow callers to output a string into the http connection
    public boolean outputString(HttpURLConnection conn, String out){
        Log.v(TAG,out);
        // Content-Length counts UTF-8 bytes, not characters, so "é" adds 2; the header and
        // doOutput have to be set before getOutputStream, which is why they come first.
        byte[] body = out.getBytes(StandardCharsets.UTF_8);
        conn.addRequestProperty("Content-Length",Integer.toString(body.length));
        // allow writing
        conn.setDoOutput(true);
        // Write failures are logged and reported as false instead of propagating to the caller.
        try (DataOutputStream os = new DataOutputStream(conn.getOutputStream())) {
            os.write(body);
        } catch (IOException e) {
            Log.e(TAG, "error outputting to http connection", e);
            return false;
        }
        return true;
    }

    // allow callers to output an object as json into the http connection
    public boolean outputObject(HttpURLConnection conn, Object object){
        String jsonString;
        try {
            // A null object is sent as an empty JSON object so the request still carries a body.
            if(object != null)  jsonString = objectMapper.writeValueAsString(object);
            else jsonString = "{}";
            Log.v(TAG,jsonString);
        } catch (JsonProcessingException e) {
            Log.e(TAG, "object format error to json", e);
            return false;
        }
        return outputString(conn,jsonString);
    }

}
