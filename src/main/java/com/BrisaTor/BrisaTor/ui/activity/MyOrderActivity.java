/*
 * Shows the user's orders as four tabbed pages (pending payment, in progress, done and cancelled)
 * in a ViewPager whose adapter is built from the titles list. A TabLayout is linked to the pager,
 * and a back row closes the screen.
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
import com.BrisaTor.BrisaTor.ui.adapter.OrderFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public class MyOrderActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.my_order_back)
    LinearLayout my_order_back;
    @BindView(R.id.my_order_content)
    ViewPager my_order_content;
    @BindView(R.id.my_order_title)
    TabLayout my_order_title;

    OrderFragmentAdapter orderFragmentAdapter;
    /**
     * 消息加载Handler标志
     */
    private static final int MSG_LOAD_DATA = 0x01;
    private static final int MSG_LOAD_SUCCESS = 0x02;
    private static final int MSG_LOAD_FAILED = 0x03;

    String[] strs = {"待支付", "进行中", "已完成", "已取消"};
    /**
     * Arrays.asList returns a fixed-size view backed by strs, so the list cannot grow, and changes
     * to strs show through it.
     */
    private List<String> titles = Arrays.asList(strs);

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    break;
                case MSG_LOAD_SUCCESS:
                    break;
                case MSG_LOAD_FAILED:
                    break;
            }
        }
    };


    @Override
    public void initView() {
        ButterKnife.bind(this);
        orderFragmentAdapter = new OrderFragmentAdapter(getSupportFragmentManager(), titles, this);
        my_order_content.setAdapter(orderFragmentAdapter);
        //预加载的fragment个数
        my_order_content.setOffscreenPageLimit(0);
        //绑定
        //关联,关键代码
        my_order_title.setupWithViewPager(my_order_content);

        my_order_back.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_order_back:
                finish();
                break;
        }
    }


    @Override
    protected int getContentResId() {
        return R.layout.activity_orders;
    }

    @Override
    public void initPresenter() {

    }


}
