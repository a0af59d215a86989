package com.torvivan.tamilgoodhabits.ads.network;

/**
 * Static, so all networks share one close action at a time.
 */
public class AdCallbacks {
    /**
     * Set by InterstitialAds before an interstitial is shown; the ad managers run it when the ad
     * closes.
     */
    public static Runnable onCloseAction;
}
