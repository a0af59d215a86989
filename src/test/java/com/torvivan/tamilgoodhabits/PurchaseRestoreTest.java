/*
 * Checks that an ad-removal purchase the billing client already holds is picked up when the app
 * starts: ads are turned off and the purchase token is saved in preferences.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.torvivan.tamilgoodhabits.purchase.AdStartupHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class PurchaseRestoreTest {

    /**
     * The purchase is registered before any test runs, so it is already there when the test's
     * application starts. Idling the looper in the test then lets the startup query finish.
     */
    @BeforeClass
    public static void boughtEarlier() {
        BillingClient.addPurchase(new Purchase("com.noads.englishkids", "earlier-token", Purchase.PurchaseState.PURCHASED));
    }

    @Test
    public void aRemovalBoughtEarlierIsRestoredAtStart() {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(AdStartupHelper.isAdRemoved());
        assertEquals("earlier-token", RuntimeEnvironment.getApplication()
                .getSharedPreferences("inAppPurchasesHandler", Context.MODE_PRIVATE).getString("skuToken", null));
    }
}
