/*
 * Handles Firebase Cloud Messaging callbacks. For an incoming message that carries a notification
 * part, it reads the optional push_id and action keys from the data map. When a push_id is present
 * it reports delivery to the backend, then it shows a local notification. When the registration
 * token changes, it saves the token and registers it with the backend, but only if a non-empty
 * auth access token is stored. Backend calls run inline in the callback, and failures are logged
 * rather than rethrown.
 */
package edu.mit.atlas.application;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import edu.mit.atlas.domain.Notifications;
import edu.mit.atlas.domain.api.ApiResponseStatus;
import edu.mit.atlas.domain.api.NotificationDeviceRequest;
import edu.mit.atlas.domain.api.NotificationPatchRequest;
import edu.mit.atlas.infrastructure.SettingServiceImpl;

public class PushFCMInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = PushFCMInstanceIDService.class.getName();

    private Notifications notifications = new Notifications(this);

    private SettingServiceImpl settings;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Messages without a notification part are ignored entirely, even if their data carries
        // push_id or action.
        if (remoteMessage.getNotification() != null ) {
            // A missing key becomes an empty string, so the isEmpty check below treats an absent
            // push_id as nothing to report.
            String pushId = (remoteMessage.getData().containsKey("push_id")) ? remoteMessage.getData().get("push_id") : "";
            String action = (remoteMessage.getData().containsKey("action")) ? remoteMessage.getData().get("action") : "";
            if (remoteMessage.getData().size() > 0) {
                Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            }
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());

            // Delivery is patched before the notification is shown; a failed patch is logged
            // inside updateNotificationRead and does not stop the notification from being
            // displayed.
            if (!pushId.isEmpty())
                this.updateNotificationRead(pushId);
            this.notifications.showNotification(remoteMessage.getNotification().getTitle(), remoteMessage.getNotification().getBody(), pushId, action);
        }
    }

    private void updateNotificationRead(String pushId) {
        // mark the notification as delivered
        NotificationPatchRequest notificationPatchRequest = new NotificationPatchRequest();
        notificationPatchRequest.setPushId(pushId);
        notificationPatchRequest.setOperation(NotificationPatchRequest.NotificationPatchOperation.delivered);
        ApiService apiService = new ApiService(this);
        try {
            // Only a SUCCESS status counts as delivered; any other status, or an exception, is
            // logged with no retry.
            if (apiService.getCommonAPI().deviceNotificationPatch(notificationPatchRequest).getStatus() == ApiResponseStatus.SUCCESS)
                Log.v(TAG, "notification patch success");
            else
                Log.e(TAG, "unable to do notification patch");
        } catch (Exception e) {
            Log.e(TAG, "unable to do notification patch",e);
        }
    }

    @Override
    public void onNewToken(String token) {
        // do nothing if not login yet
        settings = new SettingServiceImpl(this);
        // With no stored access token the method returns before savePushToken, so the new token is
        // neither saved nor registered.
        if (settings.getAuthAccessToken() == null || settings.getAuthAccessToken().isEmpty())
            return;
        Log.v(TAG, "Refreshed token");

        SettingService settings = new SettingService(this.getApplicationContext());
        settings.getSettings().savePushToken(token);
        ApiService apiService = new ApiService(this);
        try {
            NotificationDeviceRequest notificationRegisterRequest = new NotificationDeviceRequest();
            notificationRegisterRequest.setRegistrationToken(token);
            // The backend receives the device's ANDROID_ID together with the new registration
            // token.
            notificationRegisterRequest.setUuid(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));
            if (apiService.getCommonAPI().deviceNotificationRegister(notificationRegisterRequest).getStatus() == ApiResponseStatus.SUCCESS)
                Log.v(TAG, "notification register success");
            else
                Log.v(TAG, "notification register failed");
        } catch (Exception e) {
            Log.e(TAG, "unable to send push notification",e);
        }

    }
}
