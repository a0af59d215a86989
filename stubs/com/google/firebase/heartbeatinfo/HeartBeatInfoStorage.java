/*
 * Stand-in for Firebase's heartbeat storage, which DefaultHeartBeatInfo reads: it remembers in
 * SharedPreferences when each heartbeat was last due, so each answers true at most once a day.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.concurrent.TimeUnit;

class HeartBeatInfoStorage {

    private static HeartBeatInfoStorage instance;

    private final SharedPreferences preferences;

    private HeartBeatInfoStorage(Context context) {
        preferences = context.getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE);
    }

    static synchronized HeartBeatInfoStorage getInstance(Context context) {
        if (instance == null) {
            instance = new HeartBeatInfoStorage(context.getApplicationContext());
        }
        return instance;
    }

    /** Whether the heartbeat of this SDK is due at that time. */
    synchronized boolean shouldSendSdkHeartBeat(String sdk, long millis) {
        return due(sdk, millis);
    }

    /** Whether the global heartbeat is due at that time. */
    synchronized boolean shouldSendGlobalHeartBeat(long millis) {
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
