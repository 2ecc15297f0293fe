package com.BrisaTor.BrisaTor.utils;

import android.widget.Toast;

import com.BrisaTor.BrisaTor.app.BaseApplication;

/**
 * Shows toasts on the application's context.
 */
public class ToastUtils {

    private static final ToastUtils instance = new ToastUtils();

    public static ToastUtils getInstance() {
        return instance;
    }

    public void showToast(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
