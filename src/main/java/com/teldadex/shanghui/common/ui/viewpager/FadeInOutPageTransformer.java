/*
 * ViewPager calls transformPage for each visible page while scrolling; alpha is 1 minus the
 * offset, clamped at 0, so 0.3 or -0.3 gives 0.7 and 1 or more gives 0.
 */
package com.teldadex.shanghui.common.ui.viewpager;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 翻页时页面淡入淡出：离中间越远越透明。
 */
public class FadeInOutPageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(Math.max(0f, 1f - Math.abs(position)));
    }
}
