/*
 * Wraps the InMobi SDK in the same way as the other network managers. init records success in a
 * static flag, but only when the SDK's callback reports no error. A banner replaces the
 * container's content on success and falls back to BannerAds on failure. A single interstitial
 * object is kept statically, created by loadInterstitial, checked by isInterstitialReady, shown by
 * showInterstitial and dropped by clearInterstitial. Dismissing a shown interstitial runs
 * AdCallbacks.onCloseAction, and a failed load hands off to InterstitialAds with InMobi as the
 * failed network.
 */
package com.torvivan.tamilgoodhabits.ads.inmobi;

import android.view.ViewGroup;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;
import com.torvivan.tamilgoodhabits.ads.network.AdCallbacks;
import com.torvivan.tamilgoodhabits.ads.network.AdNetwork;
import com.torvivan.tamilgoodhabits.app.BaseApp;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.BannerAds;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;
import com.torvivan.tamilgoodhabits.utils.content_provider.ContextInitializer;

public class InMobiManager {
    private static final String ACCOUNT_ID = "0000000000000";
    /**
     * The placement IDs are parsed from strings into longs, because the InMobi banner and
     * interstitial constructors take a long. A non-numeric string would throw when the class
     * loads.
     */
    private static final long BANNER_PLACEMENT_ID = Long.parseLong("0000000000000");
    private static final long INTERSTITIAL_PLACEMENT_ID = Long.parseLong("0000000000000");
    private static final String NETWORK = AdNetwork.InMobi.name();

    /**
     * Written from the SDK's init callback; it stays false if init reports an error.
     */
    private static boolean initialized;
    private static InMobiInterstitial interstitial;

    public static void init(BaseApp app) {
        InMobiSdk.init(app, ACCOUNT_ID, null, error -> {
            // A null error is taken as success; any other value leaves the flag false and logs
            // nothing.
            if (error == null) {
                initialized = true;
                AdsLogger.logInitialised(NETWORK);
            }
        });
    }

    /**
     * True once the SDK reported a successful init.
     */
    public static boolean isInitialized() {
        return initialized;
    }

    public static void loadBanner(ViewGroup container) {
        InMobiBanner banner = new InMobiBanner(container.getContext(), BANNER_PLACEMENT_ID);
        // The banner is fixed at 320 by 50, the same size the Unity banner requests.
        banner.setBannerSize(320, 50);
        banner.setListener(new BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
                // The container is cleared so only the newly loaded banner is shown.
                container.removeAllViews();
                container.addView(inMobiBanner);
                AdsLogger.logBannerLoaded(NETWORK);
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus status) {
                AdsLogger.logBannerFailedWithError(NETWORK, status.getMessage());
                BannerAds.loadFallbackBanner(AdNetwork.InMobi, container);
            }
        });
        banner.load();
    }

    public static void loadInterstitial() {
        // The listener goes into the constructor, so each new interstitial carries its own
        // callbacks. The ad uses the application context.
        interstitial = new InMobiInterstitial(ContextInitializer.getAppContext(), INTERSTITIAL_PLACEMENT_ID, new InterstitialAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiInterstitial ad, AdMetaInfo adMetaInfo) {
                AdsLogger.logInterstitialLoaded(NETWORK);
            }

            @Override
            public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
                AdsLogger.logInterstitialFailedWithError(NETWORK, status.getMessage());
                InterstitialAds.loadFallbackInterstitial(AdNetwork.InMobi);
            }

            @Override
            public void onAdDismissed(InMobiInterstitial ad) {
                // Runs the shared close action only if one has been set.
                if (AdCallbacks.onCloseAction != null) {
                    AdCallbacks.onCloseAction.run();
                }
            }
        });
        interstitial.load();
    }

    public static boolean isInterstitialReady() {
        // False both before any load and after clearInterstitial, since the field is then null.
        return interstitial != null && interstitial.isReady();
    }

    public static void showInterstitial() {
        // Needs a loaded interstitial; with a null field this throws, so isInterstitialReady
        // should be checked first.
        interstitial.show();
    }

    /**
     * Drops the reference, so isInterstitialReady reports false until the next loadInterstitial.
     */
    public static void clearInterstitial() {
        interstitial = null;
    }
}
