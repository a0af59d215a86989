/*
 * Stand-in for the InMobi ads SDK's full-screen ad activity (see com.inmobi.sdk.InMobiSdk): the
 * web view that shows the ad, which BackTouchListener steps back through.
 */
package com.inmobi.ads.rendering;

import android.app.Activity;
import android.webkit.WebView;

public class InMobiAdActivity extends Activity {

    WebView webView;

    /**
     * Called by BackTouchListener before it finishes the activity: stops the ad's page loading.
     */
    static void access$1300(InMobiAdActivity activity) {
        activity.webView.stopLoading();
    }
}
