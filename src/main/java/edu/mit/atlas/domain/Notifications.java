/*
 * Posts a system notification that opens MainActivity when tapped. showNotification builds the tap
 * intent and the notification, creates the default channel on Android O and later, and then posts
 * it. The Context is held from construction and used for strings, services and the intent.
 */
package edu.mit.atlas.domain;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import edu.mit.atlas.R;
import edu.mit.atlas.presentation.ui.MainActivity;

public class Notifications {
	private Context ctx;

	public Notifications(Context context) {
		super();
		ctx = context;
	}

	public void showNotification(String NotificationTitle, String messageBody, String messageId, String action) {
		Log.e("showNotification", "title=" + NotificationTitle + " messageBody=" + messageBody + " messageId=" + messageId + " action=" + action);

		Intent myIntent = new Intent(ctx, MainActivity.class);
		myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Without a message id, neither extra is added, so action is dropped as well.
		if (messageId != null && !messageId.isEmpty()) {
			myIntent.putExtra("push_id", messageId);
			myIntent.putExtra("action", action);
		}
		// Request code and FLAG_UPDATE_CURRENT are fixed, so each call replaces the extras of any
		// pending intent still waiting; FLAG_ONE_SHOT lets it be sent once.
		PendingIntent pendingIntent = PendingIntent.getActivity(ctx, RequestConstants.REQUEST_FCM_NOTIFICATION, myIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		final String default_notification_channel_id = ctx.getString(R.string.default_notification_channel_id);

		Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		NotificationCompat.Builder notificationBuilder =
				new NotificationCompat.Builder(ctx, default_notification_channel_id)
						.setSmallIcon(R.drawable.ic_atlas)
						.setContentTitle(NotificationTitle)
						.setContentText(messageBody)
						.setAutoCancel(true)
						.setSound(defaultSoundUri)
						.setContentIntent(pendingIntent);
		NotificationManager notificationManager =
				(NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		// Since android Oreo notification channel is needed.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Posting to this channel id on O and later needs the channel to exist; creating it
			// again with the same id is done on every call.
			NotificationChannel channel = new
					NotificationChannel(default_notification_channel_id,
					ctx.getString(R.string.fcm_message),
					NotificationManager.IMPORTANCE_DEFAULT);
			notificationManager.createNotificationChannel(channel);
		}
		// The fixed id means a new notification replaces the previous one instead of stacking.
		notificationManager.notify(RequestConstants.REQUEST_FCM_NOTIFICATION, notificationBuilder.build());
	}
}
