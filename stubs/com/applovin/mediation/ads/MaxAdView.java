/*
 * Stand-in for the AppLovin MAX SDK's banner (see com.applovin.sdk.AppLovinSdk): a load fills the
 * view with a plain placeholder ad and tells the listener on the main looper.
 */
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {

    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * A load delivers one placeholder and nothing refreshes it, unlike a MAX banner, which by
     * default reloads itself on a timer.
     */
    public void loadAd() {
        String error = AppLovinSdk.loadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(adUnitId, () -> error);
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("AppLovin ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(40, 53, 147));
            removeAllViews();
            addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listener.onAdLoaded(new MaxAd() {
            });
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
