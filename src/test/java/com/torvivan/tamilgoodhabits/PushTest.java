/*
 * Checks push handling. The app must subscribe to its topic at startup, and a message with
 * notification fields must post a notification while one without them posts none. Opening the app
 * from that notification or from a topic launch must be recorded as an analytics event. Messages
 * are delivered by starting the push service with an intent that carries the message's extras.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.torvivan.tamilgoodhabits.utils.push_service.FirebasePushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(AppRunner.class)
public class PushTest {

    private static final String OPENED = "Logging event: en_notification, params: Bundle[{action=Notification Opened}]";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Counts exact matches of the opened event under the FirebaseAnalytics log tag.
     */
    private static long opened() {
        return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().filter(log -> log.msg.equals(OPENED)).count();
    }

    @Test
    public void theAppSubscribesToItsTopicAtStart() {
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream()
                .anyMatch(log -> log.msg.equals("Subscribed to topic: TamilGoodHabbits")));
    }

    @Test
    public void aMessageWithANotificationPostsOne_andOpeningItIsRecorded() throws PendingIntent.CanceledException {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // A message with only a sender and no notification fields must post nothing.
        Robolectric.buildService(FirebasePushService.class, new Intent().putExtra("from", "/topics/TamilGoodHabbits"))
                .create().startCommand(0, 1);
        assertEquals(0, shadowOf(manager).size());

        // The gcm.n prefixed extras carry the notification title and body inside the message
        // intent.
        Intent message = new Intent().putExtra("gcm.n.title", "Good habit").putExtra("gcm.n.body", "Wash your hands");
        Robolectric.buildService(FirebasePushService.class, message).create().startCommand(0, 2);
        // The notification is looked up by the fixed id the service posts it under. Its channel id
        // must match, and that channel must have been created.
        Notification notification = shadowOf(manager).getNotification(4896);
        assertEquals("121212", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("121212"));
        assertEquals("Good habit", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Wash your hands", notification.extras.getString(Notification.EXTRA_TEXT));

        // Sending the content intent runs what a tap would run, and idling lets the opened screen
        // log the event exactly once.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened());
    }

    @Test
    public void splashOpenedFromTheTopic_recordsTheOpening() {
        // A from extra naming the topic marks this launch as coming from a notification, so the
        // splash alone records the opening.
        Robolectric.buildActivity(Splash.class, new Intent(app, Splash.class).putExtra("from", "/topics/TamilGoodHabbits")).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, opened());
    }
}
