/*
 * Stand-in for a page-transformer library (it targets the old support library, not androidx):
 * pages turn about their upright axis and fade as they slide away.
 */
package com.thirdparty.viewpager.transforms;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageAnimationTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float offset = Math.max(-1f, Math.min(1f, position));
        page.setPivotX(offset < 0 ? page.getWidth() : 0f);
        page.setRotationY(offset * -45f);
        page.setAlpha(1f - Math.abs(offset));
    }
}
