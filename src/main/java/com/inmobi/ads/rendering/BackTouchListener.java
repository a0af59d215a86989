package com.inmobi.ads.rendering;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class BackTouchListener implements View.OnTouchListener {
    final InMobiAdActivity activity;

    BackTouchListener(InMobiAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Releasing steps back through the web view's history, and finishes
        // the activity once no page is left to return to.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(Color.GRAY);
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                InMobiAdActivity.access$1300(activity);
                activity.finish();
            }
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(Color.CYAN);
        }
        // Returning true consumes every touch, so this view gets no other touch or click handling.
        return true;
    }
}
