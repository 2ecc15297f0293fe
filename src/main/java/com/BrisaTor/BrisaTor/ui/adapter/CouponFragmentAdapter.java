/*
 * Supplies the pages of a tabbed pager for coupon lists. The title list sets both the number of
 * pages and each tab's text, and each page is a coupon list fragment built with its position.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.BrisaTor.BrisaTor.ui.fragments.CouponListFragment;

import java.util.List;

public class CouponFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    Context mContext;
    public CouponFragmentAdapter(@NonNull FragmentManager fm, List<String> titles, Context context) {
        super(fm);
        mTitles = titles;
        mContext = context;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return CouponListFragment.newInstance(position);//getItem中其实就一个工作，就是创建Fragment
    }

    /**
     * 这里可以用根据position显示不同的标题
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
    @Override
    public int getCount() {
        return mTitles.size();
    }

    /**
     * With this constructor the title list stays null, yet getCount and getPageTitle both read it.
     */
    public CouponFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);

    }
}
