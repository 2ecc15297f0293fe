package com.BrisaTor.BrisaTor.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.BrisaTor.BrisaTor.app.ActivityManager;
import com.BrisaTor.BrisaTor.ui.activity.LoginActivity;
import com.BrisaTor.BrisaTor.ui.view.BaseDialog;
import com.BrisaTor.BrisaTor.utils.StringUtil;
import com.BrisaTor.BrisaTor.utils.perfs.AppSP;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: the content view, the view binding, the activity stack, and the
 * answer to an expired login.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentResId());
        ButterKnife.bind(this);
        ActivityManager.getInstance().pushActivity(this);
        initView();
        initPresenter();
    }

    @Override
    protected void onDestroy() {
        ActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    protected abstract int getContentResId();

    public abstract void initView();

    public abstract void initPresenter();

    protected Context getContext() {
        return this;
    }

    /**
     * The server said the token is no longer valid: ask the user to log in again.
     * Called from network threads, so the dialog is shown on the UI thread.
     */
    public void invalidToken() {
        runOnUiThread(() -> {
            final BaseDialog invDialog = new BaseDialog(this, "系统信息", "登录过期,请重新登录", "确定", "");
            invDialog.show();
            invDialog.setClickListener(new BaseDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    invDialog.dismiss();
                    Intent intent = new Intent(BaseActivity.this, LoginActivity.class);
                    if (!StringUtil.isEmpty(AppSP.username.getValue())) {
                        intent.putExtra("phone", AppSP.username.getValue());
                    }
                    startActivity(intent);
                }

                @Override
                public void doCancel() {
                }
            });
        });
    }
}
