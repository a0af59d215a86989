package com.torvivan.tamilgoodhabits.app;

import android.app.Application;

import com.google.firebase.messaging.FirebaseMessaging;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.ads.lifecycle.ActivityTracker;

public class BaseApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.f().w("TamilGoodHabbits");
        ActivityTracker.register(this);
        // The token lookup is wrapped in doNothing, so it never runs and the token is never
        // logged.
        AdsLogger.doNothing(() -> FirebaseMessaging.f().h().b(task -> {
            String token = task.m();
            AdsLogger.log("FirebaseMessaging Token: " + token);
        }));
    }
}
