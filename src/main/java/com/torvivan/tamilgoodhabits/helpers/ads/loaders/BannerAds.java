/*
 * Picks which ad network fills an activity's banner holder from remote config flags, checking
 * InMobi, then Unity, then AppLovin. It also offers a delayed fallback that tries the other two
 * networks after one fails. destroyBanners tears down whichever network's view sits first in the
 * holder. Splash gets no banner, and nothing loads once ads are removed.
 */
package com.torvivan.tamilgoodhabits.helpers.ads.loaders;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.inmobi.ads.InMobiBanner;
import com.unity3d.services.banners.BannerView;
import com.torvivan.tamilgoodhabits.R;
import com.torvivan.tamilgoodhabits.Splash;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.ads.network.AdNetwork;
import com.torvivan.tamilgoodhabits.ads.applovin.AppLovinManager;
import com.torvivan.tamilgoodhabits.ads.inmobi.InMobiManager;
import com.torvivan.tamilgoodhabits.ads.unity.UnityAdsManager;

import java.lang.ref.WeakReference;

public class BannerAds {
    /**
     * Weak reference to the remote config singleton; loadBanner checks it for null before reading
     * flags.
     */
    private static final WeakReference<FirebaseRemoteConfig> remoteConfigRef = new WeakReference<>(FirebaseRemoteConfig.getInstance());

    public static void destroyBanners(Activity activity) {
        ViewGroup viewGroup = activity.findViewById(R.id.banner_holder);
        // Only the first child is inspected, but all children are removed.
        if (viewGroup != null && viewGroup.getChildCount() > 0) {
            View adView = viewGroup.getChildAt(0);
            if (adView instanceof BannerView) {
                ((BannerView) adView).destroy();
            } else if (adView instanceof MaxAdView) {
                ((MaxAdView) adView).destroy();
            } else if (adView instanceof InMobiBanner) {
                ((InMobiBanner) adView).destroy();
                // Destroying an InMobi banner also calls InMobiManager.clearInterstitial.
                InMobiManager.clearInterstitial();
            }
            viewGroup.removeAllViews();
            AdsLogger.log("Ads: Destroying " + adView.getClass().getSimpleName() + " adView in " + activity.getClass().getSimpleName());
        }
    }

    private static FirebaseRemoteConfig getRemoteConfig() {
        return remoteConfigRef.get();
    }

    private static boolean isFlagEnabled(String flagName) {
        return getRemoteConfig().getBoolean(flagName);
    }

    public static void loadBanner(Activity activity) {
        if (AdsLogger.isAdsRemoved()) return;
        // Splash is skipped, and so is any activity whose layout has no banner_holder.
        if (!(activity instanceof Splash)) {
            ViewGroup container = activity.findViewById(R.id.banner_holder);
            if (container != null && getRemoteConfig() != null) {
                // The first enabled flag wins; for example, with InMobi and Unity both on, only
                // InMobi loads.
                if (isFlagEnabled("useInmobiAdsBanner_TamilGoodHabbits")) {
                    InMobiManager.loadBanner(container);
                } else if (isFlagEnabled("useUnityAdsBanner_TamilGoodHabbits")) {
                    UnityAdsManager.loadBanner(container);
                } else if (isFlagEnabled("useAppLovinAdsBanner_TamilGoodHabbits")) {
                    AppLovinManager.loadBanner(container);
                } else {
                    AdsLogger.log("Ads: All Ad Networks are Disabled for Banner");
                }
            }
        }
    }

    public static void loadFallbackBanner(AdNetwork adNetwork, ViewGroup bannerContainer) {
        if (AdsLogger.isAdsRemoved()) return;
        AdsLogger.log("Ads: Loading Fallback Banner");
        // new Handler() uses the calling thread's looper, so this must be called on a looper
        // thread; the fallback waits five seconds.
        new Handler().postDelayed(() -> {
            // Each case skips the failed network and tries the other two in a fixed order; if
            // neither is enabled, nothing loads and no further fallback is started here.
            switch (adNetwork) {
                case Unity:
                    if (isFlagEnabled("useAppLovinAdsBanner_TamilGoodHabbits")) {
                        AppLovinManager.loadBanner(bannerContainer);
                    } else if (isFlagEnabled("useInmobiAdsBanner_TamilGoodHabbits")) {
                        InMobiManager.loadBanner(bannerContainer);
                    }
                    break;
                case AppLovin:
                    if (isFlagEnabled("useUnityAdsBanner_TamilGoodHabbits")) {
                        UnityAdsManager.loadBanner(bannerContainer);
                    } else if (isFlagEnabled("useInmobiAdsBanner_TamilGoodHabbits")) {
                        InMobiManager.loadBanner(bannerContainer);
                    }
                    break;
                case InMobi:
                    if (isFlagEnabled("useUnityAdsBanner_TamilGoodHabbits")) {
                        UnityAdsManager.loadBanner(bannerContainer);
                    } else if (isFlagEnabled("useAppLovinAdsBanner_TamilGoodHabbits")) {
                        AppLovinManager.loadBanner(bannerContainer);
                    }
                    break;
            }
        }, 5000);
    }
}
