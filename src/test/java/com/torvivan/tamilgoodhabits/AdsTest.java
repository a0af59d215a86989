/*
 * Robolectric tests for the app's ad layer. Remote-config flags set through TestData choose which
 * networks are on, and the InMobi SDK's setLoadFailure switch forces failed loads. Time is moved
 * forward by idling the main looper, which delivers ad callbacks and delayed fallbacks. The tests
 * cover which SDKs start for a given set of flags, which network supplies a banner and how it
 * falls back, the order and close actions of interstitials, and the logging and content-provider
 * helpers.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxAdView;
import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;
import com.torvivan.tamilgoodhabits.ads.inmobi.InMobiManager;
import com.torvivan.tamilgoodhabits.ads.unity.UnityAdsManager;
import com.torvivan.tamilgoodhabits.app.BaseApp;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.helpers.ads.AdsSetup;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;
import com.torvivan.tamilgoodhabits.utils.content_provider.ContextInitializer;
import com.unity3d.services.banners.BannerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Collectors;

@RunWith(AppRunner.class)
public class AdsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void allNetworks() {
        // Turns on all five network flags and lets InMobi loads succeed. restore calls this after
        // each test so every test starts from the same settings.
        TestData.remoteConfig("useInmobiAdsBanner_TamilGoodHabbits", "useUnityAdsBanner_TamilGoodHabbits",
                "useAppLovinAdsBanner_TamilGoodHabbits", "useInmobiAdsInterstitial_TamilGoodHabbits",
                "useUnityAdsInterstitial_TamilGoodHabbits");
        InMobiSdk.setLoadFailure(null);
    }

    @Before
    public void started() {
        // Idles for one second so work queued during app start-up has run before each test.
        idle(Duration.ofSeconds(1));
    }

    @After
    public void restore() {
        allNetworks();
    }

    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static List<String> logs() {
        // Collects the message text of every line logged under the "KidsApp" tag.
        return ShadowLog.getLogsForTag("KidsApp").stream().map(log -> log.msg).collect(Collectors.toList());
    }

    private static View banner(ActivityController<MainActivity> grid) {
        // Idling for zero time runs pending main-thread tasks, so banner callbacks arrive before
        // the holder's first child is read. That child is null if the holder is empty.
        idle(Duration.ZERO);
        return grid.get().<ViewGroup>findViewById(R.id.banner_holder).getChildAt(0);
    }

    @Test
    public void adsStart_initialisesEachSdkWhoseBannerOrInterstitialFlagIsOn_andPreloadsTheInMobiInterstitial() {
        ShadowLog.reset();
        // The InMobi interstitial is cleared first, so the later ready check can only pass because
        // AdsSetup preloaded it.
        InMobiManager.clearInterstitial();
        // Only the InMobi banner flag and the Unity interstitial flag are on. The assertions show
        // that both of those SDKs start, AppLovin does not, and the InMobi interstitial is loaded.
        TestData.remoteConfig("useInmobiAdsBanner_TamilGoodHabbits", "useUnityAdsInterstitial_TamilGoodHabbits");
        new AdsSetup((BaseApp) app);
        idle(Duration.ofSeconds(1));
        assertTrue(logs().contains("Ads: InMobi Ads SDK Initialised successfully"));
        assertTrue(logs().contains("Ads: Unity Ads SDK Initialised successfully"));
        assertFalse(logs().contains("Ads: AppLovin Ads SDK Initialised successfully"));
        assertTrue(InMobiManager.isInterstitialReady());
    }

    @Test
    public void aScreensBanner_comesFromTheFirstEnabledNetwork_fallsBackOnFailure_andGoesWithTheScreen() {
        ActivityController<MainActivity> grid = Robolectric.buildActivity(MainActivity.class).setup();
        // With every flag on, the banner is InMobi's. After the screen is destroyed its holder is
        // empty.
        assertTrue(banner(grid) instanceof InMobiBanner);
        grid.pause().stop().destroy();
        assertEquals(0, grid.get().<ViewGroup>findViewById(R.id.banner_holder).getChildCount());
        assertFalse(InMobiManager.isInterstitialReady());

        // With InMobi off the banner comes from Unity, and with only AppLovin on it comes from
        // AppLovin. Together with the first case this gives the order InMobi, Unity, AppLovin.
        TestData.remoteConfig("useUnityAdsBanner_TamilGoodHabbits", "useAppLovinAdsBanner_TamilGoodHabbits");
        assertTrue(banner(Robolectric.buildActivity(MainActivity.class).setup()) instanceof BannerView);
        TestData.remoteConfig("useAppLovinAdsBanner_TamilGoodHabbits");
        assertTrue(banner(Robolectric.buildActivity(MainActivity.class).setup()) instanceof MaxAdView);

        TestData.remoteConfig("useInmobiAdsBanner_TamilGoodHabbits", "useAppLovinAdsBanner_TamilGoodHabbits");
        // With InMobi failing, the holder stays empty and the failure is logged. After five more
        // seconds the fallback fills it with AppLovin, because the Unity banner flag is now off.
        InMobiSdk.setLoadFailure("No fill");
        grid = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(null, banner(grid));
        assertTrue(logs().contains("Ads: InMobi Banner failed to load, Error: No fill"));
        idle(Duration.ofSeconds(5));
        assertTrue(banner(grid) instanceof MaxAdView);
    }

    @Test
    public void interstitials_showInOrder_runTheCloseAction_andFallBackAfterAFailure() {
        assertTrue(InMobiManager.isInterstitialReady());
        // A failed InMobi preload leaves no network ready at first. Three seconds later the Unity
        // interstitial is ready through the fallback.
        InMobiSdk.setLoadFailure("No fill");
        InterstitialAds.preloadInMobiInterstitial();
        idle(Duration.ZERO);
        assertFalse(InterstitialAds.isAnyNetworkReady());
        idle(Duration.ofSeconds(3));
        assertTrue(UnityAdsManager.isInterstitialReady());

        InMobiSdk.setLoadFailure(null);
        InterstitialAds.preloadInMobiInterstitial();
        idle(Duration.ZERO);
        AtomicInteger closed = new AtomicInteger();
        // With both networks ready, the first show uses Unity, whose flag clears while InMobi
        // stays ready. The close action has run once after the looper idles.
        InterstitialAds.showInterstitial(closed::incrementAndGet);
        assertFalse(UnityAdsManager.isInterstitialReady());
        assertTrue(InMobiManager.isInterstitialReady());
        idle(Duration.ZERO);
        assertEquals(1, closed.get());

        // The second show uses InMobi, the close count reaches 2, and no network is ready
        // afterwards.
        InterstitialAds.showInterstitial(closed::incrementAndGet);
        idle(Duration.ZERO);
        assertEquals(2, closed.get());
        assertFalse(InterstitialAds.isAnyNetworkReady());
    }

    @Test
    public void adsLoggerHelpers_andTheProvidersContext() {
        // runSafely catches the exception and logs its message with the "TryCatch Error: " prefix.
        // runDirectly lets the same exception through.
        AdsLogger.runSafely(() -> {
            throw new IllegalStateException("boom");
        });
        assertTrue(logs().contains("TryCatch Error: boom"));
        assertThrows(IllegalStateException.class, () -> AdsLogger.runDirectly(() -> {
            throw new IllegalStateException("boom");
        }));

        FrameLayout root = new FrameLayout(app);
        FrameLayout holder = new FrameLayout(app);
        holder.setId(R.id.banner_holder);
        root.addView(holder);
        // destroyBanner finds the holder by id under the given root. The first call, on an empty
        // holder, runs without error. The second empties both the holder and the InMobiBanner's
        // own children.
        AdsLogger.destroyBanner(root);
        InMobiBanner inMobi = new InMobiBanner(app, 0);
        inMobi.addView(new View(app));
        holder.addView(inMobi);
        holder.addView(new View(app));
        AdsLogger.destroyBanner(root);
        assertEquals(0, holder.getChildCount());
        assertEquals(0, inMobi.getChildCount());

        // The content provider's context is the test Application itself. Its executor's task has
        // run by the time the count is read, after a zero-length idle of the main looper.
        assertSame(app, ContextInitializer.getAppContext());
        AtomicInteger ran = new AtomicInteger();
        ContextInitializer.getExecutor().execute(ran::incrementAndGet);
        idle(Duration.ZERO);
        assertEquals(1, ran.get());
    }
}
