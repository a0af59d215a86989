/*
 * Fetches remote config on construction and, once the fetch succeeds, starts each ad SDK that has
 * its banner or interstitial flag on, then queues an InMobi interstitial preload. Only a success
 * listener is attached, so a failed fetch initialises nothing.
 */
package com.torvivan.tamilgoodhabits.helpers.ads;

import android.os.Handler;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.torvivan.tamilgoodhabits.app.BaseApp;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;
import com.torvivan.tamilgoodhabits.ads.applovin.AppLovinManager;
import com.torvivan.tamilgoodhabits.ads.inmobi.InMobiManager;
import com.torvivan.tamilgoodhabits.ads.unity.UnityAdsManager;
import com.torvivan.tamilgoodhabits.utils.content_provider.ContextInitializer;

public class AdsSetup {
    /**
     * Assigned in initRemoteConfig before any flag is read.
     */
    private FirebaseRemoteConfig remoteConfig;

    public AdsSetup(BaseApp app) {
        initRemoteConfig(app);
    }

    private FirebaseRemoteConfigSettings buildConfigSettings() {
        return new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(60)
                .build();
    }

    private void initAdNetworks(BaseApp app) {
        AdsLogger.logAdsInitializer(app);
        // A network starts if either of its two flags is true; for example, Unity banner off and
        // Unity interstitial on still calls UnityAdsManager.init.
        if (isFlagEnabled("useUnityAdsBanner_TamilGoodHabbits") || isFlagEnabled("useUnityAdsInterstitial_TamilGoodHabbits")) {
            UnityAdsManager.init(app);
        }
        if (isFlagEnabled("useAppLovinAdsBanner_TamilGoodHabbits") || isFlagEnabled("useAppLovinAdsInterstitial_TamilGoodHabbits")) {
            AppLovinManager.init(app);
        }
        if (isFlagEnabled("useInmobiAdsBanner_TamilGoodHabbits") || isFlagEnabled("useInmobiAdsInterstitial_TamilGoodHabbits")) {
            InMobiManager.init(app);
        }
        scheduleInterstitialInit();
    }

    private void initRemoteConfig(BaseApp app) {
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Passed to doNothing, so the 60-second minimum fetch interval is not set and the
        // library's default interval applies.
        AdsLogger.doNothing(() -> applyConfigSettings());
        remoteConfig
                .fetchAndActivate()
                .addOnSuccessListener(ContextInitializer.getExecutor(), task -> onConfigFetched(app, task));
    }

    private boolean isFlagEnabled(String flagName) {
        return remoteConfig.getBoolean(flagName);
    }

    private void applyConfigSettings() {
        remoteConfig.setConfigSettingsAsync(buildConfigSettings());
    }

    /**
     * isSuccessful is ignored, so networks start even when the fetch activated no new values.
     */
    private void onConfigFetched(BaseApp app, Boolean isSuccessful) {
        initAdNetworks(app);
    }

    private void scheduleInterstitialInit() {
        // new Handler() takes the looper of the thread running this; the preload starts 500 ms
        // after the SDK init calls.
        new Handler().postDelayed(InterstitialAds::preloadInMobiInterstitial, 500);
    }
}
