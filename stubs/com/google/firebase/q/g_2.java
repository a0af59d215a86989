/*
 * Stand-in for Firebase's heartbeat storage, which d_2 reads: it remembers in SharedPreferences
 * when each heartbeat was last due, so each answers true at most once a day.
 */
package com.google.firebase.q;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

class g_2 {

    private static g_2 instance;

    private final SharedPreferences preferences;

    private g_2(Context context) {
        preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    static synchronized g_2 a(Context context) {
        if (instance == null) {
            instance = new g_2(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether the heartbeat of this SDK is due at that time. */
    synchronized boolean d(String sdk, long millis) {
        return due(sdk, millis);
    }

    /** Whether the global heartbeat is due at that time. */
    synchronized boolean c(long millis) {
        return due("fire-global", millis);
    }

    private boolean due(String key, long millis) {
        if (preferences.contains(key) && millis - preferences.getLong(key, 0) < TimeUnit.DAYS.toMillis(1)) {
            return false;
        }
        preferences.edit().putLong(key, millis).apply();
        return true;
    }
}
