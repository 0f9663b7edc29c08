/*
 * Sends this device's registration and push-notification updates to the backend over HTTP and
 * turns each reply into a response object whose status tells the caller how far the call got. Each
 * method builds its URL from the settings base URL, opens a connection through the shared
 * HttpHelper, attaches the stored access token and writes a request body. It then reads the HTTP
 * code and raw body. A protocol failure during setup maps to HTTP_PROTOCOL_ERROR, a failed body
 * write to ERROR, and any I/O exception to CONNECTION_ERROR with its message. A 401 on
 * notification registration also clears stored credentials and schedules an app relaunch.
 */
package edu.mit.atlas.infrastructure;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings.Secure;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;

import edu.mit.atlas.domain.Settings;
import edu.mit.atlas.domain.api.AltasCommonAPI;
import edu.mit.atlas.domain.api.ApiResponseBase;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.DeviceResponse;
import edu.mit.atlas.domain.api.Feature;
import edu.mit.atlas.domain.api.HttpHelper;
import edu.mit.atlas.domain.api.NotificationDeviceRequest;
import edu.mit.atlas.domain.api.NotificationPatchRequest;
import edu.mit.atlas.domain.api.NotifyDeviceRequest;
import edu.mit.atlas.presentation.dto.DeviceResponseDto;
import edu.mit.atlas.presentation.dto.NotifyDeviceRequestDto;
import edu.mit.atlas.presentation.dto.covid19.NotificationDeviceRequestDto;
import edu.mit.atlas.presentation.dto.mappers.NotifyDeviceRequestDtoMapper;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URLEncoder;

public class AltasCommonApiImpl implements AltasCommonAPI {

    private static final String TAG = AltasCommonApiImpl.class.getName();

    private Settings settings;
    private String basePath;
    /**
     * Built from the context in the constructor and shared by all three calls to open connections,
     * write bodies and read replies.
     */
    private HttpHelper httpHelper;

    private final Context ctx;


    public AltasCommonApiImpl(Settings settings, Context ctx, String basePath) {
        this.settings = settings;
        this.ctx = ctx;
        this.basePath = basePath;
        httpHelper = new HttpHelper(ctx);
    }

    /**
     * Registers the device for features and, on a 200 or 201 reply, copies maintenance mode,
     * supported versions and one Feature per supported-feature entry into the response. SUCCESS
     * here means only that the body was sent and a reply was read. For a reply such as 500 the
     * status is still SUCCESS with only the code and raw body set, so callers must check the HTTP
     * code.
     */
    @Override
    public DeviceResponse deviceRegister(NotifyDeviceRequest request) {
        DeviceResponse res = new DeviceResponse();
        HttpURLConnection httpClient = null;

        String url = settings.getBaseUrl() + "/feature-v1/devices";
        try {
            httpClient = httpHelper.getHttpConnection(url, "POST");
            // This call sends the token with a Bearer prefix; the two notification calls below
            // send the token value alone.
            httpClient.setRequestProperty("Authorization", "Bearer " + settings.getAuthAccessToken());
        } catch(ProtocolException pe) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        NotifyDeviceRequestDto dto = NotifyDeviceRequestDtoMapper.map(request);

        boolean success;
        try {
            success = httpHelper.outputObject(httpClient, dto);
            if (success) {
                res.setStatus(ApiResponseStatus.SUCCESS);
                res.setHttpCode(httpClient.getResponseCode());
                res.setBodyRaw(httpHelper.getResponseText(httpClient));
                Log.v(TAG, String.format("http response code: %d", res.getHttpCode()));

                if (res.getHttpCode() == 200 || res.getHttpCode() == 201) { //OK

                    DeviceResponseDto json = null;
                    ObjectMapper mapper = httpHelper.getObjectMapper();
                    // A body that does not parse as DeviceResponseDto throws a Jackson exception,
                    // which is an IOException, so the call ends as CONNECTION_ERROR even though
                    // the server replied.
                    json = mapper.readValue(res.getBodyRaw(), DeviceResponseDto.class);
                    res.setMaintMode(json.isMaintMode());
                    res.setSupportedVersions(json.getSupportedVersions());

                    // With no supported features in the reply, the response's feature array is
                    // left unset rather than empty. Otherwise each entry is copied field by field;
                    // for example, two DTO entries yield a two-element Feature array with matching
                    // versions and feature lists.
                    if (json.getSupportedFeatures() != null){
                        res.setFeatures(new Feature[json.getSupportedFeatures().length]);
                        for (int i = 0; i < json.getSupportedFeatures().length; i++) {
                            res.getFeatures()[i] = new Feature();
                            res.getFeatures()[i].setVersion(json.getSupportedFeatures()[i].getVersion());
                            res.getFeatures()[i].setFeatureList(json.getSupportedFeatures()[i].getFeatureList());
                        }
                    }
                    Log.v(TAG, json.toString());
                } else { //Handle error
                    Log.e(TAG, res.toString());
                }
            }
            else {
                // outputObject reported failure, so no code or body is read from the connection.
                res.setStatus(ApiResponseStatus.ERROR);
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
     * Registers the push registration token and uuid for notifications. Only 200 and 401 are
     * handled specially; any other code leaves the status SUCCESS with the code and raw body for
     * the caller to inspect, and a 401 also returns SUCCESS after its cleanup.
     */
    @Override
    public ApiResponseBase deviceNotificationRegister(NotificationDeviceRequest request) {
        ApiResponseBase res = new ApiResponseBase();
        HttpURLConnection httpClient = null;

        String url = settings.getBaseUrl() + "/notification-v1/devices";
        try {
            httpClient = httpHelper.getHttpConnection(url, "POST");
            httpClient.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch(ProtocolException pe) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }

        NotificationDeviceRequestDto dto = new NotificationDeviceRequestDto();
        dto.setRegistrationToken(request.getRegistrationToken());
        dto.setUuid(request.getUuid());

        boolean success;
        try {
            success = httpHelper.outputObject(httpClient, dto);
            if (success) {
                res.setStatus(ApiResponseStatus.SUCCESS);
                res.setHttpCode(httpClient.getResponseCode());
                res.setBodyRaw(httpHelper.getResponseText(httpClient));
                Log.v(TAG, String.format("http response code: %d", res.getHttpCode()));

                if (res.getHttpCode() == 200) { //OK
                    // nothing to do
                } else if (res.getHttpCode() == 401) {
                    // Unauthorized: clear credentials and schedule a relaunch, which starts again at
                    // sign-in
                    settings.clearAuth();
                    // If the package manager or the launch intent is missing, credentials stay
                    // cleared but no relaunch is scheduled; only a log line records it.
                    PackageManager packageManager = ctx.getPackageManager();
                    if (packageManager != null) {
                        Intent mStartActivity = packageManager.getLaunchIntentForPackage(ctx.getPackageName());
                        if (mStartActivity != null) {
                            // CLEAR_TOP closes any activities above the launched activity if it is
                            // already running in the task, so the relaunch lands on the launcher
                            // screen.
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            int mPendingIntentId = 223344;
                            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with this
                            // request code before creating the new one, so repeated 401s leave a
                            // single pending relaunch that carries the latest intent.
                            PendingIntent mPendingIntent = PendingIntent.getActivity(ctx, mPendingIntentId, mStartActivity, PendingIntent.FLAG_CANCEL_CURRENT);
                            AlarmManager mgr = (AlarmManager)ctx.getSystemService(Context.ALARM_SERVICE);
                            // RTC fires 100 ms after the current time and does not wake a sleeping
                            // device.
                            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);
                        } else {
                            Log.e(TAG, "Was not able to restart application, mStartActivity null");
                        }
                    } else {
                        Log.e(TAG, "Was not able to restart application, PM null");
                    }
                }
            }
            else {
                res.setStatus(ApiResponseStatus.ERROR);
            }
        } catch (IOException e) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(e.getMessage());
            return res;
        }
        return res;
    }

    /**
     * Reports an operation on one push notification, identified by its push id in the URL path.
     * The id is URL-encoded as UTF-8, so an id of "a b/c" becomes "a+b%2Fc"; the declared
     * UnsupportedEncodingException can only come from that encode call.
     */
    @Override
    public ApiResponseBase deviceNotificationPatch(NotificationPatchRequest request) throws UnsupportedEncodingException {
        ApiResponseBase res = new ApiResponseBase();
        HttpURLConnection httpClient = null;

        String url = settings.getBaseUrl() + "/notification-v1/pushnotification/" + URLEncoder.encode(request.getPushId(), "utf-8");
        try {
            httpClient = httpHelper.getHttpConnection(url, "POST");
            // HttpURLConnection rejects PATCH as a request method, so the request goes out as POST
            // and this header asks the server to handle it as PATCH.
            httpClient.setRequestProperty("X-HTTP-Method-Override", "PATCH");
            httpClient.setRequestProperty("Authorization", settings.getAuthAccessToken());
        } catch(ProtocolException pe) {
            res.setStatus(ApiResponseStatus.HTTP_PROTOCOL_ERROR);
            return res;
        }
        // The device identifier sent in the body is the ANDROID_ID value read from secure
        // settings.
        String android_id = Secure.getString(ctx.getContentResolver(), Secure.ANDROID_ID);
        // The JSON body is built by hand and written as a plain string, not through the object
        // mapper; for example, an operation whose toString is READ gives {"operation":"READ",
        // "device_id":"<id>"}.
        String msg = "{\"operation\":\"" + request.getOperation().toString() + "\", \"device_id\":\"" + android_id + "\"}";
        boolean success;
        try {
            success = httpHelper.outputString(httpClient, msg);
            if (success) {
                res.setStatus(ApiResponseStatus.SUCCESS);
                res.setHttpCode(httpClient.getResponseCode());
                res.setBodyRaw(httpHelper.getResponseText(httpClient));
                Log.v(TAG, String.format("http response code: %d", res.getHttpCode()));

                // Any code other than 200 is passed to setErrorResponse after the code and raw
                // body have already been stored on the response.
                if (res.getHttpCode() == 200) { //OK
                    // nothing to do
                } else {
                    httpHelper.setErrorResponse(res);
                }
            }
            else {
                res.setStatus(ApiResponseStatus.ERROR);
            }
        } catch (IOException e) {
            res.setStatus(ApiResponseStatus.CONNECTION_ERROR);
            res.setErrorMessage(e.getMessage());
            return res;
        }
        return res;
    }
}
