/*
 * Opens a Gamezop web page, preferring a Chrome Custom Tab and falling back to a plain browser
 * intent. bindCustomTabsService should run first: it replaces the default URL with a remote config
 * value and stores a prewarmed session that openGamezop reuses when present. The Chrome check and
 * the fallback both use the activity held by ActivityTracker rather than the caller's context.
 * Each launch path that succeeds logs a "gamezop" analytics event.
 */
package com.torvivan.tamilgoodhabits.helpers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;

import androidx.browser.customtabs.CustomTabColorSchemeParams;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.torvivan.tamilgoodhabits.ads.lifecycle.ActivityTracker;
import com.torvivan.tamilgoodhabits.analytics.AdEventTracker;

public class GamezopLauncher {
    /**
     * Set when the Custom Tabs service connects and cleared on disconnect; while null, openGamezop
     * builds an intent without a session.
     */
    private static CustomTabsSession customTabsSession;
    /**
     * Volatile because the remote config value can be written on a different thread from the one
     * launching; buildUri reads it fresh on each call.
     */
    private static volatile String gamezopUrl = "https://partner.gamezop.example";
    /**
     * Raised 500 ms after a Custom Tab launch and lowered when the launch throws.
     */
    public static boolean customTabOpened = false;

    private static Uri buildUri() {
        return Uri.parse(gamezopUrl);
    }

    private static boolean isChromeInstalled() {
        // Needs ActivityTracker to hold a current activity; the lookup only serves to see whether
        // the package is installed.
        Context context = ActivityTracker.getCurrentActivity();
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo("com.android.chrome", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void openBrowserFallback() {
        // runSafely logs a failure such as no activity able to view the URL instead of throwing,
        // and the analytics event after it is then skipped.
        AdsLogger.runSafely(() -> {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(buildUri());
            Context activity = ActivityTracker.getCurrentActivity();
            activity.startActivity(webIntent);
            AdEventTracker.logEvent(
                    "gamezop",
                    "action",
                    "Gamezop"
            );
        });
    }

    public static void openGamezop(Context context) {
        if (isChromeInstalled()) {
            try {
                CustomTabsIntent.Builder builder = (customTabsSession != null) ?
                        new CustomTabsIntent.Builder(customTabsSession) :
                        new CustomTabsIntent.Builder();
                CustomTabColorSchemeParams params = new CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(Color.parseColor("#2A2A72"))
                        .setNavigationBarColor(Color.parseColor("#2A2A72"))
                        .build();
                builder.setDefaultColorSchemeParams(params);
                builder.setColorScheme(CustomTabsIntent.COLOR_SCHEME_LIGHT);
                CustomTabsIntent customTabsIntent = builder.build();
                customTabsIntent.launchUrl(context, buildUri());
                // new Handler() binds to the calling thread's looper, so this must be called on a
                // thread that has one, such as the main thread.
                new Handler().postDelayed(() -> customTabOpened = true, 500);
                AdEventTracker.logEvent(
                        "gamezop",
                        "action",
                        "Gamezop"
                );
            } catch (Exception e) {
                // Any failure while building or launching the tab drops to the browser intent.
                customTabOpened = false;
                openBrowserFallback();
            }
        } else {
            openBrowserFallback();
        }
    }

    public static void bindCustomTabsService(Context context) {
        String url = FirebaseRemoteConfig.getInstance().getString("gamezop_url_TamilGoodHabbits");
        // An empty remote value keeps the current URL.
        if (!url.isEmpty()) {
            gamezopUrl = url;
        }

        CustomTabsClient.bindCustomTabsService(context, context.getPackageName(), new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                // Warms the browser, then opens a session and hints the URL so the later launch
                // can load sooner; if newSession returns null, no hint is sent and launches go
                // without a session.
                client.warmup(0);
                customTabsSession = client.newSession(null);
                if (customTabsSession != null) {
                    customTabsSession.mayLaunchUrl(buildUri(), null, null);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
                customTabsSession = null;
            }
        });
    }
}
