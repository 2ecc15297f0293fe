/*
 * Shows a back row and a tab strip above a pager whose pages come from
 * BalanceDetailFragmentAdapter, which is built from the three titles 全部, 收入 and 支出.
 * setupWithViewPager links the tabs to the pager, so selecting a tab and swiping pages stay in
 * step.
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
import com.BrisaTor.BrisaTor.ui.adapter.BalanceDetailFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public class BalanceDetailActivity extends BaseActivity implements View.OnClickListener{

    private static final int MSG_LOAD_DATA = 1;

    private static final int MSG_LOAD_SUCCESS = 2;

    private static final int MSG_LOAD_FAILED = 3;


    private Thread thread;

    String[] strs = new String[]{"全部", "收入", "支出"};

    /**
     * Arrays.asList wraps strs without copying, so this list is fixed-size and shares its elements
     * with strs.
     */
    private List<String> titles = Arrays.asList(strs);

    @BindView(R.id.balance_detail_back)
    LinearLayout balance_detail_back;
    @BindView(R.id.balance_detail_title)
    TabLayout balance_detail_title;
    @BindView(R.id.balance_detail_content)
    ViewPager balance_detail_content;

    BalanceDetailFragmentAdapter balanceDetailFragmentAdapter;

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
    protected int getContentResId() {
        return R.layout.activity_balance_detail;
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // With the adapter set first, setupWithViewPager can build one tab per page straight away,
        // titled by the adapter's page titles.
        balanceDetailFragmentAdapter = new BalanceDetailFragmentAdapter(getSupportFragmentManager(), titles, this);
        balance_detail_content.setAdapter(balanceDetailFragmentAdapter);
        balance_detail_title.setupWithViewPager(balance_detail_content);

        balance_detail_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back row is registered with this listener.
        if (v.getId() == R.id.balance_detail_back) {
            finish();
        }
    }
}
