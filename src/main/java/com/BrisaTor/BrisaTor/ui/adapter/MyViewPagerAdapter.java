/*
 * Supplies the fragments of the main pager. Position 0 is home, 1 main and 2 personal; any other
 * position falls back to home. The page count is the size given to the constructor. Creating a
 * page also clears BaseApplication.isHasBacked.
 */
package com.BrisaTor.BrisaTor.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.BrisaTor.BrisaTor.app.BaseApplication;
import com.BrisaTor.BrisaTor.ui.fragments.HomeFragment;
import com.BrisaTor.BrisaTor.ui.fragments.MainFragment;
import com.BrisaTor.BrisaTor.ui.fragments.PersonalFragment;

public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private int size;

    public MyViewPagerAdapter(FragmentManager fm, int size) {
        super(fm);
        this.size = size;
    }

    @Override
    public Fragment getItem(int position) {
        //一旦切换页面设置页脚没有返回
        BaseApplication.isHasBacked = false;
        // Each fragment receives its position as a string. A size above 3 adds more home pages;
        // for example, size 4 makes page 3 a HomeFragment given "3".
        switch(position){
            case 0:
                return HomeFragment.newInstance(""+position);
            case 1:
                return MainFragment.newInstance(""+position);
            case 2:
                return PersonalFragment.newInstance(""+position);
                default:
                    return HomeFragment.newInstance(""+position);
        }
    }

    @Override
    public int getCount() {
        return size;
    }
}
