/*
 * Wraps Unity Ads for banners and interstitials. Unity's load call here returns no ad object, so
 * readiness is tracked in a static flag. The flag is set on a successful load and cleared when
 * showInterstitial starts. A banner needs its container to belong to an Activity. Failed loads
 * hand off to BannerAds or InterstitialAds with Unity as the failed network. The show callback
 * runs AdCallbacks.onCloseAction.
 */
package com.torvivan.tamilgoodhabits.ads.unity;

import android.app.Activity;
import android.view.ViewGroup;

import com.torvivan.tamilgoodhabits.ads.lifecycle.ActivityTracker;
import com.torvivan.tamilgoodhabits.ads.network.AdCallbacks;
import com.torvivan.tamilgoodhabits.ads.network.AdNetwork;
import com.torvivan.tamilgoodhabits.app.BaseApp;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.BannerAds;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.BannerErrorInfo;
import com.unity3d.services.banners.BannerView;
import com.unity3d.services.banners.UnityBannerSize;

public class UnityAdsManager {
    private static final String GAME_ID = "0000000000000";
    private static final String BANNER_PLACEMENT_ID = "Banner_Android";
    private static final String INTERSTITIAL_PLACEMENT_ID = "Interstitial_Android";
    private static final String NETWORK = AdNetwork.Unity.name();

    private static boolean interstitialReady;

    public static void init(BaseApp app) {
        // The false argument turns off Unity test mode; the callback only logs that initialisation
        // happened.
        UnityAds.initialize(app, GAME_ID, false, () -> AdsLogger.logInitialised(NETWORK));
    }

    public static void loadBanner(ViewGroup container) {
        // BannerView requires an Activity, so the container's context is cast to one. A container
        // whose context is not an Activity throws ClassCastException here.
        BannerView banner = new BannerView((Activity) container.getContext(), BANNER_PLACEMENT_ID, new UnityBannerSize(320, 50));
        banner.setListener(new BannerView.IListener() {
            @Override
            public void onBannerLoaded(BannerView bannerView) {
                // The container is emptied so only the loaded banner remains.
                container.removeAllViews();
                container.addView(bannerView);
                AdsLogger.logBannerLoaded(NETWORK);
            }

            @Override
            public void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo) {
                AdsLogger.logBannerFailedWithError(NETWORK, errorInfo.errorMessage);
                BannerAds.loadFallbackBanner(AdNetwork.Unity, container);
            }
        });
        banner.load();
    }

    public static void loadInterstitial() {
        UnityAds.load(INTERSTITIAL_PLACEMENT_ID, new IUnityAdsLoadListener() {
            @Override
            public void onUnityAdsAdLoaded(String placementId) {
                // Set only on success; a failed load leaves the flag as it was.
                interstitialReady = true;
                AdsLogger.logInterstitialLoaded(NETWORK);
            }

            @Override
            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                AdsLogger.logInterstitialFailedWithError(NETWORK, message);
                InterstitialAds.loadFallbackInterstitial(AdNetwork.Unity);
            }
        });
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    public static void showInterstitial() {
        // Cleared before showing, so the same load cannot be shown twice; it becomes true again
        // only after another successful load.
        interstitialReady = false;
        // Shows on the activity ActivityTracker holds, which is null if no screen is resumed. The
        // callback runs the shared close action.
        UnityAds.show(ActivityTracker.getCurrentActivity(), INTERSTITIAL_PLACEMENT_ID, (placementId, state) -> {
            if (AdCallbacks.onCloseAction != null) {
                AdCallbacks.onCloseAction.run();
            }
        });
    }
}
