/*
 * Stand-in for the InMobi ads SDK (an ad service, not rebuilt here). Init reports success on the
 * main looper; a load then delivers a plain placeholder ad, or fails while the SDK is not
 * initialised or while a test's own call to setLoadFailure holds a message.
 */
package com.inmobi.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public final class InMobiSdk {

    private static volatile boolean initialized;
    private static volatile String loadFailure;

    /**
     * Any account id succeeds; InMobi reports an error for an invalid one.
     */
    public static void init(Context context, String accountId, JSONObject consent, SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onInitializationComplete(null);
        });
    }

    /**
     * For tests only: a message makes every later load fail with it; null lets loads succeed.
     */
    public static void setLoadFailure(String message) {
        loadFailure = message;
    }

    /**
     * Why a load fails now, or null when it succeeds.
     */
    public static String loadError() {
        return initialized ? loadFailure : "InMobi SDK not initialised";
    }
}
