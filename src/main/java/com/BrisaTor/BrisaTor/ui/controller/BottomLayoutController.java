/*
 * Contract for showing or hiding the bottom bar and tying it to a ViewPager's pages.
 */
package com.BrisaTor.BrisaTor.ui.controller;

import androidx.viewpager.widget.ViewPager;

/**
 * {@link BottomLayoutController}
 * 底部导航栏控制器
 */

public interface BottomLayoutController {
    void showBottomLayout();

    void hideBottomLayout();

    void setupWithViewPager(ViewPager viewPager);
}
