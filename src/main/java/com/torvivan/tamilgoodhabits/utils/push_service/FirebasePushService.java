package com.torvivan.tamilgoodhabits.utils.push_service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.torvivan.tamilgoodhabits.R;

/**
 * Handles incoming Firebase Cloud Messaging messages and turns each one's notification payload
 * into a high-importance system notification. Tapping it fires a broadcast to
 * FirebaseBroadcastReceiver. Data-only messages and token refreshes produce nothing. The
 * notification channel is created before each notify call, so it exists on API 26 and above.
 */
public class FirebasePushService extends FirebaseMessagingService {

    /**
     * The same id is used to create the channel and to build the notification, so the two must
     * match.
     */
    private final String channelId = "121212";

    /**
     * New registration tokens are not stored or sent anywhere.
     */
    @Override
    public void onNewToken(String token) {
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Only messages carrying a notification payload are shown; data-only messages are ignored.
        if (remoteMessage.getNotification() != null) {

            final RemoteMessage.Notification notification = remoteMessage.getNotification();
            final String title = notification.getTitle();
            final String body = notification.getBody();
            showNotification(title, body);
        }
    }

    private void createNotificationChannel(NotificationManager manager) {
        // Channels exist only from API 26. Creating a channel whose id already exists does not
        // reset its importance, so calling this on every message is harmless.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId,
                    "Alert Notification",
                    NotificationManager.IMPORTANCE_HIGH
            );
            manager.createNotificationChannel(channel);
        }
    }

    //Show notification
    private void showNotification(final String title, final String body) {

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Customize the notification builder
        final Intent intent = new Intent(this, FirebaseBroadcastReceiver.class);
        // Request code 0 with FLAG_ONE_SHOT gives a PendingIntent that can be sent only once.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
        // BigTextStyle lets long bodies expand beyond the single content line.
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setColor(Color.GREEN)
                .setSmallIcon(R.drawable.bell_icon)
                .setAutoCancel(true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setOnlyAlertOnce(true)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body));

        // Create a notification channel for Android Oreo (API 26) and above
        createNotificationChannel(manager);

        // A fixed id means each new message replaces the previous notification instead of adding
        // another.
        final int notificationId = 4896;
        manager.notify(notificationId, builder.build());
    }
}
