/*
 * Callback carrying three option indices plus a View in one onOptionsSelect call.
 */
package com.BrisaTor.BrisaTor.ui.listener;

import android.view.View;

/**
 * @类名: OnOptionsSelectListener
 */

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
