/*
 * Stand-in for the AppLovin MAX SDK's interstitial (see com.applovin.sdk.AppLovinSdk): a load
 * readies it, and a shown ad reports on the main looper that it was hidden.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {

    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        String error = AppLovinSdk.loadError();
        mainHandler.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, () -> error);
            } else {
                ready = true;
                listener.onAdLoaded(new MaxAd() {
                });
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        // Only onAdHidden is sent. MAX calls onAdDisplayed before it.
        mainHandler.post(() -> listener.onAdHidden(new MaxAd() {
        }));
    }
}
