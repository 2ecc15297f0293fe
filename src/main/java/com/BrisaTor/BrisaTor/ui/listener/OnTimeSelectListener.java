/*
 * Callback handed the chosen Date together with a View in one call.
 */
package com.BrisaTor.BrisaTor.ui.listener;

import android.view.View;

import java.util.Date;

/**
 * 时间选择监听
 */

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
