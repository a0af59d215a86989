/*
 * Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt here). Init reports success on the
 * main looper; a load then delivers a plain placeholder ad, or fails while the SDK is not
 * initialised or while a test's own call to setLoadFailure holds a message.
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdk {

    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private static volatile boolean initialized;
    private static volatile String loadFailure;

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void initializeSdk(SdkInitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration() {
            });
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
        return initialized ? loadFailure : "AppLovin SDK not initialised";
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
