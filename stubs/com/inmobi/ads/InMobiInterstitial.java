/*
 * Stand-in for the InMobi ads SDK's interstitial (see com.inmobi.sdk.InMobiSdk): a load readies
 * it, and a shown ad reports on the main looper that it closed.
 */
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.inmobi.sdk.InMobiSdk;

public class InMobiInterstitial {

    private final InterstitialAdEventListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void load() {
        String error = InMobiSdk.loadError();
        mainHandler.post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(error));
            } else {
                ready = true;
                listener.onAdLoadSucceeded(this, new AdMetaInfo());
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows nothing and only posts onAdDismissed; InMobi opens a full-screen ad first.
     */
    public void show() {
        ready = false;
        mainHandler.post(() -> listener.onAdDismissed(this));
    }
}
