/*
 * Drives the habit section screens under Robolectric and checks each one through its pager, the
 * current slide fragment's text and image, its clip player and the music stream mute state. Slide
 * views are found through the tag a FragmentPagerAdapter gives each page, so the helpers always
 * read whichever page is current. The section tests open each screen by class and read its
 * mediaPlayer field by reflection, so renaming that field in any section screen breaks them. A
 * separate test checks the two links on the information screen.
 */
package com.torvivan.tamilgoodhabits;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(AppRunner.class)
public class ContentScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds the activity through setup (create, start, post-create, resume, visible), then runs
     * the queued main-looper tasks so posted pager and player work has finished before anything is
     * asserted.
     */
    private static <T extends FragmentActivity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Finds the current page's fragment by the tag "android:switcher:" plus pager id plus
     * position. If that page's fragment is not attached yet, this throws a NullPointerException,
     * which is why callers idle the looper after paging.
     */
    private static TextView slideText(FragmentActivity screen) {
        ViewPager pager = screen.findViewById(R.id.pager);
        return screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + pager.getCurrentItem())
                .getView().findViewById(R.id.textView);
    }

    /**
     * Builds the same data source the media player shadow records for a raw resource, so
     * setDataSource calls can be compared by value.
     */
    private DataSource clip(int rawId) {
        return DataSource.toDataSource(app, Uri.parse("android.resource://" + app.getPackageName() + "/" + rawId));
    }

    @Test
    public void aSectionScreen_showsItsSlides_wrapsAround_mutes_swapsClips_andReleasesOnBack() {
        AtTable screen = start(AtTable.class);
        ViewPager pager = screen.findViewById(R.id.pager);
        String[] lines = app.getResources().getStringArray(R.array.attable);
        assertEquals(lines[0], slideText(screen).getText());
        ImageView image = ((View) slideText(screen).getParent()).findViewById(R.id.imageView);
        assertEquals(R.raw.tbl1, shadowOf(image.getDrawable()).getCreatedFromResId());
        // The first clip must be loaded on start, before any paging.
        assertEquals(clip(R.raw.tble1), shadowOf(screen.mediaPlayer).getDataSource());

        // From page 0 of eight, imageView1 wraps round to the last page, 7. Two clicks on
        // imageView2 then go from 7 to 0 and from 0 to 1.
        screen.findViewById(R.id.imageView1).performClick();
        assertEquals(7, pager.getCurrentItem());
        screen.findViewById(R.id.imageView2).performClick();
        screen.findViewById(R.id.imageView2).performClick();
        // Paging posts work, and idling lets the new page's fragment and its clip load before they
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(lines[1], slideText(screen).getText());
        assertEquals(clip(R.raw.tble2), shadowOf(screen.mediaPlayer).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(screen.mediaPlayer).getState());

        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        CheckBox mute = screen.findViewById(R.id.checkBox1);
        // Each click toggles the music stream mute, and the state is read straight from the audio
        // manager.
        mute.performClick();
        assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));

        // The screen is left muted and the shadow is kept before going back, so the checks show
        // that back releases the player, unmutes and clears the box.
        mute.performClick();
        ShadowMediaPlayer player = shadowOf(screen.mediaPlayer);
        screen.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertFalse(mute.isChecked());
        assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void everySectionScreen_goesHomeAsBackLeaves_andReleasesItsClipWhenDestroyed() throws Exception {
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // All seven section screens go through the same sequence, so this list must grow when a
        // section is added.
        for (Class<? extends FragmentActivity> section : List.of(AtTable.class, AtHome.class, AtSchool.class,
                Atoutdoor.class, AtCity.class, AtBeingNice.class, AtStayingHealthy.class)) {
            // The field is read by reflection because the list holds the screens only by their
            // common base type.
            Field clip = section.getDeclaredField("mediaPlayer");
            FragmentActivity screen = start(section);
            MediaPlayer playing = (MediaPlayer) clip.get(screen);
            // Muting first lets the home button be checked for clearing the mute.
            screen.findViewById(R.id.checkBox1).performClick();
            // imageView3 must start the main activity, end the clip, unmute the stream and finish
            // the screen.
            screen.findViewById(R.id.imageView3).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
            assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
            assertTrue(screen.isFinishing());

            // A second instance checks recreation, as on rotation: the old player must reach END
            // and the new instance must hold a started player of its own.
            ActivityController<? extends FragmentActivity> rotated = Robolectric.buildActivity(section).setup();
            playing = (MediaPlayer) clip.get(rotated.get());
            rotated.recreate();
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
            assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) clip.get(rotated.get())).getState());
        }
    }

    @Test
    public void everySectionScreen_hasItsPagesAndLines() {
        check(start(AtTable.class), R.array.attable, 8);
        check(start(AtHome.class), R.array.athome, 6);
        check(start(AtSchool.class), R.array.atschool, 7);
        check(start(Atoutdoor.class), R.array.atoutdoor, 7);
        check(start(AtCity.class), R.array.atcity, 5);
        check(start(AtBeingNice.class), R.array.atbeingnice, 5);
        check(start(AtStayingHealthy.class), R.array.athealthy, 13);
    }

    /**
     * The adapter count, the string array length and the expected page count must all agree.
     * Checking the last page's text then catches an off-by-one between slides and lines.
     */
    private void check(FragmentActivity screen, int lines, int pages) {
        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(pages, pager.getAdapter().getCount());
        assertEquals(pages, app.getResources().getStringArray(lines).length);
        pager.setCurrentItem(pages - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getResources().getStringArray(lines)[pages - 1], slideText(screen).getText());
    }

    @Test
    public void information_showsBothLinks_clickable_withTheirAddresses() {
        Information info = Robolectric.buildActivity(Information.class).setup().get();
        assertLink(info.findViewById(R.id.applink), "https://play.google.com/store/apps/developer?id=Sample+Developer");
        assertLink(info.findViewById(R.id.weblink), "http://www.publisher.example/");
    }

    /**
     * The view must hold exactly one URLSpan with the given address plus a LinkMovementMethod.
     * Without the movement method the span is shown but tapping it does nothing.
     */
    private static void assertLink(TextView view, String address) {
        URLSpan[] links = ((Spanned) view.getText()).getSpans(0, view.getText().length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals(address, links[0].getURL());
        assertTrue(view.getMovementMethod() instanceof LinkMovementMethod);
    }
}
