/*
 * Keeps exactly one bottom-bar tab checked by index. Tab clicks and, once a pager is attached,
 * page changes all go through setSelect. It checks the chosen tab, unchecks the rest and turns the
 * pager only if it is not already on that page. Visibility is switched for the whole bar at once.
 */
package com.BrisaTor.BrisaTor.ui.controller;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.ui.item.BaseTabItem;

import java.util.List;

/**
 * Checks one tab of the bottom bar at a time. Linked to a pager, a tab tap turns the pager to that
 * page and a page change checks that page's tab.
 */
public class NavigationController implements BottomLayoutController {

    private final View bottomLayout;
    private final List<BaseTabItem> items;
    private ViewPager viewPager;

    public NavigationController(View bottomLayout, List<BaseTabItem> items) {
        this.bottomLayout = bottomLayout;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            final int index = i;
            items.get(i).setOnClickListener(v -> setSelect(index));
        }
        // Tab 0 starts checked before any pager is attached.
        setSelect(0);
    }

    private void setSelect(int index) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setChecked(i == index);
        }
        // The current-item check ends the round trip. setCurrentItem fires onPageSelected, which
        // calls setSelect again with the same index and then finds the pager already there.
        if (viewPager != null && viewPager.getCurrentItem() != index) {
            viewPager.setCurrentItem(index);
        }
    }

    public int getItemCount() {
        return items.size();
    }

    @Override
    public void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBottomLayout() {
        bottomLayout.setVisibility(View.GONE);
    }

    @Override
    public void setupWithViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setSelect(position);
            }
        });
        setSelect(viewPager.getCurrentItem());
    }
}
