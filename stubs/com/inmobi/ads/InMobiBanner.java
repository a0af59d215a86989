/*
 * Stand-in for the InMobi ads SDK's banner (see com.inmobi.sdk.InMobiSdk): a load fills the view
 * with a plain placeholder ad and tells the listener on the main looper; a tap on the ad is its
 * click.
 */
package com.inmobi.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;
import com.inmobi.sdk.InMobiSdk;

import java.util.HashMap;

public class InMobiBanner extends FrameLayout {

    private BannerAdEventListener listener;

    /**
     * placementId is ignored, unlike InMobi, which loads ads for that placement.
     */
    public InMobiBanner(Context context, long placementId) {
        super(context);
    }

    public void setBannerSize(int widthDp, int heightDp) {
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (widthDp * density));
        setMinimumHeight((int) (heightDp * density));
    }

    public void setListener(BannerAdEventListener listener) {
        this.listener = listener;
    }

    /**
     * No network request is made: a local placeholder is shown, or the failure loadError gives at
     * call time.
     */
    public void load() {
        String error = InMobiSdk.loadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onAdLoadFailed(this, new InMobiAdRequestStatus(error));
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("InMobi ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(0, 105, 92));
            ad.setOnClickListener(view -> listener.onAdClicked(this, new HashMap<>()));
            removeAllViews();
            addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        });
    }

    public void destroy() {
        removeAllViews();
    }
}
