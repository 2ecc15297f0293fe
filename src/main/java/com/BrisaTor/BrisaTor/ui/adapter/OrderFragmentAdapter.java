/*
 * Supplies order list pages: one OrderListFragment per title, created with its index, with that
 * title as the tab label.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.BrisaTor.BrisaTor.ui.fragments.OrderListFragment;

import java.util.List;

public class OrderFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    Context mContext;
    public OrderFragmentAdapter(@NonNull FragmentManager fm, List<String> mTitles, Context mContext) {
        super(fm);
        this.mTitles = mTitles;
        this.mContext = mContext;
    }
    /**
     * mTitles stays null here, and getCount and getPageTitle read it, so paging needs the
     * three-argument constructor.
     */
    public OrderFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {
        return OrderListFragment.newInstance(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }


    @Override
    public int getCount() {
        // The title count sets the page count; two titles give pages 0 and 1.
        return mTitles.size();
    }
}
