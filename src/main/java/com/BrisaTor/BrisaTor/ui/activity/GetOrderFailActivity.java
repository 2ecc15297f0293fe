/*
 * Shows the order-failure result screen, where the back row and the button both just close the
 * activity. initView binds the two views through ButterKnife and makes this activity their click
 * listener, so onClick handles both ids alike. A static helper also reports whether the device
 * shows an on-screen navigation bar.
 */
package com.BrisaTor.BrisaTor.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.BrisaTor.BrisaTor.R;
import com.BrisaTor.BrisaTor.base.BaseActivity;

import java.lang.reflect.Method;

public class GetOrderFailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.getorder_result_fail_back) LinearLayout getorder_result_fail_back;
    @BindView(R.id.getorder_result_fail_btn) Button getorder_result_fail_btn;

    @Override
    protected int getContentResId() {
        return R.layout.activity_getorder_result_fail;
    }

    @Override
    public void initView() {
        // Binding must run before the listeners are set, because it fills the two fields that the
        // next lines dereference.
        ButterKnife.bind(this);
        getorder_result_fail_back.setOnClickListener(this);
        getorder_result_fail_btn.setOnClickListener(this);
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.getorder_result_fail_back:
            case R.id.getorder_result_fail_btn:
                finish();
                break;
        }
    }


    /**
     * 检查是否存在虚拟按键栏
     */
    @SuppressLint("NewApi")
    public static boolean hasNavigationBar(Context context) {
        boolean hasNavigationBar = false;
        Resources rs = context.getResources();
        // getIdentifier returns 0 when the framework has no such bool, so the default false is
        // kept.
        int id = rs.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            hasNavigationBar = rs.getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            // The property, read through reflection, overrides the resource: "1" forces false, "0"
            // forces true, and any other value keeps the resource result. For example, resource
            // true plus "1" gives false. If reflection fails, the catch keeps the resource result.
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hasNavigationBar;
    }
}
