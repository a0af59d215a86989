/*
 * Exercises the splash screen: the storage permission check in front of the grid, the promoted
 * apps list read from a database or from a cache valid for a week, the choice between a games card
 * and that list, and how the games link is opened. The database is filled once with two apps.
 * Before each test the remote flags are cleared and the splash's static permission flag is reset
 * through reflection, so a grant from an earlier test does not carry over. Permission request
 * intents are skipped wherever a test needs the next real screen.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(AppRunner.class)
public class SplashTest {

    /**
     * Two promoted apps under the app's key, expected back in key order: Letters, then Numbers.
     */
    private static final String APPS = "{\"TamilGoodhabbitsForkids\": {"
            + "\"0\": {\"title\": \"Letters\", \"image\": \"http://localhost/a.png\", \"url\": \"http://localhost/a\"},"
            + "\"1\": {\"title\": \"Numbers\", \"image\": \"http://localhost/b.png\", \"url\": \"http://localhost/b\"}}}";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The cache the splash reads and writes: other_apps holds the JSON list and saved_time the
     * save time in milliseconds.
     */
    private final SharedPreferences cache = app.getSharedPreferences("other_apps_data", Context.MODE_PRIVATE);

    @BeforeClass
    public static void data() {
        TestData.database(APPS);
    }

    @Before
    public void listMode() {
        TestData.remoteConfig();
        ReflectionHelpers.setStaticField(Splash.class, "storagePermissionGranted", false);
    }

    private Splash start() {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * Collects the labels of the list's attached children, so only rows that were bound and laid
     * out are counted.
     */
    private static List<String> titles(Splash splash) {
        RecyclerView list = splash.findViewById(R.id.crossPromoRecyclerView);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textView)).getText().toString());
        }
        return titles;
    }

    /** The next screen started, past the permission requests. */
    private Intent opened() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Permission prompts are started as activities too, so they are skipped to reach the
        // screen actually opened.
        while (intent != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return intent;
    }

    @Test
    public void play_opensTheGrid_whenStorageIsGranted() {
        // With the permission granted beforehand, no request is made and play goes straight to the
        // grid, finishing the splash.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Splash splash = start();
        assertNull(shadowOf(splash).getLastRequestedPermission());
        splash.findViewById(R.id.ply).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutStorage_playAndTheTitleAskAgain_untilItIsGranted() {
        Splash splash = start();
        ShadowActivity.PermissionsRequest first = shadowOf(splash).getLastRequestedPermission();
        // The request code is kept so the result below can be fed back with the same code.
        assertEquals(909, first.requestCode);
        // Without the grant, both play and the title view ask again and start nothing else.
        splash.findViewById(R.id.ply).performClick();
        splash.findViewById(R.id.newView).performClick();
        assertNull(opened());
        assertNotSame(first, shadowOf(splash).getLastRequestedPermission());

        // Feeding back a granted result is what lets the title open the grid.
        splash.onRequestPermissionsResult(909, first.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        splash.findViewById(R.id.newView).performClick();
        assertEquals(MainActivity.class.getName(), opened().getComponent().getClassName());
    }

    @Test
    public void promotedApps_areFetchedWhenNothingIsCached_andStoredWithTheirTime() {
        // Nothing is cached, so the list comes from the database. Afterwards the cache holds that
        // list and a save time from within the last minute.
        assertEquals(Arrays.asList("Letters", "Numbers"), titles(start()));
        assertTrue(cache.getString("other_apps", "").contains("\"url\":\"http://localhost/b\""));
        assertTrue(System.currentTimeMillis() - cache.getLong("saved_time", 0) < TimeUnit.MINUTES.toMillis(1));
    }

    @Test
    public void aCacheUnderAWeekOldIsShownWithoutFetching_anOlderOneIsFetchedAgain() {
        long now = System.currentTimeMillis();
        // Six days old is inside a week, so the single cached app is shown. At seven days the
        // cache is fetched again and the database's two apps replace it.
        cache.edit().putString("other_apps", "[{\"title\":\"Cached\",\"image\":\"http://localhost/c.png\",\"url\":\"http://localhost/c\"}]")
                .putLong("saved_time", now - TimeUnit.DAYS.toMillis(6)).commit();
        assertEquals(Arrays.asList("Cached"), titles(start()));

        cache.edit().putLong("saved_time", now - TimeUnit.DAYS.toMillis(7)).commit();
        assertEquals(Arrays.asList("Letters", "Numbers"), titles(start()));
    }

    @Test
    public void aDatabaseErrorIsLogged_andShowsNoApps() {
        // The load fails on null database content. The finally block restores the data so later
        // tests in the class still find it.
        TestData.database(null);
        try {
            assertTrue(titles(start()).isEmpty());
            assertTrue(ShadowLog.getLogsForTag("KidsApp").stream().anyMatch(log -> log.msg.startsWith("Failed to load Data.")));
        } finally {
            TestData.database(APPS);
        }
    }

    @Test
    public void tappingAPromotedAppOpensItsUrl() {
        RecyclerView list = start().findViewById(R.id.crossPromoRecyclerView);
        // Child 1 is Numbers, so its url must open as a view intent with the new-task flag.
        list.getChildAt(1).performClick();
        Intent opened = opened();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/b", opened.getDataString());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void withCardsOn_splashShowsEitherTheGamesCardOrTheList() {
        TestData.remoteConfig("show_gamezop_cards_TamilGoodHabbits");
        boolean sawCard = false;
        boolean sawList = false;
        // Whether the card or the list shows varies between starts, so up to 40 starts are tried
        // until both have appeared. Each time exactly one of them must be visible, with the
        // heading that matches it.
        for (int i = 0; i < 40 && !(sawCard && sawList); i++) {
            Splash splash = start();
            boolean card = splash.findViewById(R.id.gamezopCardView).getVisibility() == View.VISIBLE;
            assertTrue(card != (splash.findViewById(R.id.crossPromoRecyclerView).getVisibility() == View.VISIBLE));
            assertEquals(card ? "Play Games" : "More Apps", ((TextView) splash.findViewById(R.id.textPlaceholder)).getText());
            sawCard |= card;
            sawList |= !card;
        }
        assertTrue(sawCard && sawList);
    }

    @Test
    public void theGamesCard_opensTheGamesUrl_inACustomTabWithChrome_elseInTheBrowser() {
        // With an empty url flag, the default games address opens in a plain intent. Once a url is
        // set and Chrome is installed, that url opens in a custom tab, which the session extra
        // marks.
        TestData.remoteConfig("show_gamezop_cards_TamilGoodHabbits", "gamezop_url_TamilGoodHabbits=");
        Intent opened = tapGamesCard();
        assertEquals("https://partner.gamezop.example", opened.getDataString());
        assertFalse(opened.hasExtra(CustomTabsIntent.EXTRA_SESSION));

        TestData.remoteConfig("show_gamezop_cards_TamilGoodHabbits", "gamezop_url_TamilGoodHabbits=http://localhost/games");
        PackageInfo chrome = new PackageInfo();
        chrome.packageName = "com.android.chrome";
        shadowOf(app.getPackageManager()).installPackage(chrome);
        opened = tapGamesCard();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://localhost/games", opened.getDataString());
        assertTrue(opened.hasExtra(CustomTabsIntent.EXTRA_SESSION));
    }

    /**
     * Restarts the splash until the games card shows, up to 40 times, then taps it and returns the
     * next intent that is not a permission request. Fails if the card never appears.
     */
    private Intent tapGamesCard() {
        for (int i = 0; i < 40; i++) {
            Splash splash = start();
            View card = splash.findViewById(R.id.gamezopCardView);
            if (card.getVisibility() == View.VISIBLE) {
                card.performClick();
                return opened();
            }
        }
        throw new AssertionError("the games card never showed");
    }
}
