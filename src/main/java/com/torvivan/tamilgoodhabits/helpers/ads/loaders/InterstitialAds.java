/*
 * Chooses among Unity, AppLovin and InMobi for full-screen ads. It reports whether any has one
 * loaded, shows the first ready one, and after a load failure waits and requests one from another
 * enabled network. The action to run on close travels through the shared AdCallbacks field, not
 * through the network managers' calls.
 */
package com.torvivan.tamilgoodhabits.helpers.ads.loaders;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.ads.network.AdCallbacks;
import com.torvivan.tamilgoodhabits.ads.network.AdNetwork;
import com.torvivan.tamilgoodhabits.ads.applovin.AppLovinManager;
import com.torvivan.tamilgoodhabits.ads.inmobi.InMobiManager;
import com.torvivan.tamilgoodhabits.ads.unity.UnityAdsManager;

import java.lang.ref.WeakReference;

public class InterstitialAds {
    /**
     * Weak reference to the remote config singleton; each fallback reads flags through it when it
     * runs.
     */
    private static final WeakReference<FirebaseRemoteConfig> remoteConfigRef = new WeakReference<>(FirebaseRemoteConfig.getInstance());

    private static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfigRef.get();
    }

    public static boolean isAnyNetworkReady() {
        if (AdsLogger.isAdsRemoved()) {
            return false;
        }
        // Checks Unity, then AppLovin, then InMobi, stopping at the first ready one; when ads are
        // removed the answer is always false.
        return isUnityReady() || isAppLovinReady() || isInMobiReady();
    }

    private static boolean isAppLovinReady() {
        return AppLovinManager.isInterstitialReady();
    }

    private static boolean isInMobiReady() {
        return InMobiManager.isInterstitialReady();
    }

    private static boolean isFlagEnabled(String flagName) {
        return getRemoteConfig().getBoolean(flagName);
    }

    private static boolean isUnityReady() {
        return UnityAdsManager.isInterstitialReady();
    }

    public static void loadFallbackInterstitial(AdNetwork failedNetwork) {
        if (AdsLogger.isAdsRemoved()) {
            return;
        }
        AdsLogger.log("Ads: Loading Fallback Interstitial");
        // Posted to the main looper, so this can be called from any thread; the request starts
        // three seconds later.
        new Handler(Looper.getMainLooper()).postDelayed(() -> showFallbackInterstitial(failedNetwork), 3000);
    }

    public static void preloadInMobiInterstitial() {
        if (AdsLogger.isAdsRemoved()) {
            return;
        }
        // Only starts a load; AdsSetup calls this shortly after SDK init so an InMobi ad can be
        // ready later.
        InMobiManager.loadInterstitial();
    }

    private static void showFallbackInterstitial(AdNetwork failedNetwork) {
        // Matches the banner fallback but reads the interstitial flags: the failed network is
        // skipped and the other two are tried in a fixed order, and nothing loads if neither flag
        // is on.
        switch (failedNetwork) {
            case Unity:
                if (isFlagEnabled("useAppLovinAdsInterstitial_TamilGoodHabbits")) {
                    AppLovinManager.loadInterstitial();
                } else if (isFlagEnabled("useInmobiAdsInterstitial_TamilGoodHabbits")) {
                    InMobiManager.loadInterstitial();
                }
                break;
            case AppLovin:
                if (isFlagEnabled("useUnityAdsInterstitial_TamilGoodHabbits")) {
                    UnityAdsManager.loadInterstitial();
                } else if (isFlagEnabled("useInmobiAdsInterstitial_TamilGoodHabbits")) {
                    InMobiManager.loadInterstitial();
                }
                break;
            case InMobi:
                if (isFlagEnabled("useUnityAdsInterstitial_TamilGoodHabbits")) {
                    UnityAdsManager.loadInterstitial();
                } else if (isFlagEnabled("useAppLovinAdsInterstitial_TamilGoodHabbits")) {
                    AppLovinManager.loadInterstitial();
                }
                break;
        }
    }

    public static void showInterstitial(Runnable afterClose) {
        // Stored before any show so the network's close handling can find it; if no network is
        // ready, nothing shows and this method does not run afterClose.
        AdCallbacks.onCloseAction = afterClose;
        // Unity is tried first here, while banners try InMobi first.
        if (isUnityReady()) {
            UnityAdsManager.showInterstitial();
        } else if (isAppLovinReady()) {
            AppLovinManager.showInterstitial();
        } else if (isInMobiReady()) {
            InMobiManager.showInterstitial();
        }
    }
}
