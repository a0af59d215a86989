/*
 * Serves as the launch screen. It binds the custom-tabs service, forwards a broadcast when opened
 * from the app's notification topic, and asks for storage permission. A blinking button leads on
 * to MainActivity. Remote config and a coin flip choose between a game card and a cross-promotion
 * grid. The grid is filled from a SharedPreferences JSON cache under a week old, or else from the
 * Realtime Database, which also refreshes the cache. Both entry views open MainActivity only once
 * storagePermissionGranted is true.
 */
package com.torvivan.tamilgoodhabits;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvivan.tamilgoodhabits.Model.OtherApps;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.helpers.GamezopLauncher;
import com.torvivan.tamilgoodhabits.utils.push_service.FirebaseBroadcastReceiver;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class Splash extends AppCompatActivity {

    /**
     * Static, so a grant lasts beyond this activity instance for the life of the process; it is
     * written by requestStoragePermission and onRequestPermissionsResult and read by both entry
     * clicks.
     */
    private static boolean storagePermissionGranted;

    /**
     * Replaced by the parsed cache, or cleared and refilled on each database update.
     */
    private List<OtherApps> otherApps = new ArrayList<>();
    private SharedPreferences prefs;

    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView( R.layout.activity_splash );

        GamezopLauncher.bindCustomTabsService(this);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A launch from a notification on the app's topic carries a "from" extra naming that
            // topic; only then is the receiver sent an explicit broadcast.
            if (bundle.containsKey("from") && bundle.get("from").equals("/topics/TamilGoodHabbits")) {
                sendBroadcast(new Intent(this, FirebaseBroadcastReceiver.class));
            }
        }

        // Asked at start; if it is still denied, tapping either entry view asks again instead of
        // navigating.
        requestStoragePermission();

        ActionBar ab = getSupportActionBar();
        ab.hide();

        prefs = getSharedPreferences("other_apps_data", MODE_PRIVATE);


        Button btn = (Button) findViewById( R.id.ply );
        View newView = findViewById( R.id.newView );
        TextView txt = (TextView) findViewById( R.id.textPlaceholder );

        newView.setOnClickListener( this::onNewViewClick );

        // Opacity goes from 1 to 0 over 1000 ms and back in reverse, so one full blink takes 2
        // seconds and repeats forever.
        final Animation startAnimation = new AlphaAnimation( 1.0f, 0.0f );
        startAnimation.setDuration( 1000 ); //You can manage the blinking time with this parameter
        startAnimation.setInterpolator( new LinearInterpolator() );
        startAnimation.setRepeatCount( Animation.INFINITE );
        startAnimation.setRepeatMode( Animation.REVERSE );
        btn.startAnimation( startAnimation );
        btn.setOnClickListener( this::onPlayClick );

        RecyclerView crossPromoRecyclerView = (RecyclerView) findViewById( R.id.crossPromoRecyclerView );
        crossPromoRecyclerView.setVisibility(View.GONE);
        crossPromoRecyclerView.setLayoutManager( new GridLayoutManager( this, 4 ) );
        crossPromoRecyclerView.setHasFixedSize( true );
        crossPromoRecyclerView.setItemViewCacheSize( 20 );
        crossPromoRecyclerView.setDrawingCacheEnabled( true );
        crossPromoRecyclerView.setDrawingCacheQuality( View.DRAWING_CACHE_QUALITY_HIGH );


        // With the flag on, a coin flip shows the game card or the cross-promotion grid, each on
        // about half of launches; with the flag off the grid is always loaded.
        if (remoteConfig.getBoolean( "show_gamezop_cards_TamilGoodHabbits" )) {
            if (new Random().nextBoolean()) {
                txt.setText("Play Games");
                crossPromoRecyclerView.setVisibility(View.GONE);

                findViewById( R.id.gamezopCardView ).setOnClickListener( this::onGamezopClick );
            } else {
                loadOtherApps( crossPromoRecyclerView );
            }
        } else {
            loadOtherApps( crossPromoRecyclerView );
        }

    }

    private void loadOtherApps(RecyclerView crossPromoRecyclerView) {
        Gson gson = new Gson();

        long savedTime = prefs.getLong("saved_time", 0);
        // With no saved time the default 0 makes the difference the whole current epoch time,
        // which forces a fetch.
        long timeDiff = new Date().getTime() - savedTime;
        // The cached list is refreshed once it is a week old
        boolean fetch = timeDiff >= TimeUnit.DAYS.toMillis(7);

        crossPromoRecyclerView.setVisibility(View.VISIBLE);
        findViewById(R.id.gamezopCardView).setVisibility(View.GONE);

        // The cache is used only when it is non-empty and under seven days old: saved 3 days ago
        // it is parsed; saved 8 days ago, or never saved, the database is read.
        if (!prefs.getString("other_apps", "").isEmpty() && !fetch) {
            // The TypeToken keeps the element type, so Gson builds OtherApps objects instead of
            // generic maps.
            otherApps = gson.fromJson(prefs.getString("other_apps", ""), new TypeToken<ArrayList<OtherApps>>() {
            }.getType());

            OtherAppsAdapter adapter = new OtherAppsAdapter(getApplicationContext(), otherApps);
            crossPromoRecyclerView.setAdapter(adapter);
        } else {
            // The listener stays registered, so every later change to this node rewrites the cache
            // and replaces the adapter again.
            FirebaseDatabase.getInstance()
                    .getReference("/TamilGoodhabbitsForkids").addValueEventListener(new ValueEventListener() {
                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // On failure the error is only logged, and the grid stays visible without an
                    // adapter.
                    AdsLogger.log("Failed to load Data." + databaseError.getMessage());
                }

                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Each change notification carries the whole node, so the list is rebuilt.
                    otherApps.clear();
                    for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                        otherApps.add(dataSnapshot1.getValue(OtherApps.class));
                    }

                    String json = gson.toJson(otherApps);
                    // Saving the time together with the JSON restarts the seven-day window.
                    prefs.edit().putLong("saved_time", System.currentTimeMillis()).putString("other_apps", json).apply();

                    OtherAppsAdapter adapter = new OtherAppsAdapter(getApplicationContext(), otherApps);
                    crossPromoRecyclerView.setAdapter(adapter);

                }
            });
        }
    }

    private void onNewViewClick(View view) {
        // Finishing after the start keeps this screen out of the back stack; without the grant the
        // permission is requested again.
        if (storagePermissionGranted) {
            startActivity(new Intent(Splash.this, MainActivity.class));
            finish();
        } else {
            requestStoragePermission();
        }
    }

    private void onPlayClick(View view) {
        // Same path as onNewViewClick: MainActivity opens only after the grant, and otherwise the
        // permission is requested again.
        if (storagePermissionGranted) {
            startActivity(new Intent(Splash.this, MainActivity.class));
            finish();
        } else {
            requestStoragePermission();
        }
    }

    private void onGamezopClick(View view) {
        GamezopLauncher.openGamezop(Splash.this);
    }

    @Override
    public void onBackPressed() {
        // Closes this activity and any below it in the task, so back leaves the app from here.
        finishAffinity();
    }

    private void requestStoragePermission() {
        boolean hasPermission;
        hasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;

        if (!hasPermission) {
            // 909 is the request code matched in onRequestPermissionsResult, where the answer
            // arrives asynchronously.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    909);
        } else {
            storagePermissionGranted = true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 909) {
            // An empty result, as when the request is interrupted, counts as denied.
            storagePermissionGranted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
    }
}
