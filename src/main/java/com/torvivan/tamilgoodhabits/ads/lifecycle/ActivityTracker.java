/*
 * Once register has been called with the Application, lifecycle callbacks hold a weak reference to
 * the resumed activity. The reference is swapped on each resume and cleared on pause only when it
 * still points to the pausing activity. Only the resume, pause and destroy callbacks act; the
 * other four are empty.
 */
package com.torvivan.tamilgoodhabits.ads.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.torvivan.tamilgoodhabits.helpers.ads.loaders.BannerAds;

import java.lang.ref.WeakReference;

/**
 * Keeps the resumed activity, and loads each screen's banner when it resumes and destroys it with
 * the screen.
 */
public class ActivityTracker {

    /**
     * Weak, so a tracked activity can still be garbage-collected. It starts empty, so
     * getCurrentActivity returns null before the first resume.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    /**
     * May return null, for example between a pause and the next resume.
     */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
                // A banner is requested on every resume, so coming back to a screen loads a fresh
                // one.
                BannerAds.loadBanner(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Clears only when the pausing activity is the one held, so a reference to a
                // screen that resumed later is kept.
                if (currentActivity.get() == activity) {
                    currentActivity = new WeakReference<>(null);
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removes the screen's banners as it is destroyed.
                BannerAds.destroyBanners(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }
}
