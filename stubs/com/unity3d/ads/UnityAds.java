/*
 * Stand-in for the Unity Ads SDK (an ad service, not rebuilt here). Init reports success on the
 * main looper; a load then readies the ad, or fails while the SDK is not initialised or while a
 * test's own call to setLoadFailure holds a message; a shown ad reports that it closed.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class UnityAds {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private static volatile boolean initialized;
    private static volatile String loadFailure;

    public static void initialize(Context context, String gameId, boolean testMode, IUnityAdsInitializationListener listener) {
        mainHandler.post(() -> {
            initialized = true;
            listener.onInitializationComplete();
        });
    }

    public static void load(String placementId, IUnityAdsLoadListener listener) {
        String error = loadError();
        mainHandler.post(() -> {
            if (error != null) {
                listener.onUnityAdsFailedToLoad(placementId, UnityAdsLoadError.NO_FILL, error);
            } else {
                listener.onUnityAdsAdLoaded(placementId);
            }
        });
    }

    /**
     * Shows nothing and always reports COMPLETED, even for an unloaded placement, where Unity Ads
     * reports a show failure.
     */
    public static void show(Activity activity, String placementId, IUnityAdsShowListener listener) {
        mainHandler.post(() -> listener.onUnityAdsShowComplete(placementId, UnityAdsShowCompletionState.COMPLETED));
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
        return initialized ? loadFailure : "Unity Ads not initialised";
    }

    public enum UnityAdsLoadError {
        NO_FILL
    }

    public enum UnityAdsShowCompletionState {
        COMPLETED
    }
}
