/*
 * Groups small ad helpers shared across the app: debug logging under one tag, ad-removal checks,
 * banner teardown, and analytics events when an ad SDK starts. It also offers three ways to treat
 * a Runnable: drop it, run it, or run it while logging any Exception. Loaders elsewhere call these
 * around their loads and shows.
 */
package com.torvivan.tamilgoodhabits.helpers;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.inmobi.ads.InMobiBanner;
import com.torvivan.tamilgoodhabits.R;
import com.torvivan.tamilgoodhabits.analytics.AdEventTracker;
import com.torvivan.tamilgoodhabits.purchase.AdStartupHelper;

public class AdsLogger {
    /**
     * Expects rootView to contain a banner_holder view. Only the first child is checked and only
     * an InMobi banner is destroyed, but all children are removed whenever a first child exists.
     */
    public static void destroyBanner(View rootView) {
        ViewGroup bannerContainer = rootView.findViewById(R.id.banner_holder);
        if (bannerContainer.getChildAt(0) != null) {
            View adView = bannerContainer.getChildAt(0);
            if (adView instanceof InMobiBanner) {
                log("disposeAdsInAView#disposed");
                ((InMobiBanner) adView).destroy();
            }
            bannerContainer.removeAllViews();
        }
    }

    public static boolean isAdsRemoved() {
        boolean adsRemoved = AdStartupHelper.isAdRemoved();
        if (adsRemoved) {
            // Takes the class name of a frame at a fixed depth on the current stack, so the log
            // names who asked; this stack walk runs only when ads are removed.
            String caller = Thread.currentThread().getStackTrace()[3].getClassName();
            log("Ads are Removed by User with IAP, Caller: " + caller);
        }
        return adsRemoved;
    }

    public static void logAdsInitializer(Context context) {
        String ads_initializer = "AdsInitializer";
        log(String.format("Ads: %s Ads SDK Initialised successfully", ads_initializer));
        AdEventTracker.logEventWithContext(
                context,
                "ads_initializer",
                "network_name",
                ads_initializer
        );
    }

    public static void logBannerFailedWithError(String networkName, Object errorMessage) {
        // %1s and %2s are minimum widths of one and two characters, not argument positions, so the
        // arguments fill in order and a one-character error gets a leading space.
        log(String.format("Ads: %1s Banner failed to load, Error: %2s", networkName, errorMessage));
    }

    public static void logBannerLoaded(String networkName) {
        log(String.format("Ads: %s Banner loaded", networkName));
    }

    public static void log(Object message) {
        // Calls toString on the message, so the message must not be null.
        Log.d("KidsApp", message.toString());
    }

    public static void logInterstitialFailed(String networkName) {
        log(String.format("Ads: %s Interstitial failed to load", networkName));
    }

    public static void logInterstitialFailedWithError(String networkName, Object errorMessage) {
        log(String.format("Ads: %1s Interstitial failed to load, Error: %2s", networkName, errorMessage));
    }

    public static void logInterstitialLoaded(String networkName) {
        log(String.format("Ads: %s Interstitial loaded", networkName));
    }

    public static void logInitialised(String adNetwork) {
        log(String.format("Ads: %s Ads SDK Initialised successfully", adNetwork));
        AdEventTracker.logEvent(
                "ads_initializer",
                "network_name",
                adNetwork
        );
    }

    // The action is ignored and never run.
    public static void doNothing(Runnable action) {
    }

    public static void runDirectly(Runnable action) {
        action.run();
    }

    public static void runSafely(Runnable action) {
        // Only Exception subclasses are caught and logged by message; an Error still reaches the
        // caller.
        try {
            action.run();
        } catch (Exception e) {
            log("TryCatch Error: " + e.getMessage());
        }
    }
}
