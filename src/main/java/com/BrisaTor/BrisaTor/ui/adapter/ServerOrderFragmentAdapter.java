/*
 * Supplies a pager with one ServerOrderListFragment per tab, passing the tab index to newInstance
 * so each page knows which order list it shows. The page count and the titles both come from
 * mTitles, so its size sets the number of pages.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.BrisaTor.BrisaTor.ui.fragments.ServerOrderListFragment;

import java.util.List;

public class ServerOrderFragmentAdapter extends FragmentPagerAdapter {
    private List<String> mTitles;
    Context mContext;
    public ServerOrderFragmentAdapter(@NonNull FragmentManager fm, List<String> mTitles,Context mContext) {
        super(fm);
        this.mTitles=mTitles;
        this.mContext=mContext;
    }
    public ServerOrderFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet, so each page's instance is normally built once.
        return ServerOrderListFragment.newInstance(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }

    @Override
    public int getCount() {
        return mTitles.size();
    }
}
