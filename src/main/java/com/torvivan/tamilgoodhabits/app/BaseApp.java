/*
 * Starts app-wide services when the process is created: it subscribes to a push topic, registers
 * activity tracking, initialises the ad-removal helper and builds AdsSetup, which starts the
 * remote config fetch that later initialises the ad networks.
 */
package com.torvivan.tamilgoodhabits.app;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.ads.lifecycle.ActivityTracker;
import com.torvivan.tamilgoodhabits.helpers.ads.AdsSetup;
import com.torvivan.tamilgoodhabits.purchase.AdStartupHelper;

public class BaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().subscribeToTopic("TamilGoodHabbits");
        ActivityTracker.register(this);
        AdStartupHelper.initialize(this);
        new AdsSetup(this);
        // The token lookup is handed to doNothing, so it is never started and no token is logged.
        AdsLogger.doNothing(() -> FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            String token = task.getResult();
            AdsLogger.log("FirebaseMessaging Token: " + token);
        }));
    }
}
