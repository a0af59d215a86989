/*
 * Checks the back-button touch listener of the InMobi ad activity. Pressing recolours the button.
 * Releasing calls goBack on the activity's WebView when it can go back, and finishes the activity
 * when it cannot.
 */
package com.inmobi.ads.rendering;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.torvivan.tamilgoodhabits.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class BackTouchListenerTest {

    private static boolean touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // Each event gets a new listener built from the button's context, so the button must be
        // created with the InMobiAdActivity. The event is sent at point 0,0 with no meta state.
        return new BackTouchListener((InMobiAdActivity) button.getContext()).onTouch(button, MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    private static int color(View view) {
        // Assumes the listener set a ColorDrawable background, since anything else fails the cast.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void releasingGoesBackInTheAd_orFinishesWhenNoPageIsLeft_andTouchesRecolourTheButton() {
        InMobiAdActivity activity = Robolectric.buildActivity(InMobiAdActivity.class).setup().get();
        activity.webView = new WebView(activity);
        View button = new View(activity);

        assertTrue(touch(button, MotionEvent.ACTION_DOWN));
        // ACTION_DOWN is consumed and sets the pressed colour.
        assertEquals(0xFF00FFFF, color(button));

        shadowOf(activity.webView).setCanGoBack(true);
        assertTrue(touch(button, MotionEvent.ACTION_UP));
        // Release while the WebView can go back: the colour changes, goBack runs once, and the
        // activity keeps running.
        assertEquals(0xFF888888, color(button));
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());

        shadowOf(activity.webView).setCanGoBack(false);
        touch(button, MotionEvent.ACTION_UP);
        // The goBack count stays at 1, which shows that release without history finishes the
        // activity instead of going back.
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertTrue(activity.isFinishing());
    }
}
