/*
 * Wraps the AppLovin MAX SDK for one banner slot and one interstitial. loadBanner puts a loaded ad
 * view into the given container. loadInterstitial keeps its ad in a static field, which
 * isInterstitialReady and showInterstitial read, so a load has to come before a show. A failed
 * load of either format passes control to BannerAds or InterstitialAds with this network's enum
 * value, so another network can be tried. When a shown interstitial is hidden, the shared
 * AdCallbacks.onCloseAction runs.
 */
package com.torvivan.tamilgoodhabits.ads.applovin;

import android.view.ViewGroup;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.torvivan.tamilgoodhabits.ads.network.AdCallbacks;
import com.torvivan.tamilgoodhabits.ads.network.AdNetwork;
import com.torvivan.tamilgoodhabits.app.BaseApp;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.BannerAds;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;
import com.torvivan.tamilgoodhabits.utils.content_provider.ContextInitializer;

public class AppLovinManager {
    private static final String BANNER_AD_UNIT_ID = "0000000000000";
    private static final String INTERSTITIAL_AD_UNIT_ID = "0000000000000";
    /**
     * The enum constant's name, "AppLovin", labels every log line from this class.
     */
    private static final String NETWORK = AdNetwork.AppLovin.name();

    /**
     * Null until the first loadInterstitial; each later load replaces it.
     */
    private static MaxInterstitialAd interstitialAd;

    public static void init(BaseApp app) {
        AppLovinSdk.getInstance(app).initializeSdk(configuration -> AdsLogger.logInitialised(NETWORK));
    }

    public static void loadBanner(ViewGroup container) {
        // A new view is made on every call and joins the container only once it has loaded, so any
        // earlier banner stays visible until then.
        MaxAdView adView = new MaxAdView(BANNER_AD_UNIT_ID, container.getContext());
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // The container is emptied first so it holds just this one banner.
                container.removeAllViews();
                container.addView(adView);
                AdsLogger.logBannerLoaded(NETWORK);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AdsLogger.logBannerFailedWithError(NETWORK, error.getMessage());
                // Passes AppLovin so the fallback loader knows which network failed.
                BannerAds.loadFallbackBanner(AdNetwork.AppLovin, container);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
            }
        });
        adView.loadAd();
    }

    public static void loadInterstitial() {
        // Uses the application context rather than a screen's, so the ad is not bound to one
        // activity.
        interstitialAd = new MaxInterstitialAd(INTERSTITIAL_AD_UNIT_ID, ContextInitializer.getAppContext());
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                AdsLogger.logInterstitialLoaded(NETWORK);
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                AdsLogger.logInterstitialFailedWithError(NETWORK, error.getMessage());
                InterstitialAds.loadFallbackInterstitial(AdNetwork.AppLovin);
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // The close action may be unset, so it runs only when present.
                if (AdCallbacks.onCloseAction != null) {
                    AdCallbacks.onCloseAction.run();
                }
            }
        });
        interstitialAd.loadAd();
    }

    public static boolean isInterstitialReady() {
        return interstitialAd != null && interstitialAd.isReady();
    }

    /**
     * Needs an earlier loadInterstitial; while the field is still null this call throws a
     * NullPointerException, and isInterstitialReady is the guard against that.
     */
    public static void showInterstitial() {
        interstitialAd.showAd();
    }
}
