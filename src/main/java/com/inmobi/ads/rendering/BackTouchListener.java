package com.inmobi.ads.rendering;

import android.view.MotionEvent;
import android.view.View;

final class BackTouchListener implements View.OnTouchListener {
    final InMobiAdActivity activity;

    BackTouchListener(InMobiAdActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Action 1 is ACTION_UP: releasing steps back through the web view's history, and finishes
        // the activity once no page is left to return to.
        if (event.getAction() == 1) {
            view.setBackgroundColor(-7829368);
            if (activity.webView.canGoBack()) {
                activity.webView.goBack();
            } else {
                InMobiAdActivity.access$1300(activity);
                activity.finish();
            }
        } else if (event.getAction() == 0) {
            view.setBackgroundColor(-16711681);
        }
        // Returning true consumes every touch, so this view gets no other touch or click handling.
        return true;
    }
}
