/*
 * Covers the exit dialog the main grid shows on back: its two buttons, a card that alternates
 * between a games banner and a promoted app from stored preferences, and a banner ad loaded with
 * retries. Before each test, the remote flags named for games cards and InMobi banners are set and
 * one promoted app is stored. After each test, any load failure a test set is cleared. Dialogs are
 * fetched as the latest one shown, and load attempts are counted from exact log lines under the
 * KidsApp tag.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.inmobi.ads.InMobiBanner;
import com.inmobi.sdk.InMobiSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(AppRunner.class)
public class ExitDialogTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void flags() {
        TestData.remoteConfig("show_gamezop_cards_TamilGoodHabbits", "useInmobiAdsBanner_TamilGoodHabbits");
        app.getSharedPreferences("other_apps_data", Context.MODE_PRIVATE).edit()
                .putString("other_apps", "[{\"title\":\"Letters\",\"image\":\"http://localhost/a.png\",\"url\":\"http://localhost/a\"}]").commit();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void loadsSucceed() {
        // The failure is set through a static call, so unless it is cleared here later tests would
        // also get failing loads.
        InMobiSdk.setLoadFailure(null);
    }

    /**
     * Presses back and returns whatever dialog was shown last, which relies on back building a new
     * dialog each time.
     */
    private static AlertDialog back(MainActivity grid) {
        grid.onBackPressed();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Counts only exact message matches, so any change to the log text changes these counts.
     */
    private static long count(String message) {
        return ShadowLog.getLogsForTag("KidsApp").stream().filter(log -> log.msg.equals(message)).count();
    }

    @Test
    public void exitFinishesTheTask_cancelBuildsTheDialogAgain() {
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = back(grid);
        assertTrue(dialog.isShowing());
        // Cancel must close the dialog without finishing the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(grid.isFinishing());

        AlertDialog again = back(grid);
        // A different card view proves the next back builds the dialog again rather than reusing
        // the old one.
        assertNotSame(dialog.findViewById(R.id.cardView), again.findViewById(R.id.cardView));
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theCardAlternatesTheGamesBannerAndAPromotedApp_andATapOpensEither() {
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = back(grid);
        // On the first show the title is hidden and the games banner is shown. Tapping the card
        // closes the dialog and opens the games address.
        assertEquals(View.GONE, dialog.findViewById(R.id.title).getVisibility());
        ImageView banner = dialog.findViewById(R.id.image_banner);
        assertEquals(R.drawable.gamezop_banner, shadowOf(banner.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.cardView).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("https://partner.gamezop.example", shadowOf(app).getNextStartedActivity().getDataString());

        // The second show switches to the stored app: its title is shown, and a tap opens its url
        // with the new-task flag set.
        dialog = back(grid);
        assertEquals("Letters", ((TextView) dialog.findViewById(R.id.title)).getText());
        dialog.findViewById(R.id.cardView).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals("http://localhost/a", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // The third show goes back to the games card.
        assertEquals(View.GONE, back(grid).findViewById(R.id.title).getVisibility());
    }

    @Test
    public void anEmptyStoredAppList_leavesTheCardOpeningTheGames() {
        // With an empty stored list there is no app to alternate to, so the second show still
        // opens the games address.
        app.getSharedPreferences("other_apps_data", Context.MODE_PRIVATE).edit().putString("other_apps", "[]").commit();
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first dialog is dismissed so that the next back gives the second show.
        back(grid).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        back(grid).findViewById(R.id.cardView).performClick();
        assertEquals("https://partner.gamezop.example", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void theBannerArrivesFromInMobi_andIsAskedForAtMostFiveTimes() {
        MainActivity grid = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup holder = back(grid).findViewById(R.id.banner_holder);
        assertTrue(holder.getChildAt(0) instanceof InMobiBanner);
        assertEquals(1, count("BackPressAdLoader#loadAd"));

        // From here every load fails. Cancel, then a minute of looper time, lets the scheduled
        // retries run: the earlier load plus five retries make six calls and one threshold
        // message, and the next dialog's holder stays empty.
        InMobiSdk.setLoadFailure("No fill");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(6, count("BackPressAdLoader#loadAd"));
        assertEquals(1, count("BackPressAdLoader, Max Retries threshold reached..."));
        assertEquals(0, back(grid).<ViewGroup>findViewById(R.id.banner_holder).getChildCount());
    }
}
