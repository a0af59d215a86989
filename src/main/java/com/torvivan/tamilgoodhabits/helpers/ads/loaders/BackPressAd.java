/*
 * Builds the exit dialog shown on back press. It holds a card that promotes either Gamezop or a
 * randomly picked stored app, plus an InMobi banner loaded into the layout's banner holder.
 * setupViews rebuilds all dialog content (new layout, new builder, refreshed card, new banner
 * request) and runs at construction, after Cancel, after a card click and after a banner click.
 * Callers get an instance from create and later call showExitDialog, which creates a dialog from
 * the current builder each time. Banner attempts are capped by retryCount, which each rebuild
 * after a click resets.
 */
package com.torvivan.tamilgoodhabits.helpers.ads.loaders;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.google.android.material.card.MaterialCardView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiBanner;
import com.torvivan.tamilgoodhabits.Model.OtherApps;
import com.torvivan.tamilgoodhabits.R;
import com.torvivan.tamilgoodhabits.helpers.AdsLogger;
import com.torvivan.tamilgoodhabits.helpers.GamezopLauncher;
import com.torvivan.tamilgoodhabits.ads.inmobi.InMobiManager;
import com.torvivan.tamilgoodhabits.analytics.AdEventTracker;
import com.torvivan.tamilgoodhabits.purchase.AdStartupHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class BackPressAd {
    private final Activity activity;
    /**
     * Counts banner load attempts; loadBannerAd stops at five, and the Cancel, card and banner
     * clicks reset it before rebuilding.
     */
    private int retryCount = 0;
    private AlertDialog.Builder dialogBuilder = null;
    /**
     * Holds the last dialog created by showExitDialog and stays null until the first show, so
     * clicks before then skip the dismiss.
     */
    private AlertDialog exitDialog = null;
    private View rootView;
    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    private SharedPreferences appsPrefs;
    private SharedPreferences codePrefs;
    /**
     * The app the card currently promotes; null makes a card click open Gamezop.
     */
    private OtherApps crossPromoApp;
    private MaterialCardView adCard;
    private TextView titleView;
    private ImageView bannerImage;
    Gson gson = new Gson();

    private BackPressAd(Activity activity) {
        this.activity = activity;
        setupViews(activity);
    }

    private void setCardClickListener() {
        adCard.setOnClickListener(this::onCardClicked);
    }

    private void advanceCode() {
        final String KEY = "previousCode";
        int code = codePrefs.getInt(KEY, 0);
        // Starting from the default 0, the value toggles 0, 1, 0, 1 across calls.
        int newCode = (code == 1) ? 0 : code + 1;
        codePrefs.edit().putInt(KEY, newCode).apply();
    }

    private void refreshContent() {
        int code = codePrefs.getInt("previousCode", 0);
        boolean shouldShowGamezop = remoteConfig.getBoolean("show_gamezop_cards_TamilGoodHabbits");
        if (shouldShowGamezop) {
            // With Gamezop cards on, code 0 shows the Gamezop image and moves to 1, and code 1
            // shows a stored app and moves back to 0, so the two alternate across rebuilds. With
            // no stored apps, the code stays at 1 and the card keeps its layout defaults.
            if (code == 0) {
                bannerImage.setImageResource(R.drawable.gamezop_banner);
                titleView.setVisibility(View.GONE);
                advanceCode();
            } else {
                showOtherApp(true);
            }
        } else {
            showOtherApp(false);
        }
    }

    private void showOtherApp(boolean adjustCode) {
        // No stored list, or an empty one, leaves the card as it was and crossPromoApp stays null,
        // so a click opens Gamezop.
        if (appsPrefs.getString("other_apps", "").isEmpty()) return;
        // TypeToken carries the generic list type so Gson builds OtherApps items for the list.
        Type listType = new TypeToken<ArrayList<OtherApps>>() {
        }.getType();
        List<OtherApps> otherApps = gson.fromJson(
                appsPrefs.getString("other_apps", ""),
                listType
        );
        if (otherApps.isEmpty()) return;
        // Picks uniformly; with three stored apps the index is 0, 1 or 2.
        int randomIndex = new Random().nextInt(otherApps.size());
        crossPromoApp = otherApps.get(randomIndex);
        titleView.setText(crossPromoApp.getTitle());
        titleView.setVisibility(View.VISIBLE);
        Glide
                .with(bannerImage)
                .load(crossPromoApp.getImage())
                .centerCrop()
                .into(bannerImage);
        // Only the Gamezop branch passes true, so the alternation advances only when an app was
        // actually shown.
        if (adjustCode) {
            advanceCode();
        }
    }

    private Activity getActivity() {
        return activity;
    }

    private InMobiBanner createBanner(ViewGroup container) {
        String PROPERTY_ID = "0000000000000";
        int BANNER_HEIGHT_DP = 250;
        InMobiBanner inMobiBanner = new InMobiBanner(
                container.getContext(),
                Long.parseLong(PROPERTY_ID)
        );
        int MREC_WIDTH = 320;
        // Requests a 320 by 250 medium rectangle; createBannerLayoutParams lays the view out full
        // width and 250 dp tall.
        inMobiBanner.setBannerSize(MREC_WIDTH, BANNER_HEIGHT_DP);
        inMobiBanner.setListener(new com.inmobi.ads.listeners.BannerAdEventListener() {
            @Override
            public void onAdLoadSucceeded(InMobiBanner inMobiBanner, AdMetaInfo adMetaInfo) {
                // Once a banner loads, the promoted app is dropped, so a card click goes to
                // Gamezop.
                if (crossPromoApp != null) {
                    crossPromoApp = null;
                }
                AdsLogger.log("BackPressAdLoader#onAdLoadSucceeded");
                container.removeAllViews();
                // runSafely keeps an exception from adding the view out of the SDK callback.
                AdsLogger.runSafely(() -> showBanner(container, inMobiBanner));
            }

            @Override
            public void onAdLoadFailed(InMobiBanner inMobiBanner, InMobiAdRequestStatus inMobiAdRequestStatus) {
                AdsLogger.log("BackPressAdLoader#onAdLoadFailed: " + inMobiAdRequestStatus.getMessage());
                // Retries after five seconds on the main thread; the retry cap in loadBannerAd
                // ends the loop after five attempts in total.
                new Handler(getActivity().getMainLooper()).postDelayed(this::retryLoad, 5000);
            }

            @Override
            public void onAdClicked(InMobiBanner inMobiBanner, Map<Object, Object> map) {
                // A banner click closes the dialog and rebuilds it, so the next back press gets
                // fresh content.
                if (exitDialog != null) {
                    retryCount = 0;
                    exitDialog.dismiss();
                    setupViews(activity);
                }
            }

            private void retryLoad() {
                loadBannerAd();
            }

            private void showBanner(ViewGroup container, InMobiBanner inMobiBanner) {
                container.addView(inMobiBanner, createBannerLayoutParams(container.getContext()));
                // Puts the current rootView on the builder again before the next dialog is created
                // from it.
                dialogBuilder.setView(rootView);
                AdEventTracker.logEvent(
                        "backpress_banner_shown",
                        "network_name",
                        "InMobi (MainActivity#BackPress)"
                );
            }
        });
        return inMobiBanner;
    }

    private static int getBannerHeightPx(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        int BANNER_HEIGHT_DP = 250;
        // Converts dp to pixels with rounding: at density 2.75, 250 × 2.75 + 0.5 = 688.0, giving
        // 688 px; at density 1.5 it is 375.5, truncated to 375.
        return (int) (BANNER_HEIGHT_DP * density + 0.5f);
    }

    private RelativeLayout.LayoutParams createBannerLayoutParams(Context context) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                getBannerHeightPx(context)
        );
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return params;
    }

    public static BackPressAd create(Activity activity) {
        AdsLogger.log("BackPressAdLoader#init");
        return new BackPressAd(activity);
    }

    private void setupViews(Activity activity) {
        // Clears the previous promotion before refreshContent picks a new one.
        if (crossPromoApp != null) {
            crossPromoApp = null;
        }
        String title = "Exit App";
        String message = "Are you sure to Exit the App?";
        String exitText = "Exit";
        String cancelText = "Cancel";
        // Each call inflates a new layout, so the view fields always belong to the latest builder.
        rootView = View.inflate(activity, R.layout.backpress_ad, null);
        adCard = rootView.findViewById(R.id.cardView);
        titleView = rootView.findViewById(R.id.title);
        bannerImage = rootView.findViewById(R.id.image_banner);
        appsPrefs = activity.getSharedPreferences("other_apps_data", Context.MODE_PRIVATE);
        // getPreferences is private to this activity, so the Gamezop/app alternation is tracked
        // separately for each activity.
        codePrefs = activity.getPreferences(Context.MODE_PRIVATE);
        int ICON = R.mipmap.ic_launcher;
        dialogBuilder = new AlertDialog.Builder(getActivity())
                .setIcon(ICON)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(exitText, (dialog, which) -> onExitConfirmed(activity, dialog, which))
                .setNegativeButton(cancelText, (dialog, which) -> onExitCancelled(activity, dialog, which));
        dialogBuilder.setView(rootView);
        refreshContent();
        setCardClickListener();
        loadBannerAd();
    }

    private void onExitConfirmed(Activity activity, DialogInterface dialog, int which) {
        // Destroys the banner in the current layout before finishAffinity finishes this activity
        // and those below it in the task.
        AdsLogger.destroyBanner(rootView);
        activity.finishAffinity();
    }

    private void onExitCancelled(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        // Rebuilds for the next back press with a fresh budget of five banner attempts.
        retryCount = 0;
        setupViews(activity);
    }

    private void onCardClicked(View v) {
        if (exitDialog != null) {
            retryCount = 0;
            exitDialog.dismiss();
        }
        if (crossPromoApp == null) {
            GamezopLauncher.openGamezop(getActivity());
        } else {
            String url = crossPromoApp.getUrl();
            String appName = crossPromoApp.getTitle();
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(browserIntent);
            AdEventTracker.logEvent(
                    "cross_promotion",
                    "app_name",
                    appName
            );
        }
        // Rebuilds after every click, so the next dialog has new content.
        setupViews(getActivity());
    }

    private synchronized void loadBannerAd() {
        // Returns without counting an attempt, so a later call can still make all five.
        if (!InMobiManager.isInitialized()) {
            AdsLogger.log("BackPressAdLoader, InMobi SDK not yet initialised.");
            return;
        }
        if (retryCount >= 5) {
            AdsLogger.log("BackPressAdLoader, Max Retries threshold reached...");
            return;
        }
        // When ads are removed, no banner is requested and retryCount is left unchanged.
        if (!AdStartupHelper.isAdRemoved()) {
            retryCount++;
            createBanner(rootView.findViewById(R.id.banner_holder)).load();
            AdsLogger.log("BackPressAdLoader#loadAd");
        }
    }

    public synchronized void showExitDialog() {
        // A new dialog is created from the current builder on each call. Its buttons exist only
        // after show, so setAllCaps must come after it.
        exitDialog = dialogBuilder.create();
        exitDialog.show();
        exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setAllCaps(false);
        exitDialog.getButton(DialogInterface.BUTTON_POSITIVE).setAllCaps(false);
    }
}
