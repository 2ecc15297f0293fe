/*
 * Runs the main tabbed screen: a three-tab bottom bar and a ViewPager with one page per tab are
 * linked so that taps and swipes stay in step. The start page comes from the launching intent into
 * a static index, which onResume uses to restore the middle page. The activity registers with
 * ActivityManager on create and deregisters on finish. It asks for a second back press before
 * exiting.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.app.ActivityManager;
import com.BrisaTor.BrisaTor.app.BaseApplication;
import com.BrisaTor.BrisaTor.ui.adapter.MyViewPagerAdapter;
import com.BrisaTor.BrisaTor.ui.controller.NavigationController;
import com.BrisaTor.BrisaTor.ui.item.BaseTabItem;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.ui.view.PageNavigationView;
import com.BrisaTor.BrisaTor.ui.view.SpecialTab;
import com.BrisaTor.BrisaTor.ui.view.SpecialTabRound;

public class MainActivity extends AppCompatActivity {

    ViewPager viewPager;

    /**
     * Static, so it is shared by every MainActivity instance and keeps its value when the activity
     * is recreated in the same process; it changes only from the intent, never from swiping.
     */
    static int current_item = 0;

    public static final String ACTIVITY_NAME = "MAIN_ACTIVITY";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        // Passing null instead of savedInstanceState means no fragment state is restored, so the
        // adapter always builds fresh pages.
        super.onCreate(null); // 系统杀死后再重建此种情况不要存储此状态
        setContentView(R.layout.activity_main);

        Log.i(this.getClass().getSimpleName(), "MainActivity ----------------------------------- onCreate---" + current_item);

        // 1.导航视图  不是 fragment
        PageNavigationView tab = findViewById(R.id.tab);
        NavigationController navigationController = tab.custom()
                .addItem(newItem(R.drawable.shouye, R.drawable.shouye_pre, "首页"))  // 首页
                .addItem(newRoundItem(R.drawable.qiangdan, R.drawable.qiangdan, "抢单"))
                .addItem(newItem(R.drawable.me, R.drawable.me_pre, "我的"))         // 我的
                .build();

        // 2.ViewPage 和fragment
        viewPager = findViewById(R.id.viewPager);

        FragmentManager manager = getSupportFragmentManager();
        // The page count is taken from the controller, so adding a tab here also adds a page.
        viewPager.setAdapter(new MyViewPagerAdapter(manager, navigationController.getItemCount()));

        final Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields 0, so launching without currItem resets the shared index to
            // the first page.
            current_item = intent.getIntExtra("currItem", 0);
        }
        viewPager.setCurrentItem(current_item);

        //3.绑定在一起
        navigationController.setupWithViewPager(viewPager);

        // 4.1 将此activity添加到ActivityManager中
        ActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only page 1 is restored: if the screen was opened with currItem=1 and the user swiped to
        // page 0, returning here moves the pager back to page 1.
        if (viewPager != null && current_item == 1 && viewPager.getCurrentItem() != 1) {
            viewPager.setCurrentItem(current_item);
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reset on every start, so after the screen is left and shown again the next back press
        // shows the dialog instead of exiting.
        BaseApplication.isHasBacked = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //新建导航按钮
    @NonNull
    private BaseTabItem newItem(int drawable, int checkedDrawable, String text) {
        SpecialTab mainTab = new SpecialTab(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.GRAY);
        mainTab.setTextCheckedColor(0xFFFF6694);
        return mainTab;
    }

    @NonNull
    private BaseTabItem newRoundItem(int drawable, int checkedDrawable, String text) {
        // Same setup as newItem but with the round tab view; the caller passes one drawable for
        // both states, so this icon stays the same when selected.
        SpecialTabRound mainTab = new SpecialTabRound(this);
        mainTab.initialize(drawable, checkedDrawable, text);
        mainTab.setTextDefaultColor(Color.GRAY);
        mainTab.setTextCheckedColor(0xFFFF6694);
        return mainTab;
    }

    private static final int READ_PHONE_STATE_REQUEST_CODE = 200;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_PHONE_STATE_REQUEST_CODE:
                int grantResult = grantResults.length > 0 ? grantResults[0] : PackageManager.PERMISSION_DENIED;
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityManager.getInstance().popActivity(this);
    }

    /*
     *防止用户滑动误操作Back键
     * 第一次点击调用此方法
     * */
    @Override
    public void onBackPressed() {

        // The first press only sets the flag and shows the dialog, and confirming just dismisses
        // it. A second press while the flag is still set runs the default back handling and then
        // finishes every activity the manager holds.
        if (!BaseApplication.isHasBacked) {

            BaseApplication.isHasBacked = true;

            BaseDialog exit_dialog = new BaseDialog(this,"系统信息","再次返回,进入后台运行?","确定","");
            exit_dialog.show();

            exit_dialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    exit_dialog.dismiss();
                }
                @Override
                public void doCancel() {
                }
            });


        } else {

            //第二次调用
            super.onBackPressed();

            ActivityManager.getInstance().finishAllActivity();

        }


    }

}
