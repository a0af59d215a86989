package com.torvivan.tamilgoodhabits.utils.push_service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torvivan.tamilgoodhabits.analytics.AdEventTracker;

/**
 * Receives the tap on a push notification (and Splash opened from the topic) and records it.
 */
public class FirebaseBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logs the same category, action and label for every intent; nothing from the intent is
        // read.
        AdEventTracker.logEventWithContext(context, "notification", "action", "Notification Opened");
    }
}
