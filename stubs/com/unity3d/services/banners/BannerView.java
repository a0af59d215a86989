/*
 * Stand-in for the Unity Ads SDK's banner (see com.unity3d.ads.UnityAds): a load fills the view
 * with a plain placeholder ad and tells the listener on the main looper.
 */
package com.unity3d.services.banners;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.ads.UnityAds;

public class BannerView extends FrameLayout {

    private IListener listener;

    /**
     * placementId is ignored; Unity Ads loads ads for that placement.
     */
    public BannerView(Activity activity, String placementId, UnityBannerSize size) {
        super(activity);
        float density = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.getWidth() * density));
        setMinimumHeight((int) (size.getHeight() * density));
    }

    public void setListener(IListener listener) {
        this.listener = listener;
    }

    /**
     * No request is sent: it shows a local placeholder or fails with loadError's message from call
     * time.
     */
    public void load() {
        String error = UnityAds.loadError();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (error != null) {
                listener.onBannerFailedToLoad(this, new BannerErrorInfo(error));
                return;
            }
            TextView ad = new TextView(getContext());
            ad.setText("Unity ad");
            ad.setGravity(Gravity.CENTER);
            ad.setTextColor(Color.WHITE);
            ad.setBackgroundColor(Color.rgb(55, 71, 79));
            removeAllViews();
            addView(ad, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            listener.onBannerLoaded(this);
        });
    }

    public void destroy() {
        removeAllViews();
    }

    public interface IListener {
        void onBannerLoaded(BannerView bannerView);

        void onBannerFailedToLoad(BannerView bannerView, BannerErrorInfo errorInfo);
    }
}
