/*
 * Sends analytics events to Firebase Analytics and mirrors each one to AdsLogger. One
 * FirebaseAnalytics instance is shared across calls and created lazily. It is built either from a
 * context passed in by the caller or from the current activity or the app context. Every event
 * name gets an "en_" prefix and carries a single string parameter.
 */
package com.torvivan.tamilgoodhabits.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.ads.lifecycle.ActivityTracker;
import com.torvivan.tamilgoodhabits.utils.content_provider.ContextInitializer;

public class AdEventTracker {

    // Lazily created FirebaseAnalytics instance
    private static volatile FirebaseAnalytics analyticsInstance;

    /**
     * Builds the one-parameter bundle sent with every event; the key and value are passed through
     * unchanged.
     */
    private static Bundle createBundle(String paramName, String paramValue) {
        Bundle bundle = new Bundle();
        bundle.putString(paramName, paramValue);
        return bundle;
    }

    /**
     * Prefers the current activity, then falls back to the app context. If neither is available it
     * returns null and leaves the field unset, so the next call tries again.
     */
    private static FirebaseAnalytics getAnalytics() {
        if (analyticsInstance == null) {
            // Initialize Firebase Analytics
            Context context = null;
            if (ActivityTracker.getCurrentActivity() != null) {
                context = ActivityTracker.getCurrentActivity();
            } else if (ContextInitializer.getAppContext() != null) {
                context = ContextInitializer.getAppContext();
            }
            if (context != null) {
                analyticsInstance = FirebaseAnalytics.getInstance(context);
            }
        }
        return analyticsInstance;
    }

    /**
     * The given context is used only when no instance exists yet. Once one has been created by
     * either method, that instance is reused and the argument is ignored.
     */
    public static void logEventWithContext(Context context, String eventId, String paramName, String paramValue) {
        AdsLogger.runDirectly(() -> {
            if (analyticsInstance == null) {
                analyticsInstance = FirebaseAnalytics.getInstance(context);
            }
            // The eventId "purchase" is sent as "en_purchase".
            analyticsInstance.logEvent("en_" + eventId, createBundle(paramName, paramValue));
        });
        // The log line uses the raw eventId, without the "en_" prefix.
        AdsLogger.log("FirebaseAnalytics: Event = " + eventId + ", Parameter = " + paramName + ", Value = " + paramValue);
    }

    /**
     * When no context can be found yet, the event is dropped and only the log line below is
     * written.
     */
    public static void logEvent(String eventId, String paramName, String paramValue) {
        AdsLogger.runDirectly(() -> {
            FirebaseAnalytics analytics = getAnalytics();
            if (analytics != null) {
                analytics.logEvent("en_" + eventId, createBundle(paramName, paramValue));
            }
        });
        AdsLogger.log("FirebaseAnalytics: Event = " + eventId + ", Parameter = " + paramName + ", Value = " + paramValue);
    }
}
