/*
 * Follows ad removal from an unpaid start, through a pending purchase and then a completed one,
 * and checks that no ads are requested afterwards. The InMobi banner and interstitial flags are
 * set once for the whole class. The test runs as one sequence because each step depends on the
 * purchase state left by the step before.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.torvivan.tamilgoodhabits.ads.inmobi.InMobiManager;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;
import com.torvivan.tamilgoodhabits.purchase.AdStartupHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(AppRunner.class)
public class PurchaseTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void inMobi() {
        TestData.remoteConfig("useInmobiAdsBanner_TamilGoodHabbits", "useInmobiAdsInterstitial_TamilGoodHabbits");
    }

    @Test
    public void unpaidAtFirst_thenABoughtRemovalIsAcknowledgedAndSaved_andNoAdIsAskedForAfter() {
        // One second of looper time lets the interstitial load, so readiness is true while ads are
        // still on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(AdStartupHelper.isAdRemoved());
        assertTrue(InterstitialAds.isAnyNetworkReady());

        // A pending purchase must not remove ads; only the PURCHASED state does.
        BillingClient.addPurchase(new Purchase("com.noads.englishkids", "pending-token", Purchase.PurchaseState.PENDING));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AdStartupHelper.isAdRemoved());

        // The completed purchase must set the in-memory flag, store the preference and log the
        // purchase analytics event.
        BillingClient.addPurchase(new Purchase("com.noads.englishkids", "paid-token", Purchase.PurchaseState.PURCHASED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdStartupHelper.isAdRemoved());
        assertTrue(app.getSharedPreferences("inAppPurchasesHandler", Context.MODE_PRIVATE).getBoolean("isAdRemoved", false));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(log -> log.msg.equals("Logging event: en_purchase, params: Bundle[{action=Purchase Successful}]")));

        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back opens the exit dialog, and ten seconds of looper time give any banner load time to
        // run. The holder must still be empty and no load may be logged.
        grid.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(0, grid.<ViewGroup>findViewById(R.id.banner_holder).getChildCount());
        assertTrue(ShadowLog.getLogsForTag("KidsApp").stream().noneMatch(log -> log.msg.equals("BackPressAdLoader#loadAd")));
        // The InMobi interstitial stays loaded, yet the combined readiness check reports no
        // network ready once ads are removed.
        assertTrue(InMobiManager.isInterstitialReady());
        assertFalse(InterstitialAds.isAnyNetworkReady());
    }
}
