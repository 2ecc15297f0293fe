/*
 * Shows a worker's orders as four tabs, one for each status, backed by a paged fragment adapter.
 * initView binds the views, gives the tab titles and the fragment manager to
 * ServerOrderFragmentAdapter, and links the tab bar to the pager. The back row closes the screen.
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
import com.BrisaTor.BrisaTor.ui.adapter.ServerOrderFragmentAdapter;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;
import java.util.List;

public class ServerOrderActivity extends BaseActivity implements View.OnClickListener {
    public static final String ACTIVITY_NAME = "SERVER_ORDER_ACITIVITY";

    /*业务UI控件*/
    @BindView(R.id.server_order_title)
    TabLayout server_order_title;
    @BindView(R.id.server_order_content)
    ViewPager server_order_content;
    @BindView(R.id.server_order_back)
    LinearLayout server_order_back;


    ServerOrderFragmentAdapter serverOrderFragmentAdapter;

    /*业务数据*/
    String[] strs = {"新接单","进行中","已完成","已取消"};
    /**
     * Fixed-size list view over strs. The order of the four labels is the tab order, and the
     * adapter receives them as page titles.
     */
    private List<String> titles = Arrays.asList(strs);

    private Thread thread;
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;

    @Override
    protected int getContentResId() {
        return R.layout.activity_server_orders;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The adapter receives this activity along with the fragment manager and the titles; how
        // pages are built is up to the adapter.
        serverOrderFragmentAdapter = new ServerOrderFragmentAdapter(getSupportFragmentManager(),titles,this);
        server_order_content.setAdapter(serverOrderFragmentAdapter);
        // setupWithViewPager creates one tab per page using the adapter's page titles and keeps
        // the selected tab and the current page in step.
        server_order_title.setupWithViewPager(server_order_content);
        server_order_back.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){

                default:
                    break;
            }
        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.server_order_back:
                finish();
                break;
            default:
                break;
        }
    }
}
