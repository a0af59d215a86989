/*
 * Checks the main grid of habit tiles: the screen each tile opens, the analytics events those taps
 * log, the interstitial shown on every third tap, and a games card row that a remote flag inserts.
 * A tall screen qualifier lays out every tile, so each one has a view holder to click. Before each
 * test the InMobi interstitial flag is set and the adapter's static click counter is reset through
 * reflection, because a static value can carry over from an earlier test.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torvivan.tamilgoodhabits.ads.inmobi.InMobiManager;
import com.torvivan.tamilgoodhabits.helpers.ads.loaders.InterstitialAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.stream.Collectors;

@RunWith(AppRunner.class)
@Config(qualifiers = "h2000dp")
public class HabitGridTest {

    /**
     * The screens opened by tiles 0 to 6, in grid order.
     */
    private static final Class<?>[] SCREENS = {AtTable.class, AtHome.class, AtSchool.class, Atoutdoor.class,
            AtCity.class, AtBeingNice.class, AtStayingHealthy.class};

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void noCardRow() {
        TestData.remoteConfig("useInmobiAdsInterstitial_TamilGoodHabbits");
        ReflectionHelpers.setStaticField(HabitGridAdapter.class, "clickCount", 0);
    }

    private MainActivity main;

    private RecyclerView startGrid() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.recycler_view);
    }

    /**
     * Reads a tile's label. The holder is null, and this throws, if the tile is not laid out.
     */
    private static TextView title(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.grid_text);
    }

    /**
     * Returns null when nothing was started, which the interstitial test uses to see that a tap
     * was held back.
     */
    private String openedScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void tilesOneToSevenOpenTheirScreensAndLogThem_theEighthOpensThePublisherPage() {
        RecyclerView grid = startGrid();
        String[] titles = main.habitTitles;
        assertEquals(8, grid.getAdapter().getItemCount());
        for (int i = 0; i < 7; i++) {
            assertEquals(titles[i], title(grid, i).getText());
            // Resetting before each tap keeps every tap short of the third, so no interstitial
            // interrupts this loop.
            ReflectionHelpers.setStaticField(HabitGridAdapter.class, "clickCount", 0);
            grid.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(SCREENS[i].getName(), openedScreen());
        }
        String events = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(log -> log.msg).collect(Collectors.joining("\n"));
        // Only the first and seventh tiles' events are checked, with their action values exactly
        // as logged.
        assertTrue(events, events.contains("Logging event: en_user_activity, params: Bundle[{action=AtTble}]"));
        assertTrue(events, events.contains("Logging event: en_user_activity, params: Bundle[{action=AtStayHEalthy}]"));

        assertEquals(titles[7], title(grid, 7).getText());
        // The eighth tile opens the publisher's store page with a view intent instead of an app
        // screen.
        grid.findViewHolderForAdapterPosition(7).itemView.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=Sample+Publisher", store.getDataString());
    }

    @Test
    public void everyThirdTap_showsAReadyInterstitial_andOpensTheScreenAfterItCloses() {
        RecyclerView grid = startGrid();
        // One second of looper time lets the interstitial load, so a network reports ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(InterstitialAds.isAnyNetworkReady());

        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(AtTable.class.getName(), openedScreen());
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(AtHome.class.getName(), openedScreen());

        // On the third tap the count reaches three, so the screen start is held back and the ready
        // interstitial is used up. After idling, the held-back screen opens.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertNull(openedScreen());
        assertFalse(InMobiManager.isInterstitialReady());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AtSchool.class.getName(), openedScreen());

        // The fourth tap starts a new count and opens its screen directly.
        grid.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Atoutdoor.class.getName(), openedScreen());
    }

    @Test
    public void withTheGridFlagOn_theGamesCardRowSitsAtIndexThree_acrossTheRow() {
        // With this flag there are nine items. The games row sits at position 3 and spans two
        // columns, so the tiles after it shift down by one and position 4 opens the fourth screen.
        TestData.remoteConfig("show_gamezop_cards_TamilGoodHabbits1");
        RecyclerView grid = startGrid();
        GridLayoutManager.SpanSizeLookup spans = ((GridLayoutManager) grid.getLayoutManager()).getSpanSizeLookup();
        assertEquals(9, grid.getAdapter().getItemCount());
        assertEquals("Play Games", ((TextView) grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.ad_banner)).getText());
        assertEquals(2, spans.getSpanSize(3));
        assertEquals(1, spans.getSpanSize(4));

        grid.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(Atoutdoor.class.getName(), openedScreen());
    }
}
