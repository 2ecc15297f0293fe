/*
 * Shows coupons in three swipeable tabs: usable, waiting to be claimed, and used. A
 * CouponFragmentAdapter built from the title list fills the ViewPager, and the TabLayout takes its
 * tabs and their titles from that pager's adapter. The back row closes the screen.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.CouponFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public class CouponsActivity extends BaseActivity implements View.OnClickListener {

    String[] strs = new String[]{"可使用", "待领取", "已使用"};
    /**
     * Arrays.asList wraps strs, so the list has a fixed size, and the order here is the order of
     * the tabs.
     */
    private List<String> titles= Arrays.asList(strs);
    @BindView(R.id.coupons_back)
    LinearLayout coupons_back;//返回
    @BindView(R.id.my_coupons_title)
    TabLayout my_coupons_title;//Tab标题
    @BindView(R.id.my_coupons_content)
    ViewPager my_coupons_content;//Tab内容
    CouponFragmentAdapter couponListAdapter;//适配器

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The adapter gets the support FragmentManager and the titles, so the tab count is the
        // three titles above.
        couponListAdapter=new CouponFragmentAdapter(getSupportFragmentManager(),titles,this);
        my_coupons_content.setAdapter(couponListAdapter);
        my_coupons_title.setupWithViewPager(my_coupons_content);
        coupons_back.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.coupons_back:finish();break;
        }
    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_coupons;
    }
}
