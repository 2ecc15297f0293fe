/*
 * A screen that lists one person's orders in three tabs: awaiting signing, signed and cancelled.
 * initView builds a fragment pager adapter from the fixed title list, attaches it to the view
 * pager, and then links the tab strip to that pager. The back control finishes the activity. The
 * message handler declares no cases, so every message it receives is ignored.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;
import com.BrisaTor.BrisaTor.ui.adapter.NannyOrderFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

/**
 * 阿姨所有的订单界面
 */
public class NannyOrderActivity extends BaseActivity implements View.OnClickListener {

    private static final int MSG_LOAD_DATA = 0x01;
    private static final int MSG_LOAD_SUCCESS = MSG_LOAD_DATA+1;
    private static final int MSG_LOAD_FAILED = MSG_LOAD_SUCCESS+1;

    @BindView(R.id.my_nanny_order_back)
    LinearLayout my_nanny_order_back;
    @BindView(R.id.my_nanny_order_title)
    TabLayout my_nanny_order_title;
    @BindView(R.id.my_nanny_order_content)
    ViewPager my_nanny_order_content;

    NannyOrderFragmentAdapter nannyOrderFragmentAdapter;

    /**
     * The order of these titles is the order of the tabs and pages that the adapter is given.
     */
    String[] strs = new String[]{"待面签","已签约","已取消"};
    private List<String> titles = Arrays.asList(strs);

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }
    };

    @Override
    public void initView() {
        ButterKnife.bind(this);
        nannyOrderFragmentAdapter = new NannyOrderFragmentAdapter(
                getSupportFragmentManager(),titles,NannyOrderActivity.this);
        my_nanny_order_content.setAdapter(nannyOrderFragmentAdapter);
        // ViewPager raises values below 1 to its default of 1, so the pages next to the current
        // one are still kept in memory.
        my_nanny_order_content.setOffscreenPageLimit(0);
        // This must run after setAdapter, because the tab strip builds one tab for each page title
        // in the adapter.
        my_nanny_order_title.setupWithViewPager(my_nanny_order_content);
        my_nanny_order_back.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    protected int getContentResId() {
        return R.layout.activity_nanny_orders;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.my_nanny_order_back:
                finish();
                break;
        }
    }
}
